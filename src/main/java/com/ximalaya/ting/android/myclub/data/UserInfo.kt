/*
 * Holds one user's club state: mute flag, role, vote choice, plate, score and tipping data.
 */
package com.ximalaya.ting.android.myclub.data

/**
 * Every field has a default, so an empty instance can be built, and extend starts as a fresh empty
 * map for each instance.
 */
data class UserInfo(
    var userId: Long = 0L,
    var muteType: Boolean = false,
    var nickName: String? = "",
    var logo: String? = "",
    var roleType: Int = 0,
    var changeType: Int = 0,
    var activated:Boolean = false, // 是否激活
    var voteItem: Int = 0, // 用户投票选项
    var plateType: Int = 0, // 板块类型
    var plateName: String? = "", // 板块名称
    var score: Long = 0, // 战斗力
    var extend: MutableMap<String, Any?> = mutableMapOf(),
    var badgeInfo: BadgeInfo? = null,
    var totalTipAmount: Double = 0.0,
    var tipEnable: Boolean = false,
)
