/*
 * Tracks one push-message session at a time, recording which pages are shown and hidden and when
 * audio starts and pauses, and logs these as "push" events through XmLogger. startEarning creates
 * the Earning record and sets the stage to PREPARING. One second later, on a background handler
 * thread, the stage moves to START and a player listener is registered. showPage and hidePage act
 * only while PREPARING or START. Hiding a watched page calls endEarning, which logs page time. If
 * audio is still playing, the stage becomes PLAY_AFTER_END, so the next pause can log play
 * duration once and detach the listener. init supplies the Context that every XmPlayerManager call
 * uses.
 */
package com.ximalaya.ting.android.framework.earn.statistics

import android.app.Application
import android.content.Context
import android.os.HandlerThread
import android.os.Process
import com.ximalaya.ting.android.firework.Util
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener
import com.ximalaya.ting.android.opensdk.player.service.IXmSimplePlayerStatusListener
import com.ximalaya.ting.android.xmlog.XmLogger
import com.ximalaya.ting.android.xmutil.Logger
import java.util.concurrent.atomic.AtomicInteger

/**
 * 推送统计数据管理
 */
class EarnStatisticsManager private constructor() {
    /**
     * Set once by init and passed to each XmPlayerManager.getInstance call.
     */
    private var mContext: Context? = null
    /**
     * Holds one of the STAGE_* values; it is atomic because the delayed runnable on the handler
     * thread writes it while page and player callbacks read it.
     */
    private val mEarningStage = AtomicInteger(0)

    /**
     * Replaced on each startEarning; the logging methods return early while it is null.
     */
    private var mEarning: Earning? = null

    /**
     * Read by pageInDefaultPages, which matches entries by substring.
     */
    private val mDefaultEndPages: ArrayList<String> by lazy { ArrayList<String>() }

    /**
     * 这些页面不参与统计
     */
    private val mIgnorePages by lazy {
        // Matched by prefix in ignorePages, so any page name beginning with one of these entries
        // is skipped as well.
        ArrayList<String>().apply {
            add("com.ximalaya.ting.android.host.fragment.play.PlayBarFragment")
            add("com.ximalaya.ting.android.host.fragment.play.PlayBarFragmentNew")
            add("com.ximalaya.ting.android.framework.fragment.ManageFragment")
            add("com.ximalaya.ting.android.main.fragment.find.HomePageFragment")
        }
    }

    /**
     * The thread starts on first access, and the handler runs on its looper, so work posted by
     * startEarning runs off the caller's thread.
     */
    private val mEarnHandler: EarnHandler by lazy {
        val handlerThread = HandlerThread("收益处理Thread", Process.THREAD_PRIORITY_BACKGROUND)
        handlerThread.run {
            start()
            EarnHandler(looper)
        }
    }
    private var mStartEarningTime = 0L
    /**
     * Collects show and hide spans by page name; getPageShowTime reads its pagesLifeList using the
     * Earning's pageName as key.
     */
    private val mPageObj = PageObj()
    private var mEndPage: String? = null

    /**
     * showPage and hidePage return immediately unless this is true.
     */
    fun isPageCalEarning(): Boolean {
        return mEarningStage.get() == STAGE_START
                || mEarningStage.get() == STAGE_PREPARING
    }

    /**
     * Both flags are checked so that duration is logged only after a logged start and at most
     * once, even when pause is reported repeatedly; the listener is then detached.
     */
    fun endPlayStatistics() {
        val stage = mEarningStage.get()
        if ((stage == STAGE_START || stage == STAGE_PLAY_AFTER_END)
                && mPlayStartLoged && !mPauseLoged) {
            mPauseLoged = true
            mEarning?.playEndTime = System.currentTimeMillis()
            logPlayDuration()
            removeStatusListener()
        }
    }

    fun removeStatusListener() {
        XmPlayerManager.getInstance(mContext).removePlayerStatusListener(mPlayerStatusListener)
    }

    /**
     * The stage and the Earning record are set up at once. Timeout messages and the player
     * listener are set up only after START_EARNING_DELAY (1000 ms).
     */
    fun startEarning(msgId: String, msgType: Int, pageName: String?, url: String) {
        mStartEarningTime = System.currentTimeMillis()
        mPlayStartLoged = false
        mPauseLoged = false
        mEarning = Earning(msgId, msgType, pageName, url)
        // PREPARING lets showPage record start pages during the one-second delay.
        mEarningStage.set(STAGE_PREPARING)
        mEarnHandler.postDelayed({ //延迟 1s 后开始统计
            mEarningStage.set(STAGE_START)
            mEarnHandler.sendEmptyMessageDelayed(EarnHandler.MSG_EARNING_VALID, EARNING_VALID_EVENT_DELAY)
            // A track already playing when the delay ends produces no onPlayStart callback, so the
            // start is logged here and the flag is set to stop the listener logging it again.
            if (XmPlayerManager.getInstance(mContext).isPlaying) {
                Logger.i(TAG, "isPlaying logPlayStart")
                mEarning?.playStartTime = System.currentTimeMillis()
                mPlayStartLoged = true
                logPlayStart()
            }
            XmPlayerManager.getInstance(mContext).addPlayerStatusListener(mPlayerStatusListener)
            // The listener is added only after this check, so it never sees a start that happened
            // during PREPARING.
            mEarnHandler.sendEmptyMessageDelayed(EarnHandler.MSG_PLAY_VALID, EARNING_VALID_PLAY_DUR_DELAY)

        }, START_EARNING_DELAY)
    }

    //统计事件 logPlayStart
    private fun logPlayStart() {
        // Does nothing until startEarning has created mEarning.
        val earning = (mEarning ?: return)
        val playStartParams = HashMap<String, String>(4)
        playStartParams["msgId"] = earning.messageId
        XmLogger.log(XmLogger.Builder.buildLog(LOG_TYPE, LOG_SUB_TYPE_PLAY_START).put(playStartParams))
        Logger.i(TAG, "XmLogger logPlayStart $earning $playStartParams")
    }

    /**
     * playTime is end minus start: a start at 10000 and an end at 42000 give "32000".
     */
    private fun logPlayDuration() {
        val earning = (mEarning ?: return)
        val playDurParams = HashMap<String, String>(5)
        playDurParams["msgId"] = earning.messageId
        playDurParams["albumId"] = earning.albumId.toString()
        playDurParams["mediaId"] = earning.mediaId.toString()
        playDurParams["clientTime"] = earning.playStartTime.toString()
        playDurParams["playTime"] = (earning.playEndTime - earning.playStartTime).toString()
        XmLogger.log(XmLogger.Builder.buildLog(LOG_TYPE, LOG_SUB_TYPE_PLAY_DURATION).put(playDurParams))
        Logger.i(TAG, "XmLogger logPlayDuration $earning $playDurParams")
    }

    //统计事件 logPageShow
    fun logPageShow() {
        // Stamps pageEndTime before logging, so the fallback in getPageShowTime measures up to
        // now.
        val earning = (mEarning ?: return)
        earning.pageEndTime = System.currentTimeMillis()
        val pageShowParams = HashMap<String, String>(6)
        pageShowParams["msgId"] = earning.messageId
        pageShowParams["pageStartTime"] = earning.pageStartTime.toString()
        pageShowParams["pageDuration"] = getPageShowTime(earning).toString()
        pageShowParams["pageName"] = earning.pageName.toString()
        XmLogger.log(XmLogger.Builder.buildLog(LOG_TYPE, LOG_SUB_TYPE_PAGE_SHOW).put(pageShowParams))
        Logger.i(TAG, "XmLogger logPageShow $earning $pageShowParams")
    }

    /**
     * Sums every recorded span of the page, treating a null endTime as still open. Spans 1000→4000
     * and 5000→open at now=9000 give 3000+4000=7000. If the sum is not positive, it falls back to
     * pageEndTime minus pageStartTime.
     */
    private fun getPageShowTime(earning: Earning): Long {
        var len = 0L
        val lifeList: ArrayList<LifeObj>? = mPageObj.pagesLifeList[earning.pageName]
        if (lifeList != null) {
            lifeList.forEach { life ->
                len += (if (life.endTime != null) life.endTime!! else System.currentTimeMillis()) - life.startTime
            }
        }
        if (len > 0) {
            return len
        }

        return (earning.pageEndTime ?: System.currentTimeMillis()) - earning.pageStartTime
    }

    /**
     * 记录栈中的某些页面出现
     */
    fun showPage(page: Any) {
        if (!isPageCalEarning()) {
            return
        }
        val pageName = Util.getPageName(page)
        if (ignorePages(pageName)) {
            return
        }
        Logger.d(TAG, "show $page $pageName")
        mPageObj.showPage(pageName)
        //记录起数之前出现的页面
        if (mEarningStage.get() == STAGE_PREPARING) {
            if (mEarning?.hitPageName == null)
                mEarning?.startPages?.add(pageName)
        }
    }

    /**
     * 记录栈中的某些页面消失
     */
    fun hidePage(page: Any) {
        if (!isPageCalEarning()) {
            return
        }
        val pageName = Util.getPageName(page)
        if (ignorePages(pageName)) {
            return
        }
        Logger.d(TAG, "hide $page $pageName")
        // Ends the session only in START, only when mPageObj.hidePage returns false, and only for
        // a default end page or a start page.
        if (!mPageObj.hidePage(pageName) && mEarningStage.get() == STAGE_START) {
            if (pageInDefaultPages(pageName) //隐藏的如果是我们关心的结束页则结束统计
                    || pageInStartPages(pageName)) {
                endEarning()
                Logger.i(TAG, "hidePage endEarning")
            }
        }
    }

    fun endEarning() {
        // Cancels the pending valid-earning message; MSG_PLAY_VALID is left queued.
        mEarnHandler.removeMessages(EarnHandler.MSG_EARNING_VALID)
        // While audio plays, the listener stays attached so a later pause can still log duration
        // under PLAY_AFTER_END.
        if (XmPlayerManager.getInstance(mContext).isPlaying) {
            mEarningStage.set(STAGE_PLAY_AFTER_END)
        } else {
            mEarningStage.set(STAGE_END)
            removeStatusListener()
        }
        logPageShow()
    }

    /**
     * An entry matches when it contains the given name: the entry "a.b.Frag" matches the page
     * "Frag".
     */
    fun pageInDefaultPages(page: String): Boolean {
        for (container in mDefaultEndPages) {
            if (container.contains(page)) {
                return true
            }
        }
        return false
    }

    /**
     * The hit page matches by prefix of the given name, while start pages match when a stored
     * entry contains it.
     */
    fun pageInStartPages(page: String): Boolean {
        val hitResult = mEarning?.hitPageName?.run {
            page.startsWith(this)
        } ?: false
        if (hitResult) return true
        mEarning?.startPages?.forEach { pageInStack ->
            if (pageInStack.contains(page)) {
                return true
            }
        }
        return false
    }

    fun ignorePages(pageId: String?): Boolean {
        // A page with no name is treated as ignored.
        pageId ?: return true
        for (ignorePage in mIgnorePages) {
            if (pageId.startsWith(ignorePage)) {
                return true
            }
        }
        return false
    }

    /**
     * Holds the constants, the single instance built through the private constructor, and the play
     * flags that the listener and the instance share.
     */
    companion object INSTANCE {
        const val LOG_TYPE = "push"
        const val LOG_SUB_TYPE_PLAY_START = "pushPlayStart"
        const val LOG_SUB_TYPE_PAGE_SHOW = "pushPageShow"
        const val LOG_SUB_TYPE_PLAY_DURATION = "pushPlayDur"
        const val TAG = "earnStatistics"
        private const val START_EARNING_DELAY = 1000L
        private const val END_EARNING_DELAY = 1000L
        /**
         * Delay after START before MSG_PLAY_VALID is sent.
         */
        private const val EARNING_VALID_PLAY_DUR_DELAY = 30 * 1000L
        private const val EARNING_VALID_EVENT_DELAY = 30 * 1000L
        private const val STAGE_NONE = 0
        private const val STAGE_PREPARING = 1
        private const val STAGE_START = 2
        private const val STAGE_END = 3
        private const val STAGE_PLAY_AFTER_END = 4//结束后播放 这时候统计播放的时长用
        const val PAGE_TRANSLATE_MAX_TIME = 500L

        private val mEarnStatisticsManager = EarnStatisticsManager()
        /**
         * Reset at each startEarning, so play start and duration are logged at most once per
         * earning session.
         */
        private var mPlayStartLoged = false
        /**
         * Set by endPlayStatistics so duration is logged once per session.
         */
        private var mPauseLoged = false

        fun getInstance() = mEarnStatisticsManager

        /**
         * Only the first call stores a context; later calls are ignored.
         */
        fun init(context: Application) {
            if (mHasInit) {
                return
            }
            mHasInit = true
            mEarnStatisticsManager.mContext = context
        }

        private var mHasInit = false


        /**
         * onPlayStart logs only in START or PLAY_AFTER_END, and only once per session. Pauses are
         * forwarded to endPlayStatistics.
         */
        private val mPlayerStatusListener = object : IXmSimplePlayerStatusListener {
            override fun onPlayStart() {
                super.onPlayStart()
                val stage = mEarnStatisticsManager.mEarningStage.get()
                if ((stage == STAGE_START || stage == STAGE_PLAY_AFTER_END)
                        && !mPlayStartLoged) {
                    mPlayStartLoged = true
                    mEarnStatisticsManager.mEarning?.playStartTime = System.currentTimeMillis()
                    mEarnStatisticsManager.logPlayStart()
                    Logger.i(TAG, "IXmSimplePlayerStatusListener isPlaying logPlayStart")
                }
            }

            override fun onPlayPause() {
                super.onPlayPause()
                mEarnStatisticsManager.endPlayStatistics()
            }
        }
    }

}
