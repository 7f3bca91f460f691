/*
 * Serializable profile that maps the JSON keys userId, name and logo to uid, nickname and avatar,
 * with defaults for absent keys.
 */
package com.ximalaya.ting.android.mc.replay.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserProfile(
    @SerialName("userId")
    var uid: Long,
    @SerialName("name")
    val nickname: String = "",
    @SerialName("logo")
    val avatar: String = "",
    val roleType: Int = 0,
    val mute: Boolean = true
)
