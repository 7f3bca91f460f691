/*
 * A room's chat state at one moment: type, count, recent messages, last-read id.
 */
package com.ximalaya.chitchat.fragment.room.im

data class ImSnapshot(
    val roomId: Long,
    val roomChatType: Int,
    val messageCount: Long,
    val recentMsgs: List<ImMessage>,
    val hasMore: Boolean,
    val lastReadMessageId: Long,
)
