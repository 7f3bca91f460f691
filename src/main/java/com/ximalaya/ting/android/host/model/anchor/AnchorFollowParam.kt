/*
 * Carries the inputs of an anchor follow or unfollow request, plus optional play-page details and
 * an extension string that are set after construction.
 */
package com.ximalaya.ting.android.host.model.anchor

import com.ximalaya.ting.android.host.model.play.AnchorRewardInfo

data class AnchorFollowParam(
    val toUid: Long = 0L,
    val albumId: Long = 0L,
    val isFollow: Boolean,
    val bizType: Int,
    val subBizType: Int,
    val showToast: Boolean,
    val loginDeferredSrcPage: String
) {
    /**
     * Stays null unless the caller attaches play-page details.
     */
    var playPageExtra: PlayPageExtra? = null

    /**
     * 自定义业务扩展参数，非必填
     */
    var extendBizParams: String = ""

    class PlayPageExtra(
        val trackId: Long = -1,
        val rewardInfo: AnchorRewardInfo? = null
    )
}
