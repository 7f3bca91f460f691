/*
 * IM message naming a withdrawn barrage by its ID and timestamp, both 0 when unset.
 */
package com.ximalaya.ting.android.myclub.data

import com.ximalaya.ting.android.liveim.entity.ImMessage

data class WithdrawBarrageNotify(
    var msgId: Long = 0,
    var timestamp: Long = 0
) : ImMessage()
