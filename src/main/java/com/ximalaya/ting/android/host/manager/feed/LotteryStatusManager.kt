/*
 * Keeps one process-wide set of weakly held listeners and forwards each lottery status change to
 * every listener that is still alive.
 */
package com.ximalaya.ting.android.host.manager.feed

import androidx.collection.ArraySet
import com.ximalaya.ting.android.host.model.community.DyncFollowModel
import java.lang.ref.WeakReference

/**
 * <pre>
 *     desc   : 广播管理器
 * </pre>
 */
object LotteryStatusManager {
    interface ILotteryStatusChangeListener {
        fun onLotteryStatusChange(content: DyncFollowModel.DyncFollowContent)
    }

    /**
     * Weak references keep registered listeners from being held in memory; cleared entries are
     * removed on each add.
     */
    private val mWRListeners = ArraySet<WeakReference<ILotteryStatusChangeListener>>()

    fun addWeakListener(listener: ILotteryStatusChangeListener) {
        mWRListeners.removeAll { it.get() == null }

        // Checks for an existing entry by referent, so adding the same listener twice keeps one
        // entry.
        if (mWRListeners.firstOrNull { it.get() == listener } == null) {
            mWRListeners.add(WeakReference(listener))
        }
    }

    fun removeWeakListener(listener: ILotteryStatusChangeListener) {
        mWRListeners.removeAll { it.get() == listener }
    }

    fun notifyFollowChanged(content: DyncFollowModel.DyncFollowContent) {
        mWRListeners.forEach {
            // References that have already been cleared are skipped by the null-safe call.
            it?.get()?.onLotteryStatusChange(content)
        }
    }
}
