/*
 * Share payload pairing a title and optional source with a nullable poster list that defaults to
 * empty.
 */
package com.ximalaya.ting.android.host.share.model

const val CUSTOM_POSTER_TYPE = "c_poster"
const val P_POSTER_TYPE = "p_poster"
const val LINK_TYPE = "link"
/**
 * Default bizType of SharePosterModel.
 */
const val POSTER_TYPE = "poster"


data class SharePosterInfo(
    val shareTitle: String = "",
    val srcInfo: ShareSrcInfo? = null,
    val posters: MutableList<SharePosterModel>? = ArrayList(),
    val assistMoney: Double = 0.0,
    val shareSelfTrackCount: Long = 0,
)
