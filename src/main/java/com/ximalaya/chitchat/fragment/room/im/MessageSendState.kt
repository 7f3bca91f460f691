package com.ximalaya.chitchat.fragment.room.im

/**
 * The send state of one self-sent message, keyed by the message's local id [uniqueId].
 * [messageId] is the id the server gave it, -1 until it was sent.
 */
sealed class MessageSendState(val uniqueId: Long, val sendState: SendState) {

    open val messageId: Long
        get() = -1

    class SENDING(uniqueId: Long) : MessageSendState(uniqueId, SendState.SENDING)

    class SEND_SUCCESS(uniqueId: Long, private val realMsgId: Long) :
        MessageSendState(uniqueId, SendState.SEND_SUCCESS) {
        override val messageId: Long
            get() = realMsgId
    }

    class SEND_FAILED(uniqueId: Long, val errorCode: Int, val errorMessage: String?) :
        MessageSendState(uniqueId, SendState.SEND_FAILED)
}
