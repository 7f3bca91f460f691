/*
 * Text chat message whose type is always the text value.
 */
package com.ximalaya.chitchat.fragment.room.im

import SIG.Mic.Model.ChatMsgType
import com.ximalaya.ting.android.myclub.data.UserInfo

data class TextMessage(
    override val msgId: Long,
    override val timestamp: Long,
    override val sender: UserInfo?,
    val text: String
) : ImMessage {

    override val msgType: Int
        get() = ChatMsgType.MSG_TYPE_TXT.value

    /**
     * These four mutable body properties are left out of equals, hashCode, toString and copy, so
     * they must be set again after copy().
     */
    var uid: String? = null
    var realName: String? = null
    var giftType: String? = null
    var tipAmount: Long? = null
}
