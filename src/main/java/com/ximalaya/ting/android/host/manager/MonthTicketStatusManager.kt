/*
 * Broadcasts month-ticket receive-status changes for an album to listeners held through weak
 * references, so registration alone does not keep a listener alive. addListener skips a listener
 * already present, and removeListener also prunes cleared references.
 */
package com.ximalaya.ting.android.host.manager

import java.lang.ref.WeakReference

object MonthTicketStatusManager {

    private val mListeners: MutableList<WeakReference<IMonthTicketStatusListener>> = ArrayList()

    fun addListener(listener: IMonthTicketStatusListener) {
        val tempListener = mListeners.firstOrNull { it.get() == listener }
        if (tempListener == null) {
            mListeners.add(WeakReference(listener))
        }
    }

    fun removeListener(listener: IMonthTicketStatusListener) {
        mListeners.removeAll { it.get() == listener || it.get() == null }
    }

    fun notifyReceiveStatusChanged(albumId: Long, canReceiveTicketCount: Int) {
        mListeners.forEach {
            // Listeners whose references were cleared are skipped.
            it.get()?.onReceiveStatusChanged(albumId, canReceiveTicketCount)
        }
    }
}
