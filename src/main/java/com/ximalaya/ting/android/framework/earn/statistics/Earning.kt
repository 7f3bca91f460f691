/*
 * Holds one push session: the message identity, the hit page, the pages seen before counting
 * began, and the play and page timestamps that EarnStatisticsManager fills in and logs.
 */
package com.ximalaya.ting.android.framework.earn.statistics

/**
 * 收益相关信息vo
 */
data class Earning(val messageId: String,
                   val msgType: Int,
                   val hitPageName: String?,
                   val url: String,
                   val pageStartTime: Long = System.currentTimeMillis()) {
    /**
     * 起数前出现的页面
     */
    val startPages = mutableListOf<String>()

    var playEnd = false
    var playStart = false
    var playPause = false

    var albumId = 0L
    var mediaId = 0L

    var playStartTime = 0L
    var playEndTime = 0L
    var pageEndTime: Long? = 0

    val pageName: String
        get() = hitPageName ?: startPages.toString()

    /**
     * Compares id against albumId when it is nonzero, otherwise against mediaId, so albumId 5 with
     * id 7 is a change. When both are zero, it reports no change.
     */
    fun isPlayChanged(id: Long): Boolean {
        if (mediaId == 0L && albumId == 0L) {
            //第一次无任何数据 不需要算切换
            return false
        }
        if (albumId != 0L) {//有albumId 用albumId 判断
            return albumId != id
        }
        if (mediaId != 0L) {//有mediaId 用mediaId 判断
            return mediaId != id
        }

        return false
    }

}
