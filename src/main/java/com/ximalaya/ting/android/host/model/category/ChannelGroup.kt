package com.ximalaya.ting.android.host.model.category

/**
 * 频道分类组
 */
data class ChannelGroup(
    var name: String = "",
    var id: Long = 0,
    var channelCount: Int = 0,
    var properties: ChannelProperties? = null
)
