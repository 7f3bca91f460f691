package com.ximalaya.ting.android.myclub.data

import SIG.Mic.Model.GiftType
import com.ximalaya.ting.android.liveim.entity.ImMessage

/**
 * @description: 打赏信息
 */
data class TipMsg(
    var msgId:Long = 0,
    var fromUser: UserInfo?=null,
    var toUser: UserInfo?=null,
    var giftType: GiftType? = null,
    var tipAmount: Double = 0.0,
    var message: String? =null,
    var displayMs: Int = 0,
    var extendInfo: String? =null
) : ImMessage()
