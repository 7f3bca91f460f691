package com.ximalaya.ting.android.host.model.myspace

/**
 * 我的入口项的配置信息
 */
data class MineEntranceItemStyleInfo(
        val labelIcon: String = "",
        val bottomBackground: String = ""
)
