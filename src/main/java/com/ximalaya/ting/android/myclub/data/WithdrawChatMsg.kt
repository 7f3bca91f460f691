/*
 * IM message naming a chat message, its user and a time, plus an action code; every field reads as
 * 0 when unset.
 */
package com.ximalaya.ting.android.myclub.data

import com.ximalaya.ting.android.liveim.entity.ImMessage

data class WithdrawChatMsg(
    var msgId: Long = 0,
    var userId: Long = 0,
    var timestamp: Long = 0,
    //操作：1-代表删除，2-代表下麦
    var withdrawType: Int = 0
) : ImMessage()
