package com.ximalaya.ting.android.host.model.ximi

/**
 * 播放页ximi弹窗
 */
class XimiPlayPopInfo(
        var anchorId: Long = 0,
        var anchorNick: String?,
        var logoPic: String?,
        var buttonUrl: String?,
        var buttonValue: String?,
        var priceContent: String?
)
