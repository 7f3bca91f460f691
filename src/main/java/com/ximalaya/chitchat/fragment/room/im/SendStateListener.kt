/*
 * Callback interface that is handed a MessageSendState when a send state changes.
 */
package com.ximalaya.chitchat.fragment.room.im

interface SendStateListener {

    fun onSendStateChanged(state: MessageSendState)
}
