/*
 * Holds the latest iting arrival trace model in shared companion state and clears it 30 seconds
 * after it is set, using a handler on a background thread. traceBaseHome stores the model and
 * schedules a clear message that carries a fresh token. The handler clears the model only if that
 * token still matches, so a newer call keeps its own model alive. A fixed table of PageInfo
 * entries maps page class names to a type code and a report label.
 */
package com.ximalaya.ting.android.framework.earn.statistics.itingMonitor

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.os.Process
import com.ximalaya.ting.android.xmutil.Logger

class ITingArrivedTraceManager private constructor() {

    /**
     * Delay in milliseconds (30 000) before a stored model is cleared.
     */
    private val WAIT_TIME = (30 * 1000).toLong()

    /**
     * This companion object is also the lock that guards mTraceModel and mClearToken, shared by
     * traceBaseHome and the handler thread.
     */
    companion object INSTANCE {
        const val TAG = "ITingTraceManager"
        var mTraceModel: ITingArrivedTraceModel? = null
        var isHotStart: Boolean = false
        private var mClearToken = 0
        private val M_PUSH_ARRIVED_TRACE_MANAGER = ITingArrivedTraceManager()

        val instance: ITingArrivedTraceManager
            get() = M_PUSH_ARRIVED_TRACE_MANAGER
    }

    /**
     * The background thread and its handler start on first use, which happens in traceBaseHome.
     */
    private val mITingTraceHandler: ITingArrivedTraceHandler by lazy {
        val mHandlerThread = HandlerThread("iting到达率检测Thread", Process.THREAD_PRIORITY_BACKGROUND)
        mHandlerThread.start()
        ITingArrivedTraceHandler(mHandlerThread.looper)
    }

    class ITingArrivedTraceHandler(looper: Looper) : Handler(looper) {
        companion object {
            val MSG_CLEAR_DATA: Int = 0X01
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == MSG_CLEAR_DATA) {
                synchronized(INSTANCE) {
                    // Example: call A posts token 1 and call B posts token 2; if A's message is
                    // still delivered, 1 differs from 2, so B's model survives.
                    if (msg.arg1 == mClearToken) {
                        Logger.e(TAG, "clear mTraceModel")
                        mTraceModel = null
                    }
                }
            }
        }
    }

    private val mTraceInfoList : ArrayList<PageInfo> by lazy {
        val traceInfoList = ArrayList<PageInfo>()
        traceInfoList.add(PageInfo("14", "NativeHybridFragment", "web页面"))
        traceInfoList.add(PageInfo("14", "WebActivity", "web页面"))
        traceInfoList.add(PageInfo("11","PlayFragmentNew","播放页", false))
        traceInfoList.add(PageInfo("11","CommentListFragment","播放页", false))
        traceInfoList.add(PageInfo("13", "AlbumFragmentNew", "售后页", false))
        traceInfoList.add(PageInfo("13", "AlbumFragmentNew2", "售后页", false))
        traceInfoList.add(PageInfo("13", "WholeAlbumFragmentNew", "售前页", false))
        traceInfoList.add(PageInfo("13", "WholeAlbumFragmentV3", "付费弱化售前页", false))
        traceInfoList.add(PageInfo("13", "TopicCircleFragment", "圈子专辑页", false))
        traceInfoList.add(PageInfo("13", "UniversalTrainingCampFragment", "统一商详页", false))
        traceInfoList.add(PageInfo("13", "TrainingCampFragment", "训练营专辑页", false))
        traceInfoList.add(PageInfo("13", "UniversalCustomAlbumFragment", "自制详情页", false))
        return@lazy traceInfoList
    }

    fun traceBaseHome(traceModel: ITingArrivedTraceModel?) {
        synchronized(INSTANCE) {
            mTraceModel = traceModel
            // A null model clears the current one at once and leaves any pending clear message in
            // place.
            if (traceModel != null){
                Logger.e(TAG, "traceBaseHome = " + traceModel.pushUrl + "   isHotStart = " + isHotStart)
                // Drops any earlier pending clear, so only the newest model's timer runs.
                mITingTraceHandler.removeMessages(ITingArrivedTraceHandler.MSG_CLEAR_DATA)
                // The token is incremented inside the lock before posting, so the message carries
                // the exact value the handler compares against.
                mITingTraceHandler.sendMessageDelayed(mITingTraceHandler.obtainMessage(ITingArrivedTraceHandler.MSG_CLEAR_DATA, ++mClearToken, 0), WAIT_TIME)
            }
        }
    }
    /**
     * byAuto defaults to true; only the two web page entries rely on that default.
     */
    class PageInfo(val realType : String, val className: String, val reportName : String, val byAuto: Boolean = true){}
}
