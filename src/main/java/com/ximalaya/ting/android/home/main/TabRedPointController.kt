/*
 * Polls whether the discovery feed has been seen and shows or hides the red dot on the search tab
 * to match. After each answer, success or error, the check reposts itself on a background thread
 * one minute later, so a single outside call to checkNeighborTabRedPoint starts a repeating cycle.
 */
package com.ximalaya.ting.android.home.main

import android.view.View
import com.calvotix.ting.android.host.activity.MainActivity
import com.ximalaya.ting.android.home.request.MainHomeRequestM
import com.ximalaya.ting.android.host.MainApplication
import com.ximalaya.ting.android.host.fragment.BaseFragment2
import com.ximalaya.ting.android.host.manager.handler.HandlerManager
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack

object TabRedPointController {
    /**
     * Built once and reused, so each removeCallbacks call targets the same Runnable that was
     * posted before, and reposting does not stack extra pending checks.
     */
    private val neighborRunnable by lazy {
        Runnable {
            checkNeighborTabRedPoint()
        }
    }

    fun checkNeighborTabRedPoint() {
        MainHomeRequestM.getDiscoveryFeedSeen(object : IDataCallBack<Boolean?> {
            override fun onSuccess(isSeen: Boolean?) {
                val activity = MainApplication.getMainActivity() as? MainActivity ?: return
                val currentFrag = activity.currentHomeFragment
                // Returning here skips the reschedule below, so polling stops when there is no
                // MainActivity or the home fragment cannot update UI; only another outside call
                // restarts it.
                if ((currentFrag as? BaseFragment2)?.canUpdateUi() != true) {
                    return
                }

                // 将结果刷新到首页tab上的小红点
                if (isSeen == false) {
                    activity.findViewById<View>(R.id.host_iv_red_point_on_tab_search)?.visibility = View.VISIBLE
                } else {
                    activity.findViewById<View>(R.id.host_iv_red_point_on_tab_search)?.visibility = View.INVISIBLE
                }
                // 每1分钟定时去更新一次邻友红点
                HandlerManager.removeCallbacks(neighborRunnable)
                HandlerManager.postOnBackgroundThreadDelay(neighborRunnable, 60 * 1000L)
            }

            // Errors reschedule as well, so a failed request is retried at the next check.
            override fun onError(code: Int, message: String?) {
                HandlerManager.removeCallbacks(neighborRunnable)
                HandlerManager.postOnBackgroundThreadDelay(neighborRunnable, 60 * 1000L)
            }
        })
    }
}
