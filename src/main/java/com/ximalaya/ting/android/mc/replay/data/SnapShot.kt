/*
 * Serializable from keys "room" and "users": room info plus one flat user list, both defaulting
 * empty.
 */
package com.ximalaya.ting.android.mc.replay.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SnapShot(
    @SerialName("room")
    val roomInfo: RoomInfo = RoomInfo(),
    @SerialName("users")
    val userList: List<UserProfile> = emptyList()
)
