package com.ximalaya.ting.android.myclub.data

import com.ximalaya.ting.android.liveim.entity.ImMessage

/**
 * @description: 房间打赏金额通知
 */
data class TipAmountNotify(var totalTipAmount: Double) : ImMessage()
