/*
 * Process-wide store of message send states keyed by uniqueId. Each update overwrites the stored
 * state and synchronously notifies every registered listener in registration order.
 */
package com.ximalaya.chitchat.fragment.room.im

object ImMessageSendState {

    private val sendStateMap: MutableMap<Long, MessageSendState> = mutableMapOf()
    private val stateChangeListeners: MutableMap<Any, SendStateListener> = mutableMapOf()

    fun update(sendState: MessageSendState) {
        sendStateMap[sendState.uniqueId] = sendState
        stateChangeListeners.forEach {
            it.value.onSendStateChanged(sendState)
        }
    }

    operator fun get(uniqueId: Long): MessageSendState? {
        return sendStateMap[uniqueId]
    }

    fun registerStateChangeListener(key: Any, listener: SendStateListener) {
        // Registering again with the same key replaces the earlier listener.
        stateChangeListeners[key] = listener
    }

    fun unregisterStateChangeListener(key: Any) {
        stateChangeListeners.remove(key)
    }

}
