/*
 * One page of messages, their total count, and whether more remain.
 */
package com.ximalaya.chitchat.fragment.room.im

data class History(
    val msgs: List<ImMessage>,
    val totalNumber: Long,
    val hasMore: Boolean,
)
