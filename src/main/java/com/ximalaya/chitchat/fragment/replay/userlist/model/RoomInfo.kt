/*
 * Holds the display data for a replay room: its title info, two flags, the schedule text, and user
 * lists split by role. Every field has a default, so a partial construction works. scheduleIntro
 * defaults to an empty string, while the lists default to null.
 */
package com.ximalaya.chitchat.fragment.replay.userlist.model

import com.ximalaya.ting.android.mc.replay.data.UserProfile

data class RoomInfo(
    val roomTitleInfo: RoomTitleInfo? = null,
    val raiseEnable: Boolean = false,
    val scheduleIntro: String? = "",
    val hostList: List<UserProfile>? = null,
    val speakerList: List<UserProfile>? = null,
    val followAudienceList: List<UserProfile>? = null,
    val normalAudienceList: List<UserProfile>? = null,
    val pinnedLinkModifyEnable: Boolean = false
)
