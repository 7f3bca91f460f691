/*
 * Room title plus users grouped into four role lists, each empty by default; not marked
 * serializable.
 */
package com.ximalaya.ting.android.mc.replay.data

data class RoomSnapshot(
    val title: String = "",
    val hosts: List<UserProfile> = emptyList(),
    val speakers: List<UserProfile> = emptyList(),
    val followAudiences: List<UserProfile> = emptyList(),
    val audiences: List<UserProfile> = emptyList(),

)
