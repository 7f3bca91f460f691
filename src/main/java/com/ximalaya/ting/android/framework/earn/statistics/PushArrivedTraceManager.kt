/*
 * Follows a push notification from the click, through the home page, to a matched landing page,
 * then reports how long that page stayed shown and whether playback started, sending one XMTrace
 * event at each stage. One shared model in the companion holds the current push and its status
 * (click 1, home 2, page 3, leave 4). The landing and timeout steps check that status, so calls
 * are expected in the order click, home, then landing. A handler on its own thread clears the
 * model after a timeout and drops the play-start model after a delay read from MMKV. Landing pages
 * come from a fixed table that maps the push's real type to page class names.
 */
package com.ximalaya.ting.android.framework.earn.statistics

import android.app.Activity
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.ActivityManagerDetacher
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil
import com.ximalaya.ting.android.xmtrace.XMTraceApi
import com.ximalaya.ting.android.xmutil.Logger

/**
 * The constructor is private, so the only instance is the one created eagerly in the companion and
 * returned by instance.
 */
class PushArrivedTraceManager private constructor() {
    /** 点击推送之后，最长等待时间  */
    private val WAIT_TIME: Long = (30 * 1000 // 毫秒
            ).toLong()

    /** 推送最长落地播放页时间  */
    private var START_WAIT_TIME: Long = (30 * 1000 // 毫秒
            ).toLong()
    /**
     * Created on first use. The thread is started before its looper is read, because
     * HandlerThread.getLooper returns null for a thread that is not yet alive.
     */
    private val mPushTraceHandler: PushArrivedTraceHandler by lazy {
        val thread = HandlerThread("推送到达率检测Thread", 10)
        thread.start()
        PushArrivedTraceHandler(thread.looper)
    }

    /** 所有有效点击推送信息  */
    private val mLandingPageResumedList: ArrayList<PushArrivedTraceModel> by lazy { ArrayList<PushArrivedTraceModel>() }

    /** 对应推送的页面信息表  */
    private val mTraceInfoList: ArrayList<PageInfo> by lazy {
        // A real type may map to several classes, such as "74" to three DailyNewsFragment pages.
        // Every row for one type has the same byAuto value, so the first match found by
        // initTraceType decides the same trace type whichever row it hits. Rows with byAuto false
        // are only matched through showPageByManual.
        ArrayList<PageInfo>().apply {
            add(PageInfo("14", "NativeHybridFragment", "web页面"))
            add(PageInfo("14", "WebActivity", "web页面"))
            add(PageInfo("52", "LiveAudienceRoomFragment", "直播"))
            add(PageInfo("53", "LiveHomePageFragment", "直播首页"))
            add(PageInfo("74", "DailyNewsFragment2", "今日热点"))
            add(PageInfo("74", "DailyNewsFragment3", "今日热点"))
            add(PageInfo("74", "DailyNewsFragment4", "今日热点"))
            add(PageInfo("94", "ReactFragment", "助眠"))
            add(PageInfo("11", "PlayFragmentNew", "播放页", false))
            add(PageInfo("11", "CommentListFragment", "播放页", false))
            add(PageInfo("13", "AlbumFragmentNew", "售后页", false))
            add(PageInfo("13", "AlbumFragmentNew2", "售后页", false))
            add(PageInfo("13", "WholeAlbumFragmentNew", "售前页", false))
            add(PageInfo("13", "WholeAlbumFragmentV3", "付费弱化售前页", false))
            add(PageInfo("13", "TopicCircleFragment", "圈子专辑页", false))
            add(PageInfo("13", "UniversalTrainingCampFragment", "统一商详页", false))
            add(PageInfo("13", "TrainingCampFragment", "训练营专辑页", false))
            add(PageInfo("13", "UniversalCustomAlbumFragment", "自制详情页", false))
            add(PageInfo("146", "TingListDetailFragment", "听单"))
            add(PageInfo("201", "CourseLiveVideoFragment", "课程直播"))
            add(PageInfo("217", "CommentAndLikeFragment", "消息中心"))
            add(PageInfo("330", "EntHallRoomFragment", "推荐直播"))
        }
    }

    /**
     * 点击通知栏
     */
    fun traceNotificationClick(model: PushArrivedTraceModel?) {
        // The stored value is in seconds and defaults to 30. For example, a stored 45 becomes
        // 45000 ms. It is refreshed before the null check, so even a null model updates it.
        START_WAIT_TIME = (MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getInt(
            PUSH_START_PLAY_SEC, 30
        ) * 1000).toLong() // 转换为毫秒
        // This replaces any push being tracked, and a null argument ends tracking altogether.
        mTraceModel = model
        if (model != null) {
            model.initTraceType()
            model.traceStatus = TRACE_STATUS_CLICK

            XMTraceApi.Trace()
                .setMetaId(35663)
                .setServiceId("others")
                .put("pushId", model.messageId.toString())
                .put("pushUrl", model.pushUrl)
                .put("type", model.msgType.toString())
                .put("fromBack", if (model.isHotStart) "1" else "0")
                .put("businessType", model.realMsgType)
                .put("abTest", model.directLanding.toString())
                .createTrace()

            Logger.e(TAG, "traceNotificationClick = ${model.pushUrl}   isHotStart = ${model.isHotStart}")
            // The old timeout is removed first so that only one clear message is pending. The
            // click stage then has WAIT_TIME (30 s) to reach the home page.
            mPushTraceHandler.removeMessages(PushArrivedTraceHandler.MSG_CLEAR_DATA)
            mPushTraceHandler.sendEmptyMessageDelayed(PushArrivedTraceHandler.MSG_CLEAR_DATA, WAIT_TIME)
        }
    }

    /**
     *  到达首页时上报
     */
    fun statWaitPageAtTime() {
        // This does nothing without a clicked push. It sets the status to home without checking
        // the previous status.
        mTraceModel ?: return
        mTraceModel?.apply {
            traceStatus = TRACE_STATUS_HOME
            XMTraceApi.Trace()
                .setMetaId(38622)
                .setServiceId("others")
                .put("type", msgType.toString())
                .put("businessType", realMsgType)
                .put("itingUrl", pushUrl)
                .put("pushId", messageId.toString())
                .put("fromBack", if (isHotStart) "1" else "0")
                .put("abTest", directLanding.toString())
                .put("IntervalTime", (System.currentTimeMillis() - clickTime).toString())
                .createTrace()

            Logger.e(TAG, "pushUrl = $pushUrl")
            // Re-arms the timeout, so the home stage gets its own 30 s window to reach a landing
            // page.
            mPushTraceHandler.removeMessages(PushArrivedTraceHandler.MSG_CLEAR_DATA)
            mPushTraceHandler.sendEmptyMessageDelayed(PushArrivedTraceHandler.MSG_CLEAR_DATA, WAIT_TIME)
        }
    }

    /** 点击之后如果有异常则上报异常，并容错。  */
    fun statErrorTrace(errorReason: String) {
        // Only reports the error. The status and the pending timers are left unchanged.
        if (mTraceModel == null) return
        Logger.e(TAG, "errorReason = $errorReason")
        mTraceModel?.apply {
            XMTraceApi.Trace()
                .setMetaId(41551)
                .setServiceId("others")
                .put("pushId", messageId.toString())
                .put("pushUrl", pushUrl)
                .put("objItem", "")
                .put("error", errorReason)
                .put("type", msgType.toString())
                .put("businessType", realMsgType)
                .put("IntervalTime", (System.currentTimeMillis() - clickTime).toString())
                .put("abTest", directLanding.toString())
                .createTrace()
        }
    }

    /** 统计在内部跳转中间页的情况  */
    fun statViaTraceBeforeLanding(viaCode: String, viaName: String) {
        // Records an intermediate page on the way to the landing page. The status does not
        // advance, so matching can still happen later.
        mTraceModel ?: return
        mTraceModel?.apply {
            XMTraceApi.Trace()
                .setMetaId(42027)
                .setServiceId("others")
                .put("pushUrl", pushUrl)
                .put("pushId", messageId.toString())
                .put("type", msgType.toString())
                .put("IntervalTime", (System.currentTimeMillis() - clickTime).toString())
                .put("businessType", realMsgType)
                .put("content", "$viaCode  $viaName")
                .put("objItem", "")
                .createTrace()
            Logger.d(
                TAG,
                "statViaTraceBeforeLanding viaCode = " + viaCode + "    ,viaName = " + viaName + "    , " + (System.currentTimeMillis() - clickTime)
            )
        }
    }

    /**
     * 页面显示时按页面名称自动匹配落地页
     */
    fun showPageAuto(pageName: String?) {
        // Ignored pages return before mCurrentPageName is updated, so home tabs and play bars
        // never become the currPage sent by reportStartPlayTrace.
        if (isIgnorePage(pageName)) return
        mCurrentPageName = pageName
        if (TextUtils.isEmpty(pageName)) return
        // Only auto-typed pushes already at the home stage qualify. For example, realMsgType "74"
        // with page "DailyNewsFragment3" matches and is reported.
        if (mTraceModel?.traceType == TRACE_TYPE_AUTO && mTraceModel?.traceStatus == TRACE_STATUS_HOME) {
            if (matchPageSuccess(mTraceModel?.realMsgType, pageName)) {
                reportLandingPageTrace(pageName, 0)
            }
        }
    }

    /**
     * 最后一级Fragment统计完成时调用，
     * 使用标识符进行区分
     * @param pageName fragment名称
     * @param paramValue 标识符
     */
    @JvmOverloads
    fun showPageByManual(pageName: String?, paramName: String?, paramValue: String?, exploreType: Int = 0) {
        mTraceModel ?: return
        var pushParam: String? = null
        if (mTraceModel != null) {
            // getPushParam reads a parameter of the push itself. A landing counts only when it
            // equals the value the page passes in. For example, pushParam "123" and paramValue
            // "123" pass, while a null pushParam falls to the log branch.
            pushParam = mTraceModel?.getPushParam(paramName)
        }
        if (pushParam != null && pushParam == paramValue) {
            // Unlike showPageAuto, this path accepts manual-typed pushes, which cover the rows
            // with byAuto false.
            if (mTraceModel?.traceType == TRACE_TYPE_MANUAL && mTraceModel?.traceStatus == TRACE_STATUS_HOME) {
                if (matchPageSuccess(mTraceModel?.realMsgType, pageName)) {
                    reportLandingPageTrace(pageName, exploreType)
                }
            }
        } else {
            Logger.d(TAG, "showPageByManual ignore paramValue = " + paramValue + "   push param = " + pushParam)
        }
    }

    /**
     * @param pageName 对应的页面名称
     */
    fun showPageByManual(pageName: String?) {
        // A manual variant without the parameter check: any page of the matching class counts as
        // the landing.
        if (TextUtils.isEmpty(pageName)) return
        if (mTraceModel?.traceType == TRACE_TYPE_MANUAL && mTraceModel?.traceStatus == TRACE_STATUS_HOME) {
            if (matchPageSuccess(mTraceModel?.realMsgType, pageName)) {
                reportLandingPageTrace(pageName, 0)
            }
        }
    }

    private fun reportLandingPageTrace(pageName: String?, exploreType: Int) {
        if (TextUtils.isEmpty(pageName)) return
        // The status guard makes reporting one-shot. Once it is set to page below, later matches
        // for the same push return here.
        if (mTraceModel?.traceStatus != TRACE_STATUS_HOME) return
        mTraceModel?.apply {
            showPageName = pageName
            traceStatus = TRACE_STATUS_PAGE
            startPageTime = System.currentTimeMillis()
            // IntervalTime is the milliseconds elapsed since the push was clicked.
            XMTraceApi.Trace()
                .setMetaId(35675)
                .setServiceId("others")
                .put("pushId", messageId)
                .put("pushUrl", pushUrl)
                .put("objItem", getPageNameByClassName(pageName))
                .put("type", msgType.toString())
                .put("businessType", realMsgType)
                .put("fromBack", if (isHotStart) "1" else "0")
                .put("abTest", directLanding.toString())
                .put("IntervalTime", (System.currentTimeMillis() - clickTime).toString())
                .createTrace()
            Logger.e(TAG, "reportTrace pageName = $pageName")
            // Stores what copyNewModel returns, so hidePageAuto can still find the landing after
            // mTraceModel is cleared.
            mLandingPageResumedList.add(copyNewModel())
            // Starts the play-start window for this push's URL.
            initPlayModel(pushUrl)
            mPushTraceHandler.removeMessages(PushArrivedTraceHandler.MSG_CLEAR_DATA)
            // Sent with no delay. The handler sees the page status and takes its silent branch,
            // setting mTraceModel to null, so tracking of this push ends after one landing.
            mPushTraceHandler.sendEmptyMessage(PushArrivedTraceHandler.MSG_CLEAR_DATA)
        }
    }

    /**
     * Replaces any earlier play model and restarts its expiry with START_WAIT_TIME from the latest
     * click.
     */
    fun initPlayModel(pushUrl: String?) {
        mStartPlayModel = PushStartPlayModel(pushUrl)
        mPushTraceHandler.removeMessages(PushArrivedTraceHandler.MSG_CLEAR_PLAY_DATA)
        mPushTraceHandler.sendEmptyMessageDelayed(PushArrivedTraceHandler.MSG_CLEAR_PLAY_DATA, START_WAIT_TIME)
    }

    fun reportStartPlayTrace(trackId: Long, success: Boolean) {
        if (mStartPlayModel == null) return
        // A non-positive trackId returns before the model is cleared, so a later valid track can
        // still be reported.
        if (trackId <= 0) return
        var itingUrl: String? = null
        if (mStartPlayModel != null) {
            itingUrl = mStartPlayModel!!.itingUrl
        }
        // Cleared before reporting, so only the first valid play after a landing is traced.
        mStartPlayModel = null
        if (itingUrl == null) return
        XMTraceApi.Trace()
            .setMetaId(51962)
            .setServiceId("others")
            .put("trackId", trackId.toString())
            .put("itingUrl", itingUrl)
            .put("currPage", mCurrentPageName)
            .put("status", if (success) "success" else "fail")
            .createTrace()
    }

    /** 落地页离开时的统计  */
    fun hidePageAuto(pageName: String?) {
        // Entries are matched by exact, case-sensitive class name, and only while their status is
        // still page.
        val iterator = mLandingPageResumedList.iterator()
        while (iterator.hasNext()) {
            val pushTraceModel = iterator.next()
            val showPageName = pushTraceModel.showPageName
            if (!TextUtils.isEmpty(showPageName) && showPageName.equals(pageName, ignoreCase = false)) {
                if (pushTraceModel.traceStatus == TRACE_STATUS_PAGE) {
                    pushTraceModel.traceStatus = TRACE_STATUS_LEAVE
                    // Whole seconds by Long division. For example, 2500 ms gives 2.
                    var finalTime =
                        (System.currentTimeMillis() - pushTraceModel.startPageTime) / 1000
                    if (finalTime.toInt() < finalTime) {
                        finalTime++
                    }
                    Logger.e(TAG, "hidePageAuto pageName = $pageName   finalTime = $finalTime")
                    XMTraceApi.Trace()
                        .setMetaId(35779)
                        .setServiceId("others")
                        .put("pushId", pushTraceModel.messageId)
                        .put("objItem", getPageNameByClassName(pageName))
                        .put("type", pushTraceModel.msgType.toString())
                        .put("durationTime", finalTime.toString())
                        .put("businessType", pushTraceModel.realMsgType)
                        .put("fromBack", if (pushTraceModel.isHotStart) "1" else "0")
                        .put("abTest", pushTraceModel.directLanding.toString())
                        .put("IntervalTime", (System.currentTimeMillis() - pushTraceModel.clickTime).toString())
                        .createTrace()
                    iterator.remove()
                    // Stops after the first match, so each hide call closes at most one landing
                    // entry.
                    break
                }
            }
        }
    }
    // ---------------------------------------工具方法------------------------------

    /** 忽略某些页面  */
    private fun isIgnorePage(pageName: String?): Boolean {
        // Empty names count as ignored, so callers also skip them.
        if (TextUtils.isEmpty(pageName)) return true
        when (pageName) {
            "HomePageFragment" -> return true
            "RecommendFragmentNew" -> return true
            "PlayBarFragment" -> return true
            "PlayBarFragmentNew" -> return true
            "MainActivity" -> return true
            "ManageFragment" -> return true
        }
        return false
    }

    /** 判断跳转的推送的跳转类型  */
    fun initTraceType(msgTypeInReal: String?): Int {
        // Returns the trace type of the first table row whose realType equals the argument. An
        // unknown or empty type gives no tracing.
        if (TextUtils.isEmpty(msgTypeInReal))
            return TRACE_TYPE_NO_TRACE

        for (info in mTraceInfoList) {
            if (info.realType.equals(msgTypeInReal, ignoreCase = false)) {
                return if (info.byAuto) TRACE_TYPE_AUTO else TRACE_TYPE_MANUAL
            }
        }
        return TRACE_TYPE_NO_TRACE
    }

    /**
     * Maps a class name to its report name, giving null for classes not in the table.
     */
    private fun getPageNameByClassName(pageName: String?): String? {
        if (TextUtils.isEmpty(pageName))
            return null

        for (info in mTraceInfoList) {
            if (info.className.equals(pageName, ignoreCase = false)) {
                return info.reportName
            }
        }

        return null
    }

    /**
     * Class and type must match within one row. For example, type "13" with "PlayFragmentNew"
     * fails because that class is listed under "11".
     */
    private fun matchPageSuccess(realType: String?, pageName: String?): Boolean {
        if (TextUtils.isEmpty(realType) || TextUtils.isEmpty(pageName)) {
            return false
        }

        for (info in mTraceInfoList) {
            if (info.className.equals(pageName, ignoreCase = false)) {
                if (realType.equals(info.realType, ignoreCase = false)) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * Runs on the tracing thread and reads and writes the companion's mTraceModel and
     * mStartPlayModel directly.
     */
    class PushArrivedTraceHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MSG_CLEAR_DATA -> {
                    if (mTraceModel != null) {
                        // Still at click or home when the timer fires means no landing page was
                        // reached in time.
                        if (mTraceModel!!.traceStatus == TRACE_STATUS_CLICK || mTraceModel!!.traceStatus == TRACE_STATUS_HOME) {
                            // In the background the timeout is deferred instead of being reported:
                            // the model is kept, and the timer restarts once the app returns to
                            // the foreground.
                            if (!BaseUtil.isForegroundIsMyApplication(BaseApplication.getTopActivity())) {
                                instance.statErrorTrace("App is not foreground，will retry later")
                                BaseApplication.sInstance.addAppStatusListener(object : ActivityManagerDetacher.AppStatusListener {
                                    override fun onAppGoToForeground(startedActivity: Activity?) {
                                        // Removes itself first, so it fires only on the next
                                        // foreground transition.
                                        BaseApplication.sInstance.removeAppStatusListener(this)
                                        // With a null activity the listener is already removed and
                                        // the timer is not re-armed, so the model stays until
                                        // another clear message arrives.
                                        if (startedActivity == null)
                                            return
                                        instance.mPushTraceHandler.removeMessages(MSG_CLEAR_DATA)
                                        instance.mPushTraceHandler.sendEmptyMessageDelayed(MSG_CLEAR_DATA, instance.WAIT_TIME)
                                    }

                                    override fun onAppGoToBackground(stoppedActivity: Activity?) {
                                    }
                                })
                                return
                            }

                            Logger.e(TAG, "clear mTraceModel")
                            // Reports the timeout while mTraceModel is still set, because
                            // statErrorTrace returns early on null.
                            instance.statErrorTrace("Time out: no action after enter homePage")
                            mTraceModel = null
                        } else {
                            // Page or leave status: the push has already landed, so the model is
                            // dropped without an error. This is the path reached from
                            // reportLandingPageTrace.
                            mTraceModel = null
                        }
                    }
                }
                // Once the play window passes, reportStartPlayTrace finds no model and reports
                // nothing.
                MSG_CLEAR_PLAY_DATA -> mStartPlayModel = null
            }
        }

        companion object {
            val MSG_CLEAR_DATA = 1
            val MSG_CLEAR_PLAY_DATA = 2
        }

    }

    /**
     * 推送类型与落地页面的对应信息
     */
    class PageInfo(
        val realType: String?,
        val className: String?,
        val reportName: String?,
        val byAuto: Boolean = true,
    )

    /**
     * Holds the state shared by the manager and its handler, so the handler can reach it without a
     * manager reference.
     */
    companion object INSTANCE {
        const val TAG = "PushTraceManager"
        const val PUSH_START_PLAY_SEC = "push_start_play_sec"
        private val M_PUSH_ARRIVED_TRACE_MANAGER: PushArrivedTraceManager = PushArrivedTraceManager()
        const val TRACE_STATUS_CLICK = 1
        const val TRACE_STATUS_HOME = 2
        const val TRACE_STATUS_PAGE = 3
        const val TRACE_STATUS_LEAVE = 4
        const val TRACE_TYPE_NO_TRACE = 0
        const val TRACE_TYPE_AUTO = 1
        const val TRACE_TYPE_MANUAL = 2
        /**
         * The push being traced, or null when nothing is being traced. It is cleared by timeout or
         * after a landing.
         */
        var mTraceModel: PushArrivedTraceModel? = null
        var mStartPlayModel: PushStartPlayModel? = null
        /**
         * The last page passed to showPageAuto that was not ignored. It is sent as currPage with
         * the play-start event.
         */
        var mCurrentPageName: String? = null
        var isHotStart = false
        val instance: PushArrivedTraceManager
            get() {
                return M_PUSH_ARRIVED_TRACE_MANAGER
            }
    }
}
