package com.ximalaya.ting.android.host.model.play

/**
 * 互动卡点数据
 */
data class PlayTimelinePageInfo (
    val interactiveUserTotalCount:Long = 0,
    val list:List<TimelineCard>? = null,
    val totalCount:Int= 0
    ){
}
