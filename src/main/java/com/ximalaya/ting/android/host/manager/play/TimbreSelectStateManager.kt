/*
 * Keeps one process-wide list of listeners, so that one holder of timbre state can tell all the
 * others that a track changed. Each listener is added at most once. Notifications skip the sender,
 * compared by equality.
 */
package com.ximalaya.ting.android.host.manager.play

class TimbreSelectStateManager {
    interface ITimbreStateListener {
        fun onTimbreStateChanged(trackId: Long)
    }

    companion object {
        private val listeners = mutableListOf<ITimbreStateListener>()

        fun addListener(listener: ITimbreStateListener) {
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        }

        fun removeListener(listener: ITimbreStateListener) {
            listeners.remove(listener)
        }

        fun notifyOtherListenerStateChanged(originListener: ITimbreStateListener, trackId: Long) {
            // The list is iterated directly. Adding or removing a listener inside a callback would
            // change it mid-loop and throw ConcurrentModificationException.
            for (listener in listeners) {
                if (listener != originListener) {
                    listener.onTimbreStateChanged(trackId)
                }
            }
        }
    }
}
