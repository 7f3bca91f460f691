/*
 * Shares one listener list and passes each user's black-state change to every registered listener,
 * in the order added.
 */
package com.calvotix.ting.android.host.manager.user

import com.calvotix.ting.android.host.listener.IUserBlackChangeListener

object UserBlackChangeManager {
    private val sBlackChangeListeners: MutableList<IUserBlackChangeListener> = mutableListOf()

    fun notifyBlackChanged(userId: Long, isBlack: Boolean) {
        sBlackChangeListeners.forEach {
            it.onBlackStateChanged(userId, isBlack)
        }
    }

    fun addBlackChangeListener(listener: IUserBlackChangeListener) {
        // Duplicates are skipped by equals, so a listener hears each change once.
        if (!sBlackChangeListeners.contains(listener)) {
            sBlackChangeListeners.add(listener)
        }
    }

    fun removeBlackChangeListener(listener: IUserBlackChangeListener) {
        sBlackChangeListeners.remove(listener)
    }
}
