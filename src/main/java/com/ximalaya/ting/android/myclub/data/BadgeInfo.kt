package com.ximalaya.ting.android.myclub.data

/**
 * @description : 徽章信息
 */
data class BadgeInfo(
    var id: Int = 0,
    var icon: String? = "",
)
