package com.ximalaya.ting.android.host.fragment.play.data

/**
 * 播放器主题色
 */
data class Theme(
    // 播放器背景色
    val backgroundColor: Int,
    val foregroundColor: Int,
    val domainColor: Int,
    val bottomBarColor: Int,
    val darkThemeColor: Int,
    // 默认深灰色 (0xFF444444)
    val originalColor: Int = -12303292
)
