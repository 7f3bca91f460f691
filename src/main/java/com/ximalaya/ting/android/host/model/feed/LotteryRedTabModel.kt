/*
 * Value holding icon text and a show time; streamId defaults to -1 when omitted.
 */
package com.ximalaya.ting.android.host.model.feed

data class LotteryRedTabModel(
    val iconText:String,
    val showTime:Long,
    val streamId: Int = -1
)
