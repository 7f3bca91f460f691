package com.ximalaya.ting.android.host.model.live

/**
 * 排行榜上 正在直播中/已直播
 */
data class RankLiveInfo(
    val liveStatus: String = "",
    val liveStatusCover: String = "",
    val liveRedirectItingUrl: String = "",
    val liveId: String = "",
    val roomId: String = ""
)
