package com.ximalaya.ting.android.myclub.data

import com.ximalaya.ting.android.liveim.entity.ImMessage

/**
 * @description : Barrage Msg
 */
data class BarrageMsg (
    var msgId: Long = 0,
    var userInfo: UserInfo? = null,
    var msgType: Int = 0,
    var msgContent: String? = null,
    var timestamp: Long = 0
) : ImMessage()
