/*
 * Holds a user's uid, name and avatar; the JSON key "realName" deserializes into name.
 */
package com.ximalaya.ting.android.mc.replay.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SpeakerProfile(
    val uid: Long,
    @SerialName("realName")
    val name: String,
    val avatar: String
)
