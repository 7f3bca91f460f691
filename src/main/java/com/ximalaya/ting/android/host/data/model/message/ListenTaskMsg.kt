/*
 * Mutable listening-task message holder; every field defaults to zero or empty, so no argument is
 * required.
 */
package com.ximalaya.ting.android.host.data.model.message

class ListenTaskMsg(
    var needOuterPush: Int = 0,
    var buttonText: String = "",
    var picUrl: String = "",
    var audioUrl: String = "",
    var itingUrl: String = "",
    var listenTaskType: Int = 0,
    var title: String = "",
    var listenMinutes: Long = 0,
    var pointNum: Long = 0
)
