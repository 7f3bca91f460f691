/*
 * Callbacks a chat screen implements to get an initial snapshot, new and withdrawn messages, and
 * count or room type changes; markAllRead alone has a default empty body.
 */
package com.ximalaya.chitchat.fragment.room.im

/**
 * IM 屏幕的消费者接口
 */
interface ImConsumer {

    fun onInitMessages(snapshot: ImSnapshot)

    /**
     * 收到消息
     */
    fun onReceiveMsg(msg: ImMessage)

    /**
     * 标记所有消息已读
     */
    fun markAllRead(latestMessageId: Long) {}

    /**
     * 消息数量变化
     */
    fun onMessageCountUpdate(count: Long)

    /**
     * 当前的聊天室类型改变
     */
    fun onRoomTypeChanged(roomType: Int)

    /**
     * 消息被撤回
     */
    fun onWithdrawalMsg(msgId: Long, ignoreSelf: Boolean = false): Boolean

}
