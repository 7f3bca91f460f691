/*
 * Picture chat message: id, time and sender come from the constructor, and its type is always the
 * picture value.
 */
package com.ximalaya.chitchat.fragment.room.im

import SIG.Mic.Model.ChatMsgType
import com.ximalaya.ting.android.myclub.data.UserInfo

data class PicMessage(
    override val msgId: Long,
    override val timestamp: Long,
    override val sender: UserInfo?,
    val pic: Picture? = null
) : ImMessage {
    override val msgType: Int
        get() = ChatMsgType.MSG_TYPE_PIC.value
}
