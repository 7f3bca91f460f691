/*
 * Pairs an optional feed entry with an optional lottery, read by Gson, as a play timeline detail.
 */
package com.ximalaya.ting.android.host.model.community

import com.google.gson.annotations.SerializedName
import com.ximalaya.ting.android.host.model.play.IPlayTimelineDetail

data class FeedLotteryInfo(
    @SerializedName("feed")
    val feed: DyncFollowModel.DyncFollowData? = null,
    @SerializedName("lottery")
    val lottery: LotteryModel? = null
) : IPlayTimelineDetail {
    /**
     * Valid whenever the lottery is set, even when there is no feed.
     */
    override fun isValid(): Boolean {
        return lottery != null
    }
}
