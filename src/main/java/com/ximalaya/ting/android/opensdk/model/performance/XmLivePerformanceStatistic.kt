/*
 * Measures how long one live stream takes to reach its first frame and logs the result as JSON.
 * setMediaSource opens a measurement for a new URL and stamps its start time. The transfer and FLV
 * hooks fill in stage costs while that measurement exists, and bufferReadyPlay records buffer
 * time. startPlay closes the measurement, adds network timings from ExoPlayerProcessStore and
 * sends the JSON to XmLogger. All state is one nullable model, so only the latest URL is tracked,
 * and callers use the shared instance.
 */
package com.ximalaya.ting.android.opensdk.model.performance

import com.google.android.exoplayer2.analytics.ExoPlayerProcessStore
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.xmlog.XmLogger
import com.ximalaya.ting.android.xmnetmonitor.networkperformance.PlayerNetEventInfo
import com.ximalaya.ting.android.xmutil.Logger

class XmLivePerformanceStatistic {
    /**
     * Null means no measurement is open; setMediaSource creates it and startPlay clears it.
     */
    private var livePlayPerformanceModel: XmLivePlayPerformanceModel? = null
    private val TAG = "XmLivePerformanceStatistic"
    private val APM = "apm_live"
    private val PLAY_PERFORMANCE = "liveplayperformance"

    fun setMediaSource(track: Track, playUrl: String?) {
        if (livePlayPerformanceModel != null) {
            // The same URL keeps the open measurement so its start time is not reset. A null
            // playUrl never equals the "" fallback, so it always starts over.
            if ((livePlayPerformanceModel?.playUrl ?: "") == playUrl) {
                return
            }
        }
        Logger.i(TAG, "setMediaSource:$playUrl")
        livePlayPerformanceModel = XmLivePlayPerformanceModel()
        livePlayPerformanceModel?.startTime = System.currentTimeMillis()
        livePlayPerformanceModel?.businessId = track.liveType
        livePlayPerformanceModel?.subBusinessId = track.roomModelType
        livePlayPerformanceModel?.playUrl = playUrl
        livePlayPerformanceModel?.isLiveScroll = track.liveScroll > 0
        livePlayPerformanceModel?.livePlaySource = track.livePlaySource
        // Example: page entered at 1000 ms and start at 1250 ms gives aidlCost 250. Without an
        // enter time, both fields keep their model defaults.
        if (track.livePageEnterTime > 0) {
            livePlayPerformanceModel?.let {
                livePlayPerformanceModel?.livePageEnterTime = track.livePageEnterTime
                livePlayPerformanceModel?.aidlCost =
                    it.startTime - track.livePageEnterTime
            }
        }
    }

    fun bufferReadyPlay(track: Track) {
        if ((livePlayPerformanceModel == null)) return
        if (track.playUrl32 == null) return
        // Each matching call overwrites bufferReadyTime, so the last call before startPlay wins.
        if (track.playUrl32 == livePlayPerformanceModel?.playUrl && track.livePageEnterTime > 0) {  //直接播放
            livePlayPerformanceModel?.apply {
                this.bufferReadyTime =
                    System.currentTimeMillis() - (livePlayPerformanceModel?.startTime ?: 0)
            }
        }
    }

    fun startPlay(track: Track) {
        livePlayPerformanceModel?.let {
            // On a URL mismatch or a missing page-enter time, the measurement is dropped without
            // logging.
            if (track.playUrl32 == null || track.playUrl32 != livePlayPerformanceModel?.playUrl || it.livePageEnterTime <= 0) {  //直接播放
                livePlayPerformanceModel = null
                return
            }
            // totalTime counts from page entry, while firstFrameTime counts from setMediaSource.
            it.totalTime = System.currentTimeMillis() - it.livePageEnterTime
            it.firstFrameTime =
                System.currentTimeMillis() - (livePlayPerformanceModel?.startTime ?: 0)
            // If bufferReadyPlay never recorded a value, buffer time falls back to the first-frame
            // time.
            if (it.bufferReadyTime == 0L) {
                it.bufferReadyTime = it.firstFrameTime
            }
            // Clearing here stops later hooks from writing to this model. Zeroing the track's
            // enter time makes a later startPlay on the same track skip measuring.
            livePlayPerformanceModel = null
            track.livePageEnterTime = 0
            // A first frame or total over 60000 ms is only written to Logger and never sent to
            // XmLogger.
            if (it.firstFrameTime > 60 * 1000 || it.totalTime > 60 * 1000) {
                Logger.i(
                    TAG,
                    "firstFrameTime=" + it.firstFrameTime +
                            "  totalTime=" + it.totalTime
                )
                return
            }
            // The decode cost is measured from the end of the second video tag, so it needs
            // onReadSecondVideoTagFinished to have run.
            if (it.endReadSecondVideoTagTime > 0) {
                it.firstFrameDecodeCost =
                    System.currentTimeMillis() - it.endReadSecondVideoTagTime
            }
            it.isSuccess = true
            Logger.i(
                TAG, "各环节总计耗时:" + it.totalTimeCost +
                        "   用户体感耗时:" + it.totalTime
            )
            var info: PlayerNetEventInfo? = null
            // Network fields are filled only when the store has a cached entry for this URL.
            if (ExoPlayerProcessStore.urlNetEventInfoCacheMap
                    .containsKey(it.playUrl)
            ) {
                it.cdnIp = ExoPlayerProcessStore.getCdnIP(it.playUrl ?: "")
                info = ExoPlayerProcessStore.urlNetEventInfoCacheMap
                    .get(it.playUrl)
                info?.let {info->
                    it.let { model ->
                        model.dnsCost = info.dnsEndTime
                        // Example: connect start 10 and end 40 gives connectCost 30; a start of 0
                        // leaves the field unset.
                        if (info.connectEndTime >= info.connectStartTime && info.connectStartTime > 0) {
                            model.connectCost = info.connectEndTime - info.connectStartTime
                        }
                        model.requestCost = info.requestHeaderEndTime - info.requestHeaderStartTime
                        // The first-package cost runs from connect end to response body start, and
                        // both must be above zero.
                        if (info.connectEndTime > 0 && info.responseBodyStartTime > 0) {
                            model.firstPackageCost = info.responseBodyStartTime - info.connectEndTime
                        }
                    }
                }
            }
            it.audioDecoderCreateCost = ExoPlayerProcessStore.getAudioDecoderInitializeDuration()
            it.videoDecoderCreateCost = ExoPlayerProcessStore.getVideoDecoderInitializeDuration()
            val json = it.toJsonString()
            Logger.i(TAG, json)
            XmLogger.log(APM, PLAY_PERFORMANCE, json)
        }
    }

    fun onTransferInitializing() {
        livePlayPerformanceModel?.let {
            // This also sets startCdnRequestTime, which onTransferStart needs before it computes
            // cdnRequestCost.
            it.prepareMediaSourceCost = System.currentTimeMillis() - it.startTime
            it.startCdnRequestTime = System.currentTimeMillis()
        }
    }

    fun onTransferStart() {
        livePlayPerformanceModel?.let {
            // Without a prior onTransferInitializing on this model, no CDN cost is recorded.
            if (it.startCdnRequestTime > 0) {
                it.cdnRequestCost = System.currentTimeMillis() - it.startCdnRequestTime
            }
        }
    }

    fun onStartReadFlvHeader() {
        livePlayPerformanceModel?.let {
            it.startReadFlvHeaderTime = System.currentTimeMillis()
        }
    }

    fun onReadFlvHeaderFinished() {
        livePlayPerformanceModel?.let {
            // Each Finished hook subtracts the start time from its matching onStart hook, so the
            // pair must run in order on the same model.
            it.flvHeaderCost = System.currentTimeMillis() - it.startReadFlvHeaderTime
        }
    }

    fun onStartReadFlvScriptTag() {
        livePlayPerformanceModel?.let {
            it.startReadScriptTagTime = System.currentTimeMillis()
        }
    }

    fun onReadFlvScriptTagFinished() {
        livePlayPerformanceModel?.let {
            it.flvScrpitTagCost = System.currentTimeMillis() - it.startReadScriptTagTime
        }
    }

    fun onStartReadAudioHeader() {
        livePlayPerformanceModel?.let {
            it.startReadAudioHeaderTime = System.currentTimeMillis()
        }
    }

    fun onReadAudioHeaderFinished() {
        livePlayPerformanceModel?.let {
            it.audioHeaderTagCost = System.currentTimeMillis() - it.startReadAudioHeaderTime
        }
    }

    fun onStartReadFirstVideoTag() {
        livePlayPerformanceModel?.let {
            it.startReadFirstVideoTagTime = System.currentTimeMillis()
        }
    }

    fun onReadFirstVideoTagFinished() {
        livePlayPerformanceModel?.let {
            it.firstVideoTagCost = System.currentTimeMillis() - it.startReadFirstVideoTagTime
        }
    }

    fun onStartReadSecondVideoTag() {
        livePlayPerformanceModel?.let {
            it.startReadSecondVideoTagTime = System.currentTimeMillis()
        }
    }

    fun onReadSecondVideoTagFinished() {
        livePlayPerformanceModel?.let {
            it.endReadSecondVideoTagTime = System.currentTimeMillis()
            // The end time is always stored for startPlay's decode cost, but the tag cost needs a
            // recorded start.
            if (it.startReadSecondVideoTagTime > 0) {
                it.secondVideoTagCost =
                    it.endReadSecondVideoTagTime - it.startReadSecondVideoTagTime
            }
        }
    }

    /**
     * A Kotlin object is initialized on first access, so the shared instance is created lazily.
     */
    private object SingletonHolder {
        val livePerformanceStatistic = XmLivePerformanceStatistic()
    }

    companion object {
        @JvmStatic
        val instance = SingletonHolder.livePerformanceStatistic
    }
}
