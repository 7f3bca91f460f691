package com.ximalaya.ting.android.host.manager.black

import com.ximalaya.ting.android.host.listener.IUserBlackChangeListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tells the screens that the signed-in user put someone on or took someone off the blacklist
 * (sent by the blacklist requests once the server accepted them).
 */
object BlackChangeManager {
    private val listeners = CopyOnWriteArrayList<IUserBlackChangeListener>()

    @JvmStatic
    fun addOnBlackListChangeListener(listener: IUserBlackChangeListener) {
        listeners.addIfAbsent(listener)
    }

    @JvmStatic
    fun removeBlackListChangeListener(listener: IUserBlackChangeListener) {
        listeners.remove(listener)
    }

    fun addListener(listener: IUserBlackChangeListener) = addOnBlackListChangeListener(listener)

    fun removeListener(listener: IUserBlackChangeListener) = removeBlackListChangeListener(listener)

    @JvmStatic
    fun notifyBlackChanged(uid: Long, isBlack: Boolean) {
        listeners.forEach { it.onBlackStateChanged(uid, isBlack) }
    }
}
