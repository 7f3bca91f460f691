/*
 * Chat message sent as an ImMessage; userInfo and msgContent default to null, so readers must
 * check them.
 */
package com.ximalaya.ting.android.myclub.data

import com.ximalaya.ting.android.liveim.entity.ImMessage

data class ChatMsg(
    var msgId: Long = 0,
    var userInfo: UserInfo? = null,
    var msgType: Int = 0,
    var msgContent: String? = null,
    var timestamp: Long = 0,
) : ImMessage()
