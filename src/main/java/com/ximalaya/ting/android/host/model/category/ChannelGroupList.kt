package com.ximalaya.ting.android.host.model.category

/**
 * 频道分类组列表
 */
data class ChannelGroupList(
    var totalCount: Int = 0,
    var maxPageId: Int = 0,
    var pageId: Int = 0,
    var pageSize: Int = 0,
    var list: ArrayList<ChannelGroup>? = null
)
