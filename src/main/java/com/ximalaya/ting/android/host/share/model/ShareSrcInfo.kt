/*
 * Source item of a share, with every field defaulting to empty or zero.
 */
package com.ximalaya.ting.android.host.share.model

data class ShareSrcInfo(
    val title: String = "",
    val coverPath: String = "",
    val subTitle: String = "",
    val srcType: Int = 0,
    val subType: Int = 0,
    val srcId: Int = 0,
)
