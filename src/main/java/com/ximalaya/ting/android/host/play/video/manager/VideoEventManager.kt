/*
 * Turns video playback events (start, resume, pause, track switch, completion, process kill,
 * progress and heart beat) into statistics traces and persisted records. Each event updates a
 * VideoPlayStatisticsRecord, reports it through VideoPlayStatisticsTrace and saves it via
 * VideoPlayStatisticsRecordManager. Starting and resuming fold the previous segment's counters
 * into the totals and schedule a delayed heart-beat message on the handler given to setHandler.
 * Pausing, switching, completing and a killed process cancel that message. The last traced track
 * and whether its last trace was a start or a pause are kept, so a track switch reports a stop
 * only after a start, unless a stored switch overrides this.
 */
package com.ximalaya.ting.android.host.play.video.manager

import android.os.Handler

import com.ximalaya.ting.android.host.play.video.model.VideoPlayStatisticsRecord
import com.ximalaya.ting.android.host.play.video.trace.VideoPlayStatisticsTrace
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil
import com.ximalaya.ting.android.xmutil.Logger


private const val TAG = "XmVideoStatisticsEventManager"
private const val CHECK_DEFAULT_DURATION = 300 // 5分钟
private const val MSG_WHAT_HEART_BEAT_CHECK = 3 // 心跳检查

/**
 * desc: 视频播放事件处理的总入口
 *      此类只针对播放事件做处理
 */
class VideoEventManager {

    /**
     * Record for which a heart-beat check is pending; null when none is scheduled.
     */
    private var mCurPlayRecord: VideoPlayStatisticsRecord? = null
    /**
     * Receives the heart-beat messages; while it is null nothing is scheduled or cancelled, so
     * setHandler must be called before playback events for heart beats to run.
     */
    private var mHandler: Handler? = null

    /**
     * Heart-beat delay in milliseconds.
     */
    private var mIntervalCheckTime = CHECK_DEFAULT_DURATION * 1000L

    /**
     * Track id of the last start or pause trace and its kind: 1 after a start or resume, 2 after a
     * pause, and (0, 0) before any.
     */
    private var mRecordLastTracePair: Pair<Long, Int> = Pair(0L, 0)

    companion object {

        private val sEventManager = VideoEventManager()

        fun getInstance() = sEventManager
    }

    init {
        /**
         * 心跳埋点时间间隔
         */
        var intervalTime = MMKVUtil.getInstance().getInt("key_heart_beat_play_dau_interval_time_second_1", CHECK_DEFAULT_DURATION)
        // A stored value of 0 or less falls back to the default; e.g. -1 gives 300 * 1000 = 300000
        // ms, while 60 gives 60000 ms.
        mIntervalCheckTime = if (intervalTime > 0) intervalTime * 1000L else CHECK_DEFAULT_DURATION * 1000L
        Logger.d(TAG, "mIntervalCheckTime=$mIntervalCheckTime")
    }

    fun setHandler(handler: Handler?) {
        mHandler = handler
    }

    /**
     * Cancels any pending check first, so at most one heart-beat message is queued, then schedules
     * a new one an interval later for the given record; a null record only cancels.
     */
    private fun postCheck(record: VideoPlayStatisticsRecord?) {
        mCurPlayRecord = null
        mHandler?.removeMessages(MSG_WHAT_HEART_BEAT_CHECK)

        if (record == null) {
            return
        }

        mCurPlayRecord = record
        mHandler?.sendEmptyMessageDelayed(MSG_WHAT_HEART_BEAT_CHECK, mIntervalCheckTime)
    }

    private fun clearHeartBeatCheck() {
        mCurPlayRecord = null
        mHandler?.removeMessages(MSG_WHAT_HEART_BEAT_CHECK)
    }

    /**
     * Adds the finished segment's played and listened durations to the totals and zeroes them, so
     * a new segment counts from pos; e.g. a total of 60000 and a segment of 15000 become 75000 and
     * 0.
     */
    private fun processOnPlay(record: VideoPlayStatisticsRecord?, pos: Int) {
        if (record == null) {
            return
        }
        record.totalPlayedDuration = record.totalPlayedDuration + record.playedDuration
        record.totalListenedDuration = record.totalListenedDuration + record.listenedDuration

        // reset values
        record.playedDuration = 0L
        record.listenedDuration = 0F

        record.updateStartTime(pos.toLong())
    }

    /**
     * 开始播放
     */
    fun onPlayStart(record: VideoPlayStatisticsRecord?, position: Int) {
        if (record == null) {
            return
        }

        mRecordLastTracePair = Pair(record.trackId, 1)

        Logger.i(TAG, "起播 position=$position, ${record.title}")
        // Folding runs before startPlay, so the trace sees fresh segment counters and the new
        // start position.
        processOnPlay(record, position)
        VideoPlayStatisticsTrace.startPlay("启播", record)
        VideoPlayStatisticsRecordManager.getInstance().savePlayRecord(record)
        postCheck(record)
    }

    /**
     * 暂停 到 开始
     */
    fun pauseToStart(record: VideoPlayStatisticsRecord?, position: Int) {
        if (record == null) {
            return
        }

        mRecordLastTracePair = Pair(record.trackId, 1)

        Logger.i(TAG, "暂停 -> 起播 ${record.title}")
        processOnPlay(record, position)
        VideoPlayStatisticsTrace.startPlay("暂停_播放", record)
        VideoPlayStatisticsRecordManager.getInstance().savePlayRecord(record)
        postCheck(record)
    }

    /**
     * 进程被杀
     */
    fun processKilled(record: VideoPlayStatisticsRecord?) {
        if (record == null) {
            return
        }
        Logger.i(TAG, "杀进程 -> 结束播放 ${record.title}")
        // Unlike a pause, this folds no segment counters into the totals and leaves the last-trace
        // pair unchanged.
        VideoPlayStatisticsTrace.stopPlay("杀进程", record)
        VideoPlayStatisticsRecordManager.getInstance().savePlayRecord(record)

        clearHeartBeatCheck()
    }

    /**
     * 进程被杀 -> 开始播放
     */
    fun processKilledToStart(record: VideoPlayStatisticsRecord?, startPos: Int) {
        // Nothing for now
    }

    private fun processOnPausePlay(record: VideoPlayStatisticsRecord?) {
        if (record == null) {
            return
        }

        record.totalPlayedDuration = record.totalPlayedDuration + record.playedDuration
        record.totalListenedDuration = record.totalListenedDuration + record.listenedDuration

        // reset values
        record.playedDuration = 0L
        record.listenedDuration = 0F
    }

    /**
     * 开始 到 暂停
     */
    fun startToPause(record: VideoPlayStatisticsRecord?) {
        if (record == null) {
            return
        }

        mRecordLastTracePair = Pair(record.trackId, 2)

        Logger.i(TAG, "起播 -> 暂停 ${record.title}")
        // stopPlay runs before the counters are folded, so the pause trace still sees this
        // segment's playedDuration and listenedDuration.
        VideoPlayStatisticsTrace.stopPlay("暂停", record)
        processOnPausePlay(record)
        VideoPlayStatisticsRecordManager.getInstance().savePlayRecord(record)
        clearHeartBeatCheck()
    }

    /**
     * 切歌
     */
    fun soundSwitch(record: VideoPlayStatisticsRecord?) {
        if (record == null) {
            return
        }

        Logger.i(TAG, "切歌 ${record.title}")

        // 开关打开时直接上报，否则仅在同一条的上次埋点为起播时上报
        if (MMKVUtil.getInstance().getBoolean("key_video_play_trace_sound_switch_upload", false)) {
            val str = "切歌"
            VideoPlayStatisticsTrace.stopPlay(str, record)
        } else if (mRecordLastTracePair.first > 0 && record.trackId == mRecordLastTracePair.first) {
            if (mRecordLastTracePair.second == 1) {
                val str = "切歌"
                VideoPlayStatisticsTrace.stopPlay(str, record)
            } else {
                Logger.d(TAG, "soundSwitch 不上报埋点, mRecordLastTracePair=$mRecordLastTracePair")
            }
        } else {
            Logger.d(TAG, "soundSwitch 不上报埋点, mRecordLastTracePair=$mRecordLastTracePair")
        }

        VideoPlayStatisticsRecordManager.getInstance().savePlayRecord(record)
        clearHeartBeatCheck()
    }

    /**
     * 播放完
     */
    fun playComplete(record: VideoPlayStatisticsRecord?) {
        if (record == null) {
            return
        }

        Logger.i(TAG, "播放完 ${record.title}")
        VideoPlayStatisticsTrace.stopPlay("播放完", record)
        VideoPlayStatisticsRecordManager.getInstance().savePlayRecord(record)
        clearHeartBeatCheck()
    }

    /**
     * 心跳上报
     */
    fun heartBeat(record: VideoPlayStatisticsRecord?) {
        if (record == null) {
            return
        }
        Logger.i(TAG, "EventManager 心跳上报")
        // Re-arms the next check before saving and tracing, so heart beats repeat every interval
        // until an event cancels them; mCurPlayRecord is not changed here.
        mHandler?.sendEmptyMessageDelayed(MSG_WHAT_HEART_BEAT_CHECK, mIntervalCheckTime)
        VideoPlayStatisticsRecordManager.getInstance().savePlayRecord(record)
        VideoPlayStatisticsTrace.heartBeat("心跳上报", record, mIntervalCheckTime)
    }

    /**
     * 播放进度更新的时候需要 记录 播放进度，是否【有效播放】 和 【播放完】判断
     */
    fun updateProgress(record: VideoPlayStatisticsRecord) {

        // A zero or negative duration would make the ratio checks meaningless, so such records are
        // neither checked nor saved.
        if (record.duration <= 0) {
            return
        }

        Logger.d(TAG, "updateProgress playedDuration=${record.playedDuration / 1000}, " +
                "listenedDuration=${record.listenedDuration / 1000}, duration=${record.duration / 1000}, " +
                "title=${record.title}")

        var needUpdate = true
        // Finished segments plus the running one.
        val totalPlay = record.totalPlayedDuration + record.playedDuration

        // 有效播放 有效时播放满 4分钟 或者 媒体时长的 40% 后出现
        if (!record.validPlay && (totalPlay >= 4 * 60 * 1000L
                        || totalPlay * 1F / record.duration >= 0.4F)) {
            record.validPlay = true
            needUpdate = false
            validPlay(record)
        }

        // 播放完 ( 播放进度 >= 总时长 90%) 或 （大于10分钟且播放进度 >= 总时长 9 分钟）
        if (!record.completePlay && (record.duration <= 10 * 60 * 1000 && totalPlay * 1F / record.duration >= 0.9F
                        || record.duration >= 10 * 60 * 1000 && totalPlay >= 9 * 60 * 1000)) {
            record.completePlay = true
            needUpdate = false
            completePlay(record)
        }

        // 未触发统计时按频率控制保存播放记录
        VideoPlayStatisticsRecordManager.getInstance().savePlayRecord(record, needUpdate)
    }

    /**
     * 上传有效播放
     */
    private fun validPlay(record: VideoPlayStatisticsRecord) {
        Logger.i(TAG, "EventManager 有效播放统计 ${record.title}")
        VideoPlayStatisticsTrace.validPlay(record)
    }

    /**
     * 上传播放完统计
     */
    private fun completePlay(record: VideoPlayStatisticsRecord) {
        Logger.i(TAG, "EventManager 播放完统计 ${record.title}")
        VideoPlayStatisticsTrace.completePlay(record)
    }

}
