/*
 * Measures how long the current track has really been playing against server-supplied timers, and
 * reports to the server when a timer's second thresholds are crossed. updateTimers installs the
 * active timers for a track and carries over unexpired progress from cachedTimers, which
 * loadTimers fills from MMKV at startup. A main-looper handler runs check every 3 seconds. While
 * the player is in state 3 on the same trackId, timersPlaying adds elapsed time, saves progress
 * periodically and calls reportWhenTimerMatch. That method fetches a nonce, and report then posts
 * an encrypted, signed payload.
 */
package com.ximalaya.ting.android.host.manager.statistic.realtime

import android.os.Handler
import android.os.Looper
import com.ximalaya.ting.android.configurecenter.ConfigureCenter
import com.ximalaya.ting.android.encryptservice.EncryptUtil
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.host.util.EncryptProxy
import com.ximalaya.ting.android.host.util.GsonUtils
import com.ximalaya.ting.android.host.util.RsaUtil
import com.ximalaya.ting.android.im.xchat.net.groupinfo.http.XChatGroupUrlConstants
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService
import com.ximalaya.ting.android.opensdk.player.statistic.PlayIdManager
import com.ximalaya.ting.android.opensdk.player.statistic.RealTimeStatistics
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil
import com.ximalaya.ting.android.xmutil.Logger
import java.util.LinkedHashMap

object TrackRealTimeStatistics : RealTimeStatistics {

    internal const val TAG = "TrackRealTimeST"
    private const val MMKV = "TrackRealTimerKV"
    /**
     * Seconds between saves of a playing timer to MMKV. init replaces it with the config value,
     * which defaults to 9.
     */
    private var saveConfigInterval = 9

    /**
     * Holds timers by id, both those loaded from disk and those built by updateTimers. It is the
     * fallback for getPlayDurationById and the source of carried-over progress.
     */
    private val cachedTimers: MutableMap<String, TimerChecker> = LinkedHashMap()
    private val handler = Handler(Looper.getMainLooper())

    private var playId: String? = ""
    private var trackId = 0L
    /**
     * Null until updateTimers runs. Only these timers accumulate time or report.
     */
    private var timers: List<TimerChecker>? = null

    /**
     * Posts itself again after every check, so once init starts it, the 3-second loop never stops.
     */
    private val scheduleRunnable: Runnable = Runnable {
        check()
        scheduleNext()
    }

    init {
        saveConfigInterval = ConfigureCenter.getInstance().getInt("android", "TrackRealTimeStatisticsInterval", 9)
        Logger.d(TAG, "saveConfigInterval = $saveConfigInterval")
        // Runs before any updateTimers body, because calling updateTimers first triggers this
        // init, so persisted progress is already available to be reused.
        loadTimers()
        scheduleNext()

        val playerService = XmPlayerService.getPlayerSrvice()
        playerService?.setRealTimeStatistics(this)
    }

    private fun loadTimers() {
        val now = System.currentTimeMillis()
        val kv = MMKVUtil.getInstance(MMKV)
        val keys = kv.allKeys
        keys?.forEach { key ->
            val value = kv.getString(key)
            val timerChecker = GsonUtils.parseJson(value, TimerChecker::class.java)
            // Entries that fail to parse or have already expired are deleted from storage instead
            // of loaded.
            if (timerChecker != null && timerChecker.expireTime > now) {
                cachedTimers[key] = timerChecker
                Logger.d(
                    TAG, "loadTimers, " +
                            " timerId = ${timerChecker.id}, " +
                            "lastReportTs = ${timerChecker.lastReportTs}, " +
                            "duration = ${timerChecker.duration}"
                )
            } else {
                kv.removeByKey(key)
            }
        }
    }

    /**
     * Result is in milliseconds: the active timer wins, then the cached one, then 0.
     */
    override fun getPlayDurationById(id: String): Long {
        val d = timers?.find { it.id == id }?.duration
        if (d != null) {
            return d
        }
        return cachedTimers[id]?.duration ?: 0
    }

    private fun saveTimer(timerChecker: TimerChecker) {
        cachedTimers[timerChecker.id] = timerChecker
        val kv = MMKVUtil.getInstance(MMKV)
        val json = GsonUtils.toJson(timerChecker)
        // The in-memory cache is updated even when serialization yields nothing to store.
        if (!json.isNullOrEmpty()) {
            kv.saveString(timerChecker.id, json)
        }
    }

    private fun scheduleNext() {
        handler.postDelayed(scheduleRunnable, 3000)
    }

    private fun check() {
        val playerService = XmPlayerService.getPlayerSrvice()
        val playerControl = playerService?.mPlayerControl
        // player state 3 means playing
        val isPlaying =
            playerControl != null && playerService != null && playerControl.playerState == 3
        val playableModel = playerService?.currPlayModel
        // Requiring a non-zero trackId stops counting before updateTimers has set a track. If a
        // different track is playing, all timers are treated as paused.
        if (isPlaying && playableModel?.dataId == trackId && trackId != 0L) {
            timersPlaying()
        } else {
            timersPause()
        }
    }

    private fun timersPlaying() {
        val now = System.currentTimeMillis()
        timers?.forEach { timer ->
            if (timer.expireTime >= now) {
                // A zero lastPlayingTs marks a fresh resume, so the first tick only stamps the
                // time. Each span is capped at 3000, so ticks at 1000 and 4200 add 3000 ms, not
                // 3200.
                if (timer.lastPlayingTs != 0L) {
                    val span = now - timer.lastPlayingTs
                    timer.duration += span.coerceAtMost(3000)
                }
                timer.lastPlayingTs = now

                Logger.d(TAG, "playing ${timer.id}, d = ${timer.duration}")
                reportWhenTimerMatch(timer)
                // The timer is saved only after more than saveConfigInterval*1000 ms since
                // lastSaveTs, which is 9000 ms with the default.
                if (now - timer.lastSaveTs > saveConfigInterval * 1000) {
                    timer.lastSaveTs = now
                    saveTimer(timer)
                }
            } else {
                // The expired timer leaves the cache but stays in timers. Its stored copy is
                // removed by loadTimers on the next start.
                cachedTimers.remove(timer.id)
            }
        }
    }

    private fun reportWhenTimerMatch(timerChecker: TimerChecker) {
        val now = System.currentTimeMillis()
        val times = timerChecker.reportTimes
        // reportTimes hold whole seconds as strings. With duration 31500, d is 31, so threshold
        // "30" matches. At exactly 30000 it does not, because the test is strict.
        times.forEach { timeStr ->
            val time = timeStr.toInt()
            val d = timerChecker.duration / 1000
            if (d > time) {
                if (timerChecker.reportedTs?.contains(time) != true) {
                    // lastReportTs is shared by all thresholds of a timer and is set before the
                    // request. This allows at most one attempt per timer per 10 seconds, whether
                    // or not the attempt succeeds.
                    if (now - timerChecker.lastReportTs > 10000) { //至少必须10秒
                        timerChecker.lastReportTs = now
                        Logger.d(TAG, "    === report ${timerChecker.id}, $time, d = ${timerChecker.duration}")
                        getNonceReport(timerChecker, time)
                    }
                }
            }
        }
    }

    private fun getNonceReport(timerChecker: TimerChecker, duration: Int) {
        // Only the first nonce is used. Errors are ignored, and the threshold stays unreported, so
        // it is retried on a later tick.
        CommonRequestM.getNonceRequest(null, object : IDataCallBack<List<String>> {
            override fun onSuccess(result: List<String>?) {
                if (result != null) {
                    val nonce = result.firstOrNull()
                    if (nonce != null) {
                        report(timerChecker, duration, nonce)
                    }
                }
            }

            override fun onError(code: Int, message: String) {

            }
        })
    }

    internal fun report(
        timerChecker: TimerChecker,
        duration: Int,
        nonce: String
    ) {
        val playerService = XmPlayerService.getPlayerSrvice()
        // Album and track ids come from whatever is playing when the nonce arrives. A model that
        // is not a Track sends nothing.
        val playableModel = playerService?.currPlayModel ?: return
        if (playableModel is Track) {
            val realPlayId = playId ?: PlayIdManager.generatePlayId()
            val albumId = playableModel.album?.albumId ?: 0L
            val trackId = playableModel.dataId
            val realDuration = duration

            val data = ReportData(timerChecker.bizType, realDuration, realPlayId, albumId, trackId)

            val url =
                XChatGroupUrlConstants.getServerNetAddressHost() + "nyx/track/duration/report"
            val json = GsonUtils.toJson(data)
            // The encrypted JSON and the nonce go in first, then addSignature adds its fields to
            // this same map.
            val params: MutableMap<String, String> = LinkedHashMap()
            params["params"] = RsaUtil.encrypt(json)
            params["nonce"] = nonce
            addSignature(params)

            CommonRequestM.basePostRequest(url, params, object : IDataCallBack<String?> {
                override fun onSuccess(data: String?) {
                    Logger.d(TAG, "    === report success $data")
                    // The threshold is recorded only on success, which is what stops
                    // reportWhenTimerMatch from sending it again.
                    if (timerChecker.reportedTs == null) {
                        timerChecker.reportedTs = LinkedHashSet()
                    }
                    timerChecker.reportedTs?.add(duration)
                }

                override fun onError(code: Int, message: String?) {
                    Logger.d(TAG, "    === report error $code, $message")
                }
            }, { content -> content })
        }
    }

    private fun addSignature(params: MutableMap<String, String>) {
        val ctx = BaseApplication.getMyApplicationContext()
        EncryptUtil.getInstance(ctx).addImageSignature(ctx, params)
        EncryptProxy.checkAndUploadTracerPid(false)
    }

    /**
     * Clearing lastPlayingTs keeps the time spent paused out of the next playing span.
     */
    private fun timersPause() {
        timers?.forEach { timer ->
            timer.lastPlayingTs = 0
        }
    }

    /**
     * Replaces the active timers for a track. Entries missing id, bizType, expireTime or
     * reportTimes are dropped, and a null wrapper sets timers to null, which stops all
     * accumulation. Each new TimerChecker replaces its cache entry but reaches disk only at the
     * next periodic save.
     */
    @JvmStatic
    fun updateTimers(timerWrapper: StatisticsTimerWrapper?, trackId: Long, playId: String?) {
        this.playId = playId
        this.trackId = trackId

        val now = System.currentTimeMillis()
        timers = timerWrapper?.timers?.mapNotNull { timer ->
            val timerId = timer.id
            val bizType = timer.bizType
            val expireTime = timer.expireTime
            val times = timer.reportTimes
            if (timerId == null ||
                bizType == null ||
                expireTime == null ||
                times.isNullOrEmpty()
            ) {
                return@mapNotNull null
            }
            var temp: TimerChecker? = cachedTimers[timerId]
            // Expired cached progress is discarded, so the timer starts again from zero duration
            // with no reported thresholds.
            if (temp != null && temp.expireTime <= now) {
                temp = null
            }
            Logger.d(TAG, "updateTimers, playId = $playId, " +
                    " timerId = $timerId, times = $times")
            val duration = temp?.duration ?: 0L
            val lastReportTs = temp?.lastReportTs ?: 0L
            val reportedSet = temp?.reportedTs
            val timerChecker = TimerChecker(
                timerId,
                bizType,
                expireTime,
                duration,
                lastReportTs,
                reportedSet,
                times
            )
            cachedTimers[timerId] = timerChecker
            timerChecker
        }
    }
}
