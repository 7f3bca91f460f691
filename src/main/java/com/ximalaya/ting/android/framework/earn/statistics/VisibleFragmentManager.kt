/*
 * Keeps one process-wide record of the names of fragments now in the foreground, plus listeners to
 * notify when the page changes. Callers add and remove names as fragments show and hide, then call
 * onPageChanged to tell every registered listener.
 */
package com.ximalaya.ting.android.framework.earn.statistics

import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList

class VisibleFragmentManager {

    ///可见Fragment的集合，即在前台的Fragment都放在这里
    private var mVisibleFraNameList: MutableList<String> = ArrayList<String>()

    /**
     * Copy-on-write lets a listener add or remove listeners while onPageChanged is iterating,
     * without a concurrent modification error.
     */
    private var mPageChangedListener = CopyOnWriteArrayList<OnPageChangedListener>()

    val visibleFraNameList: List<String>
        get() = mVisibleFraNameList

    fun addVisibleFraName(simpleName: String?) {
        if (!simpleName.isNullOrEmpty()) {
            // Duplicates are kept, so a name added twice needs two removals, since remove drops
            // only the first match.
            mVisibleFraNameList.add(simpleName)
        }
    }

    fun removeVisibleFraName(simpleName: String?) {
        if (!simpleName.isNullOrEmpty()) {
            mVisibleFraNameList.remove(simpleName)
        }
    }

    fun onPageChanged() {
        // A listener that throws is skipped silently, so the remaining listeners are still
        // notified.
        mPageChangedListener.forEach {
            try {
                it.onPageChanged()
            } catch (e: Exception) {
            }
        }
    }

    fun addOnPageChangedListener(listener: OnPageChangedListener) {
        mPageChangedListener.add(listener)
    }

    fun removeOnPageChangedListener(listener: OnPageChangedListener) {
        mPageChangedListener.remove(listener)
    }

    companion object {
        val instance: VisibleFragmentManager
            get() = SingleTonHolder.INSTANCE
    }

    /**
     * The holder object creates the instance lazily and thread-safely on the first read of
     * instance.
     */
    private object SingleTonHolder {
        val INSTANCE = VisibleFragmentManager()
    }

    interface OnPageChangedListener {
        fun onPageChanged()
    }

}
