/*
 * Serializable album recommendation parameters: album, anchor and subscription data are fixed at
 * construction, while follow models and business type codes are mutable and set afterwards. Labels
 * are derived from the page key and paid flag on each read.
 */
package com.ximalaya.ting.android.host.data.model.album

import com.ximalaya.ting.android.host.model.account.FollowAnchorModel
import java.io.Serializable

open class RecommendParam(
    val currPage: String,
    val albumId: Long,
    val anchorId: Long,
    val anchorAvatar: String? = "",
    val anchorName: String? = "",
    val isFollow: Boolean,
    val subscribeCount: Int,
    val isPaid: Boolean,
    val albumTitle: String? = "",
) : Serializable {


    /**
     * Unlike FollowRecommendParam, "newPlay" falls to the pre-sale label here, because only
     * "album" maps to after-sale.
     */
    val pageType: String
        get() = if (currPage == "album") "售后" else "售前"


    val paidType: String
        get() = if (isPaid) "付费" else "免费"

    val isPlayPage: Boolean
        get() = currPage == "newPlay"

    var anchorModel: FollowAnchorModel? = null
    var unionModels: List<FollowAnchorModel> = listOf()

    var followBizType: Int = 0

    var followSubBizType: Int = 0
}
