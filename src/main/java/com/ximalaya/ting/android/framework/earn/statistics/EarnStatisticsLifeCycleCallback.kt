/*
 * Turns fragment and activity lifecycle callbacks into page show and hide events for earning
 * statistics and push tracing. Fragment callbacks go through realVisible or realHidden, while
 * activity pause and resume go straight to hide and show. Those two update the statistics manager
 * and the visible fragment names in VisibleFragmentManager, then report a page change. Page names,
 * which are simple class names, go to PushArrivedTraceManager, and listeners registered in the
 * shared companion sets are told of visibility changes and shown pages.
 */
package com.ximalaya.ting.android.framework.earn.statistics

import android.app.Activity

import androidx.fragment.app.Fragment

import com.ximalaya.ting.android.firework.Util
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk
import com.ximalaya.ting.android.xmutil.Logger

/**
 * 用于赚听时长统计生命周期管控
 *
 */
class EarnStatisticsLifeCycleCallback {
    /**
     * State lives in the companion, so one set of listeners is shared by all callers; the sets are
     * HashSets, so adding the same listener twice keeps one entry.
     */
    companion object INSTANCE {
        var fragmentShowListener: IFragmentShowListenerForPush? = null
        val fragmentVisibleChangeListeners: MutableSet<IFragmentVisibleChangeListener> = HashSet()
        val fragmentShowTraceListeners: MutableSet<IFragmentShowTraceListener> = HashSet()
        fun onFragmentResume(fragment: Fragment) {
            Logger.d("earnStatistics", "onFragmentResume $fragment")
            // The push listener hears of every resume, even of a hidden fragment; only a fragment
            // that is not hidden and whose parent is visible goes on to the visibility check.
            if (fragmentShowListener != null) {
                fragmentShowListener!!.onFragmentShow(fragment.javaClass.simpleName)
            }
            if (!fragment.isHidden && Util.isParentFraVisible(fragment)) {
                realVisible(fragment)
            }
        }

        fun onFragmentDestroy(fragment: Fragment) {
            Logger.d("earnStatistics", "onFragmentDestroy $fragment")
            if (fragmentShowListener != null) {
                fragmentShowListener!!.onFragmentDestroy(fragment.javaClass.simpleName)
            }
        }

        fun onFragmentPause(fragment: Fragment) {
            Logger.d("earnStatistics", "onFragmentPause $fragment")
            // A fragment that is hidden or has a false user-visible hint is skipped, because the
            // hidden change or hint change already called realHidden for it.
            if (fragment.userVisibleHint && !fragment.isHidden) {
                realHidden(fragment)
            }
        }

        fun setFragmentUserVisibleHint(fragment: Fragment, isUserVisibleHint: Boolean) {
            Logger.d("earnStatistics", "setFragmentUserVisibleHint $fragment $isUserVisibleHint")
            // A true hint does not by itself count as shown: realVisible still requires the
            // fragment to be resumed and its parent visible.
            if (isUserVisibleHint) {
                realVisible(fragment)
            } else {
                realHidden(fragment)
            }
        }

        fun onFragmentHiddenChanged(fragment: Fragment, hidden: Boolean) {
            Logger.d("earnStatistics", "onFragmentHiddenChanged $fragment $hidden")
            if (!hidden) {
                realVisible(fragment)
            } else {
                realHidden(fragment)
            }
        }

        fun onActivityPause(activity: Activity?) {
            Logger.d("earnStatistics", "onActivityPause $activity")
            // Activities get no visibility checks; a null activity makes both hide and the trace
            // call return early.
            hide(activity)
            traceOnHide(if (activity == null) null else activity.javaClass.simpleName)
        }

        fun onActivityResume(activity: Activity?) {
            Logger.d("earnStatistics", "onActivityResume $activity")
            show(activity)
            traceOnShow(if (activity == null) null else activity.javaClass.simpleName)
        }

        private fun realVisible(fragment: Fragment?) {
            if (fragment == null) {
                return
            }
            // All three must hold; for example, a true hint on a fragment that is not yet resumed
            // gives false, so no show happens.
            val hasVisible = fragment.userVisibleHint && fragment.isResumed && Util.isParentFraVisible(fragment)
            Logger.d("earnStatistics", "realVisible $fragment $hasVisible")
            if (hasVisible) {
                show(fragment)
                traceOnShow(fragment.javaClass.simpleName)
            }
            // Visibility listeners are told true even when hasVisible is false, so they can hear
            // true for a fragment that was never shown.
            onVisibleChanged(fragment, true)
        }

        private fun realHidden(fragment: Fragment?) {
            Logger.d("earnStatistics", "realHidden $fragment")
            // realHidden runs without checks, so hide and the trace can fire for a fragment that
            // was never shown.
            hide(fragment)
            traceOnHide(fragment?.javaClass?.simpleName)
            onVisibleChanged(fragment, false)
        }

        private fun show(page: Any?) {
            if (page == null) {
                return
            }
            Logger.e("earnStatistics", "show $page")
            EarnStatisticsManager.getInstance().showPage(page)
            // Only fragments are tracked by name; an activity only triggers onPageChanged.
            if (page is Fragment) {
                VisibleFragmentManager.instance.addVisibleFraName(page.javaClass.simpleName)
            }
            VisibleFragmentManager.instance.onPageChanged()
        }

        private fun hide(page: Any?) {
            if (page == null) {
                return
            }
            Logger.e("earnStatistics", "hide $page")
            EarnStatisticsManager.getInstance().hidePage(page)
            if (page is Fragment) {
                VisibleFragmentManager.instance.removeVisibleFraName(page.javaClass.simpleName)
            }
            VisibleFragmentManager.instance.onPageChanged()
        }

        /**
         * 通知fragment或activity显示
         */
        private fun traceOnShow(pageName: String?) {
            if (pageName == null) {
                return
            }
            PushArrivedTraceManager.instance.showPageAuto(pageName)
            // Only show events reach these listeners; traceOnHide informs PushArrivedTraceManager
            // alone.
            for (listener in fragmentShowTraceListeners) {
                listener.onFragmentShowTrace(pageName)
            }
        }

        /**
         * 通知fragment或activity隐藏
         */
        private fun traceOnHide(pageName: String?) {
            if (pageName == null) {
                return
            }
            PushArrivedTraceManager.instance.hidePageAuto(pageName)
        }

        private fun onVisibleChanged(f: Fragment?, visible: Boolean) {
            try {
                // An exception from one listener stops the loop, so later listeners miss the
                // event; release builds swallow it and debug builds rethrow it.
                for (listener in fragmentVisibleChangeListeners) {
                    listener.onVisibleChanged(f, visible)
                }
            } catch (throwable: Throwable) {
                // 仅在调试包中抛出异常
                if (ConstantsOpenSdk.isDebug) {
                    throw throwable
                }
            }
        }

        fun addFragmentVisibleChangeListener(listener: IFragmentVisibleChangeListener) {
            fragmentVisibleChangeListeners.add(listener)
        }

        fun removeFragmentVisibleChangeListener(listener: IFragmentVisibleChangeListener) {
            fragmentVisibleChangeListeners.remove(listener)
        }

        /**
         * Trace listeners have no matching removal method, so once added they stay in the set.
         */
        fun addFragmentShowTraceListener(listener: IFragmentShowTraceListener) {
            fragmentShowTraceListeners.add(listener)
        }
    }
}
