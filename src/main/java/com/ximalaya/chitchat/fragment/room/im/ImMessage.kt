package com.ximalaya.chitchat.fragment.room.im

import com.ximalaya.ting.android.myclub.data.UserInfo

/**
 * 通用聊天消息
 */
interface ImMessage {
    /**
     * 消息ID
     */
    val msgId: Long

    /**
     * 消息类型
     * @see [ChatMsgType]
     */
    val msgType: Int

    /**
     * 消息发送者
     */
    val sender: UserInfo?

    /**
     * 时间戳
     */
    val timestamp: Long
}
