package com.ximalaya.ting.android.host.model.category

/**
 * 频道分类组属性
 */
data class ChannelProperties(
    var showBanner: Boolean = false,
    var cover: String = "",
    var iting: String = ""
)
