/*
 * History barrage messages as an ImMessage, with a totalNum count and a hasMore flag for further
 * results.
 */
package com.ximalaya.ting.android.myclub.data

import com.ximalaya.ting.android.liveim.entity.ImMessage

data class HistoryBarrageMsgResult(
    var historyMsgList: MutableList<BarrageMsg> = ArrayList<BarrageMsg>(),
    var totalNum:Long = 0,
    var hasMore : Boolean = false
) : ImMessage()
