/*
 * Serializable follow-recommendation parameters; the getters store nothing, so each read
 * re-derives its label from the page key.
 */
package com.ximalaya.ting.android.host.data.model.album

import java.io.Serializable

/**
 * 推荐关注参数配置
 */
data class FollowRecommendParam(
    val currPage: String,
    val anchorId: Long,
) : Serializable {


    /**
     * Any page key other than "newPlay" or "album" yields the pre-sale label.
     */
    val pageType: String
        get() = when (currPage) {
            "newPlay" -> "播放页"
            "album" -> "售后"
            else -> "售前"
        }

    fun getPaidType(isPaid: Boolean): String {
        return if (isPaid) "付费" else "免费"
    }

    val isPlayPage: Boolean
        get() = currPage == "newPlay"
}
