/*
 * Turns playback lifecycle events into play-statistics updates. Each public entry point adjusts a
 * PlayStatisticsRecord, persists it through PlayStatisticsRecordManager and passes a labelled
 * event to the callback from PlayStatisticsUtil when one is set. The start paths fold the last
 * segment's played and listened durations into the totals and arm a main-thread heartbeat; the
 * pause, switch, completion and kill paths cancel it. While armed, heartBeat re-posts itself every
 * interval, saving and reporting the record on each tick. updateProgress runs separately: it flags
 * valid and complete plays once per record and saves at once when either flag flips.
 */
package com.ximalaya.ting.android.opensdk.player.statistics.manager

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService
import com.ximalaya.ting.android.opensdk.player.statistics.model.PlayStatisticsRecord
import com.ximalaya.ting.android.opensdk.player.statistics.util.PlayStatisticsUtil
import com.ximalaya.ting.android.routeservice.RouterServiceManager
import com.ximalaya.ting.android.routeservice.service.xdcs.IXdcsPost
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil
import com.ximalaya.ting.android.xmutil.Logger

/**
 * 心跳检查消息
 */
private const val MSG_TRACK_UPLOAD = 0x01
private const val TAG = "XmStatisticsEventManager"

class EventManager private constructor() {
    private var mCurPlayRecord: PlayStatisticsRecord? = null
    /**
     * Heartbeat period in milliseconds, set once in init.
     */
    private var mIntervalCheckTime: Long
    private var mHandler: Handler?

    var mProcessKilledUploaded = false
    
    /**
     * Passed as the played duration of the switch event in soundSwitch; this class only reads it.
     */
    var mXdcsPlayedPosition = 0L

    init {
        // Ticks run on the main thread and read mCurPlayRecord when they are delivered, not when
        // they were posted.
        mHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (msg.what == MSG_TRACK_UPLOAD) {
                    heartBeat(mCurPlayRecord)
                }
            }
        }
        // 获取动态配置心跳间隔时间
        val configTime: Long = MMKVUtil.getInstance()
                .getInt(
                    "key_heart_beat_play_dau_interval_time_second_1",
                    10).toLong()
        // Converts seconds to milliseconds, so a stored 15 gives 15000; a stored value of 0 or
        // less falls back to 10000.
        mIntervalCheckTime = if (configTime > 0) configTime * 1000 else 10 * 1000L
        Logger.d(TAG, "mIntervalCheckTime=$mIntervalCheckTime")
    }

    companion object {
        private val sEventManager = EventManager()
        fun getInstance(): EventManager {
            return sEventManager
        }
    }

    /**
     * Cancels any pending tick and drops the old record before arming, so this path leaves at most
     * one tick queued; a null record just stops the heartbeat.
     */
    private fun postCheck(record: PlayStatisticsRecord?) {
        mCurPlayRecord = null
        mHandler?.removeMessages(MSG_TRACK_UPLOAD)
        if (record == null) return
        mCurPlayRecord = record
        mHandler?.sendEmptyMessageDelayed(MSG_TRACK_UPLOAD, mIntervalCheckTime)
    }

    private fun clearHeartBeatCheck() {
        mCurPlayRecord = null
        mHandler?.removeMessages(MSG_TRACK_UPLOAD)
    }

    /**
     * Closes the previous segment: its durations join the totals and reset to zero, and the
     * uploaded flag clears so a later kill can report again. Then the start time moves and the
     * heartbeat starts.
     */
    private fun processOnStartPlay(record: PlayStatisticsRecord?, startPos: Int) {
        record ?: return
        // 累加时长
        record.totalPlayedDuration += record.playedDuration
        record.totalListenedDuration += record.listenedDuration
        // 重置时长
        record.playedDuration = 0L
        record.listenedDuration = 0F
        // 重置上传
        record.curRecordUploaded = false
        // 更新开始时间
        record.updateStartTime(startPos)
        postCheck(record)
    }

    private fun savePlayRecord(record: PlayStatisticsRecord?) {
        PlayStatisticsRecordManager.getInstance().savePlayRecord(record)
    }

    private fun startPlay(event: String, record: PlayStatisticsRecord?) {
        val callback = PlayStatisticsUtil.getStatisticsCallback()
        callback?.startPlay(event, record)
    }

    /**
     * playedDuration defaults to 0 for events that carry no duration.
     */
    private fun stopPlay(
        event: String,
        record: PlayStatisticsRecord?,
        playedDuration: Long = 0L
    ) {
        val callback = PlayStatisticsUtil.getStatisticsCallback()
        callback?.stopPlay(event, record, playedDuration)
    }

    private fun processStarted(
        event: String,
        record: PlayStatisticsRecord?,
        playedDuration: Long
    ) {
        val callback = PlayStatisticsUtil.getStatisticsCallback()
        callback?.processStarted(event, record, playedDuration)
    }

    // 起播
    fun onPlayStart(record: PlayStatisticsRecord?, position: Int) {
        Logger.i(TAG, "EventManager 起播，跳过头尾=${record?.headSkip}, head=${record?.head}, ${record?.trackTitle}")
        processOnStartPlay(record, position)
        savePlayRecord(record)
        startPlay("启播", record)
    }

    // 继续播放
    fun pauseToStart(record: PlayStatisticsRecord?, position: Int) {
        Logger.i(TAG, "EventManager 暂停 -> 起播 ${record?.trackTitle}")
        processOnStartPlay(record, position)
        savePlayRecord(record)
        startPlay("继续播放", record)
    }

    // 杀进程起播
    fun processKilledToStart(record: PlayStatisticsRecord?, startPos: Int) {
        Logger.i(TAG, "EventManager 杀进程 -> 继续播放 ${record?.trackTitle}")
        processOnStartPlay(record, startPos)
        savePlayRecord(record)
        startPlay("杀进程_继续播放", record)
    }

    /**
     * Folds durations like the start path, but records the end time and neither clears the
     * uploaded flag nor touches the heartbeat.
     */
    private fun processOnPausePlay(record: PlayStatisticsRecord?, pausePos: Int) {
        if (record == null) return
        // 累加时长
        record.totalPlayedDuration += record.playedDuration
        record.totalListenedDuration += record.listenedDuration
        // 重置时长
        record.playedDuration = 0L
        record.listenedDuration = 0F
        // 更新结束时间
        record.updateEndTime(pausePos)
    }

    // 杀进程
    fun processKilled(record: PlayStatisticsRecord?) {
        // curRecordUploaded blocks a second kill report for the same segment; saving and
        // cancelling the heartbeat happen either way.
        if (record != null && !record.curRecordUploaded) {
            record.curRecordUploaded = true
            Logger.i(TAG, "EventManager 杀进程 -> 结束播放 ${record?.trackTitle}")
            stopPlay("杀进程", record, 0L)
            mProcessKilledUploaded = true
        }
        savePlayRecord(record)
        clearHeartBeatCheck()
    }

    fun processStarted(record: PlayStatisticsRecord?, playedDuration: Long) {
        // Marks the record as reported so a later processKilled skips it, then forwards the given
        // duration.
        record?.curRecordUploaded = true
        Logger.i(TAG, "EventManager 杀进程 -> 结束播放 2 ${record?.trackTitle}")
        processStarted("杀进程_启动", record, playedDuration)
    }

    // 起播 -> 暂停
    fun startToPause(
        record: PlayStatisticsRecord?,
        position: Int,
        uploadTrace: Boolean = true
    ) {
        Logger.i(TAG, "EventManager 起播 -> 暂停 ${record?.trackTitle}")
        // The end time is set before stopPlay so the callback sees the pause position;
        // processOnPausePlay sets it again after folding the durations.
        record?.updateEndTime(position)
        if (uploadTrace) stopPlay("暂停", record)
        processOnPausePlay(record, position)
        savePlayRecord(record)
        clearHeartBeatCheck()
    }

    // 切歌
    fun soundSwitch(
        record: PlayStatisticsRecord?,
        position: Int?,
        uploadTrace: Boolean = true
    ) {
        Logger.i(TAG, "EventManager 切歌 ${record?.trackTitle}")
        // A null or zero position keeps the stored end time.
        if (position != null && position > 0) record?.updateEndTime(position)
        savePlayRecord(record)
        if (uploadTrace) stopPlay("切歌", record, mXdcsPlayedPosition)
        clearHeartBeatCheck()
    }

    // 播放完成
    fun playComplete(record: PlayStatisticsRecord?, tailSkip: Boolean, tail: Int) {
        Logger.i(TAG, "EventManager 播放完，跳过头尾=$tailSkip, tail=$tail, ${record?.trackTitle}")
        savePlayRecord(record)
        stopPlay("播放完", record, 0)
        clearHeartBeatCheck()
    }

    // 心跳上报
    fun heartBeat(record: PlayStatisticsRecord?) {
        record ?: return
        val isPlaying = XmPlayerService.getPlayerSrvice()?.isPlaying() ?: false
        val checkPlaying: Boolean
        // When the stored flag is on and the player service reports not playing or is absent, the
        // tick counts as an error. It is logged, and sent to XDCS only in debug or beta builds.
        // The method then returns without re-posting, which ends the heartbeat until the next
        // start.
        if (MMKVUtil.getInstance()
                .getBoolean("key_check_heart_beat_check_playing", false)) {
            checkPlaying = !isPlaying
        } else {
            checkPlaying = false
        }
        if (checkPlaying) {
            // 缺陷上报
            val track = XmPlayerService.getPlayerSrvice()?.getCurrPlayModel()
            val errorDetail =
                "id=${(track as? Track)?.dataId},trackTitle=${(track as? Track)?.trackTitle}"
            Logger.e(TAG, "heartBeat error = $errorDetail")
            if (ConstantsOpenSdk.isDebug || PlayStatisticsUtil.getStatisticsCallback()?.isBetaVersion() == true) {
                try {
                    RouterServiceManager.getInstance().getService(IXdcsPost::class.java)
                        ?.statErrorToXDCS("HeartBeatErrorUpload", errorDetail.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return
        }
        Logger.i(TAG, "EventManager 心跳")
        // 重置定时
        mHandler?.sendEmptyMessageDelayed(MSG_TRACK_UPLOAD, mIntervalCheckTime)
        savePlayRecord(record)
        PlayStatisticsUtil.getStatisticsCallback()
            ?.heartBeat("心跳", record, mIntervalCheckTime)
    }

    fun updateProgress(record: PlayStatisticsRecord, playedDuration: Long, listenedNatureDuration: Float, duration: Int) {
        // duration is in seconds and divides the played milliseconds below, so a value of zero or
        // less is rejected first.
        if (duration <= 0) return
        Logger.d(TAG, "updateProgress playedDuration=${(record.lastPlayedDuration + playedDuration) / 1000}, listenedNatureDuration=${(listenedNatureDuration + record.lastListenedDuration) / 1000}, ${record.trackTitle}")
        var isOutlier = false
        // 更新播放时长
        val curPlayedDuration = record.lastPlayedDuration + playedDuration
        // 更新有效播放
        if (!record.validPlay && (curPlayedDuration >= (60 * 4_000L) || (curPlayedDuration / 1000f / duration) >= 0.4f)) {
            record.validPlay = true
            validPlay(record)
            isOutlier = true
        }
        // 更新完整收听
        if (!record.completePlay && ((duration <= 600 && (curPlayedDuration / 1000f / duration) >= 0.9f) || (duration >= 600 && curPlayedDuration >= 60 * 9_000L))) {
            record.completePlay = true
            completePlay(record)
            isOutlier = true
        }
        // 批量上传但是异常时立即上传
        PlayStatisticsRecordManager.getInstance().savePlayRecord(record, !isOutlier)
    }

    // 有效播放上报
    private fun validPlay(record: PlayStatisticsRecord?) {
        Logger.i(TAG, "EventManager 有效播放统计 ${record?.trackTitle}")
        PlayStatisticsUtil.getStatisticsCallback()?.validPlay(record)
    }

    // 完播上报
    private fun completePlay(record: PlayStatisticsRecord?) {
        Logger.i(TAG, "EventManager 播放完统计 ${record?.trackTitle}")
        PlayStatisticsUtil.getStatisticsCallback()?.completePlay(record)
    }

    /**
     * Wipes the whole statistics MMKV file on the record manager's worker thread.
     */
    fun clearRecord() {
        Logger.i(TAG, "EventManager clearRecord")
        PlayStatisticsRecordManager.getInstance().clearRecord()
    }
}
