/*
 * Immutable membership summary shown on the home page, where every field has a default.
 */
package com.ximalaya.ting.android.host.model.myspace

/**
 * level defaults to -1, while the other numeric fields default to 0 and the strings default to
 * empty.
 */
data class HomePageVipInfo(
        val isVip: Boolean = false, // 是否加入了会员
        val iconUrl: String = "",
        val jumpUrl: String = "",
        val expireTime: Long = 0,// 会员过期时间
        val availableDays: Int = 0, // 距离到期的剩余天数
        val status: Int = 0,
        val tip: String = "",
        val level: Int = -1,
        val levelJumpUrl: String = "",
        val generalIconHeight: Int = 0,
        val generalIconWidth: Int = 0
)
