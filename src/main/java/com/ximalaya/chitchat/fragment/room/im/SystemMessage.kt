/*
 * System chat message carrying plain text. The sender defaults to null, and the type is always the
 * system value.
 */
package com.ximalaya.chitchat.fragment.room.im

import SIG.Mic.Model.ChatMsgType
import com.ximalaya.ting.android.myclub.data.UserInfo

data class SystemMessage(
    override val msgId: Long,
    override val timestamp: Long,
    override val sender: UserInfo? = null,
    val message: String
) : ImMessage {
    override val msgType: Int
        get() = ChatMsgType.MSG_TYPE_SYS.value
}
