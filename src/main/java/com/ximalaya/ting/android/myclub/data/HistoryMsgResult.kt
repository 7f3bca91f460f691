/*
 * Same shape as the barrage history result, but its list holds ChatMsg entries.
 */
package com.ximalaya.ting.android.myclub.data

import com.ximalaya.ting.android.liveim.entity.ImMessage

data class HistoryMsgResult(
    var historyMsgList: MutableList<ChatMsg> = ArrayList<ChatMsg>(),
    var totalNum:Long = 0,
    var hasMore : Boolean = false
) : ImMessage()
