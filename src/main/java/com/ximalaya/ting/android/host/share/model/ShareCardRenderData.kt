/*
 * Holds the display strings, colors, duration and theme id for a share card, each defaulting to
 * empty or zero rather than null.
 */
package com.ximalaya.ting.android.host.share.model

data class ShareCardRenderData(
    var title: String = "",
    var picUrl: String = "",
    var content: String = "",
    var url: String = "",
    var subTitle: String = "",
    var countString: String = "",
    var duration: Long = 0,
    var icon: String = "",
    var backColor: String = "",
    var medalCategoryName: String = "",// 勋章马甲包数据
    var rule:String = "",
    var themeId: Long = 0
)
