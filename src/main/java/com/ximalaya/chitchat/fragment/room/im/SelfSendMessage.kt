/*
 * Wraps another ImMessage and passes its id, type, sender and timestamp straight through, so
 * callers can tell it apart by type alone.
 */
package com.ximalaya.chitchat.fragment.room.im

import com.ximalaya.ting.android.myclub.data.UserInfo

/**
 * Equality and hashing depend only on the wrapped message, because that is the sole constructor
 * property.
 */
data class SelfSendMessage(val message: ImMessage): ImMessage {
    override val msgId: Long
        get() = message.msgId
    override val msgType: Int
        get() = message.msgType
    override val sender: UserInfo?
        get() = message.sender
    override val timestamp: Long
        get() = message.timestamp
}
