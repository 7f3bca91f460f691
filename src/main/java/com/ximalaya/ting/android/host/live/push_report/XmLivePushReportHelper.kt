/*
 * Reports live push activity and app foreground ("screen on") events to the server, once init has
 * registered this object with PushManager as a push state listener. When a live push task reports
 * code 2, its identifiers are posted and the next allowed screen-on report time is moved forward
 * by the shortest live push rule interval. When a logged-in user brings the app to the foreground
 * with the "screenPush" AB flag on, a screen-on event is posted only if that time has passed, and
 * the time is then pushed five seconds ahead. Both callbacks read and write
 * mNextReportScreenOnEventMinTimestamp.
 */
package com.ximalaya.ting.android.host.live.push_report

import com.ximalaya.ting.android.host.manager.account.UserInfoMannage
import com.ximalaya.ting.android.host.manager.notification.IPushStateListener
import com.ximalaya.ting.android.host.manager.notification.PushManager
import com.ximalaya.ting.android.host.manager.notification.PushRuleManager
import com.ximalaya.ting.android.host.manager.notification.PushTask
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.xmabtest.ABTest
import com.ximalaya.ting.android.xmutil.Logger

import java.util.HashMap

object XmLivePushReportHelper : IPushStateListener {

    const val TAG = "LivePushCallback"

    /**
     * Epoch milliseconds; starting at -1 lets the first qualifying foreground resume report at
     * once.
     */
    private var mNextReportScreenOnEventMinTimestamp: Long = -1

    fun init() {
        PushManager.getInstance().addPushStateListener(this)
    }

    override fun onPushAction(code: Int, task: PushTask?, extra: String?) {
        if (task == null) {
            return
        }

        if (!LivePushBizCode.isLivePush(task.bizCode)) {
            return
        }

        // Only code 2 is acted on; other codes for live tasks are ignored.
        if (code == 2) {
            reportLivePushToRemote(code, task)
        }
        if (code == 2) {
            // Example: live rules with intervals of 30 s and 120 s give 30000 ms, so screen-on
            // reports are held back for 30 s after this push.
            mNextReportScreenOnEventMinTimestamp = System.currentTimeMillis() + getMinLivePushRuleIntervalMs(LivePushBizCode.getLivePushBizCodes())
            Logger.d(TAG,
                "onPushAction, nextUploadScreenOnEventMinTimestamp task.bizCode = ${task.bizCode}, task.delayTime = ${task.delayTime}, mNextUploadScreenOnEventMinTimestamp = ${mNextReportScreenOnEventMinTimestamp}")
        }
    }

    /**
     * Bizcodes without a rule are skipped. A running value of zero or less is replaced by the next
     * rule's interval, and a final value of zero or less falls back to 60000 ms. Example:
     * intervals of 90 s then 45 s give 90000, then min gives 45000.
     */
    private fun getMinLivePushRuleIntervalMs(list: Array<String>): Long {
        var intervalMs = 0L
        list.forEach {
            var rule = PushRuleManager.getRule(it)
            rule?.let { rule->
                if (intervalMs <= 0) {
                    intervalMs = rule.interval * 1000L
                }
                intervalMs = Math.min(intervalMs, rule.interval * 1000L)
            }

        }
        Logger.d(TAG, "getMinLivePushRuleIntervalMs, intervalMs = $intervalMs")
        return if (intervalMs <= 0) 60000L else intervalMs
    }

    override fun onAppResumeState(isForeground: Boolean) {
        if (!UserInfoMannage.hasLogined()) {
            return
        }

        // With a default of false, screen-on reporting stays off unless the flag is set.
        val abScreenOn = ABTest.getBoolean("screenPush", false)
        Logger.d(TAG, "onAppResumeState, abScreenOn =  $abScreenOn, isForeground = $isForeground")
        if (abScreenOn && isForeground) {
            //有效的时间间隔内只上传一次
            val curTimeMs = System.currentTimeMillis()
            // Strictly greater, so a resume at exactly the stored time does not report.
            val canReportScreenOnEvent = curTimeMs > mNextReportScreenOnEventMinTimestamp
            Logger.d(TAG,
                "onAppResumeState, canReportScreenOnEvent =  $canReportScreenOnEvent, mNextReportScreenOnEventMinTimestamp = $mNextReportScreenOnEventMinTimestamp")
            if (canReportScreenOnEvent) {
                reportScreenOnToRemote(curTimeMs)

                val delayTime = 1000L * 5 //亮屏上报后，延迟五秒才可以进行下次上报
                // Set as soon as the request is sent, since the asynchronous callbacks only log
                // and a failure does not reopen the window.
                mNextReportScreenOnEventMinTimestamp = curTimeMs + delayTime
            }
        }
    }

    private fun reportLivePushToRemote(code: Int, task: PushTask) {
        // The callbacks only log, so a failed report is not retried.
        var map = HashMap<String, Any>(4).apply {
            this["uniqueId"] = task.uniqueId
            this["code"] = code
            this["bizType"] = task.bizType
            this["bizCode"] = task.bizCode
        }
        CommonRequestM.postReportLiveInnerPushToRemote(map,
            object : IDataCallBack<Boolean> {
                override fun onSuccess(data: Boolean?) {
                    Logger.d(TAG, "Report Live PushTAsk Success! $map")
                }

                override fun onError(code: Int, message: String?) {
                    Logger.d(TAG, "Report Live PushTAsk Fail! $map")
                }
            })
    }

    private fun reportScreenOnToRemote(curTimeMs: Long) {
        var map = HashMap<String, Any>(1).apply {
            // The same instant that sets the next reporting window, sent as a string.
            this["time"] = curTimeMs.toString()
        }

        CommonRequestM.postReportScreenOnToRemote(map, object : IDataCallBack<Boolean> {
            override fun onSuccess(data: Boolean?) {
                Logger.d(TAG, "Report ScreenOn Success!")
            }

            override fun onError(code: Int, message: String?) {
                Logger.d(TAG, "Report ScreenOn Fail! ")
            }
        })
    }
}
