/*
 * Room data decoded with kotlinx.serialization; every property has a default, so a key absent from
 * the input becomes an empty string, zero, an empty speaker list or null.
 */
package com.ximalaya.ting.android.mc.replay.data

import kotlinx.serialization.Serializable

@Serializable
data class RoomVo(
    val clubAvatar: String = "",
    val clubId: Long = 0,
    val clubName: String = "",
    val clubRoleType: Int = 0,
    val createUid: Long = 0,
    val createAvatar: String = "",
    val createName: String = "",
    val maxJoinerCount: Int = 0,
    val maxSpeakerCount: Int = 0,
    val playsCount: Int = 0,
    val topic: String = "",
    val speakers: List<SpeakerProfile> = emptyList(),
    val decorationType: Int = 0,
    val decoration: Decoration? = null,
    val roomCover: String? = null,
)
