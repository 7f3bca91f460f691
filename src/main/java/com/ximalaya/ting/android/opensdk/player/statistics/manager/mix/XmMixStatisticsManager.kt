/*
 * Tracks play sessions of mixed playback and reports start and stop events to the statistics
 * callback from `PlayStatisticsUtil`. The player hooks look up or create a `PlayStatisticsRecord`
 * in `mRecordMap` under the caller's Double key. They refresh its durations from the wall-clock
 * time elapsed since `startSysTime`, then persist it through `MixPlayStatisticsRecordManager` so
 * it survives process death. `startPlay` and `stopPlay` both fold the current segment into the
 * running totals. At construction, `initRecord` settles the records left over from the previous
 * process.
 */
package com.ximalaya.ting.android.opensdk.player.statistics.manager.mix

import androidx.collection.ArrayMap

import com.ximalaya.ting.android.opensdk.player.statistic.XmStatisticsManager
import com.ximalaya.ting.android.opensdk.player.statistics.model.PlayStatisticsRecord
import com.ximalaya.ting.android.opensdk.player.statistics.util.PlayStatisticsUtil
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil
import com.ximalaya.ting.android.xmutil.Logger

private const val TAG_EVENT = "XmMixStatisticsManagerEvent"

private const val TAG = "XmMixStatisticsManager"

/**
 * @desc 混播的播放统计管理类
 */
class XmMixStatisticsManager private constructor() {
    companion object {
        fun getInstance() = sXmPlayStatisticsManager
        private val sXmPlayStatisticsManager = XmMixStatisticsManager()
    }

    /**
     * In-memory sessions keyed by the caller's Double key. An entry is added on the first play of
     * a key and is removed only when playback pauses with state "stop".
     */
    private val mRecordMap: ArrayMap<Double, PlayStatisticsRecord> =
        ArrayMap<Double, PlayStatisticsRecord>()

    init {
        // Runs once, when the singleton is created, so stored records from an earlier process are
        // reported before any new event arrives.
        initRecord()
    }

    /**
     *   播放状态变化
     */
    fun onMixStatusChanged(
        key: Double,
        isPlaying: Boolean,
        curPosition: Long,
        state: String
    ) {
        val mixRecordParams = XmStatisticsManager.getMixRecordParams(key)
        // The params map must hold at least two entries; otherwise the event is ignored.
        if (mixRecordParams == null || mixRecordParams.size <= 1) {
            Logger.d(
                TAG,
                "onMixStatusChanged: getMixRecordParams trackId albumId is empty"
            )
            return
        }

        // A missing "trackId" becomes 0, which is used only for logging below.
        val curPlayingTrackId = mixRecordParams["trackId"] ?: 0L
        if (isPlaying) {
            onPlayStart(key, mixRecordParams, curPlayingTrackId, curPosition)
        } else {
            onPlayPause(key, mixRecordParams, curPlayingTrackId, curPosition, state)
        }
    }

    private fun onPlayStart(
        key: Double,
        info: MutableMap<String, Long>,
        curPlayingTrackId: Long,
        curPosition: Long
    ) {
        Logger.d(TAG, "onPlayStart curPlayingTrackId=$curPlayingTrackId")
        // An unseen key starts a new session: it clears the callback's upload time and builds the
        // record from the params map. A known key resumes its existing record.
        if (mRecordMap.size == 0 || !mRecordMap.containsKey(key)) {
            val statisticsCallback = PlayStatisticsUtil.getStatisticsCallback()
            statisticsCallback?.clearUploadTime()
            val record = PlayStatisticsRecord(info)
            mRecordMap[key] = record
            startPlay("启播", record, curPosition)
            return
        }
        startPlay("暂停_播放", mRecordMap[key], curPosition)
    }

    private fun onPlayPause(
        key: Double,
        info: MutableMap<String, Long>,
        curPlayingTrackId: Long,
        curPosition: Long,
        state: String
    ) {
        Logger.d(
            TAG,
            "onPlayPause curPlayingTrackId=$curPlayingTrackId, curPosition=$curPosition"
        )
        // A pause for a key that never started is ignored.
        val record = mRecordMap[key] ?: return
        // The duration must be computed before `stopPlay`, because `stopPlay` moves
        // `playedDuration` into the totals and zeroes it.
        updateDuration(record)
        // "stop" ends the session and drops the record from memory and from the store. Any other
        // state counts as a pause: `lastStatus` 2 keeps the record stored as not playing, so
        // `initRecord` will not report it again.
        if ("stop" == state) {
            stopPlay("切歌", record)
            mRecordMap.remove(key)
            MixPlayStatisticsRecordManager.getInstance().removeRecord(record.trackId)
        } else {
            record.lastStatus = 2
            stopPlay("暂停", record)
            MixPlayStatisticsRecordManager.getInstance().savePlayRecord(record)
        }
    }

    /**
     *    播放完成
     */
    fun onMixSoundComplete(key: Double) {
        // Completion closes the current segment, then restarts the same record as a new play from
        // position 0 with a new uuid; the record stays in `mRecordMap`.
        val statisticsRecord = mRecordMap[key] ?: return
        updateDuration(statisticsRecord)
        stopPlay("播放完", statisticsRecord)
        statisticsRecord.updateUuid()
        // Reads from the default MMKV instance, not from the record file. When the flag is true,
        // or unset, the accumulated durations and the start time are cleared.
        val isDurationClearable = MMKVUtil.getInstance()
            .getBoolean(
                "key_mode_sleep_clear_duration",
                true
            )
        if (isDurationClearable) {
            Logger.d(TAG, "clearDuration")
            statisticsRecord.clearDuration()
            statisticsRecord.updateStartTime(0)
        }
        statisticsRecord.validPlay = false
        statisticsRecord.completePlay = false
        PlayStatisticsUtil.getStatisticsCallback()?.clearUploadTime()
        startPlay("启播", statisticsRecord, 0)
        MixPlayStatisticsRecordManager.getInstance().savePlayRecord(statisticsRecord)
    }

    private fun updateDuration(statisticsRecord: PlayStatisticsRecord?) {
        if (statisticsRecord == null) {
            return
        }
        // Example: `startSysTime` 10000, now 25000 and a start time of 3000 give a duration of
        // 15000 and an end time of 18000. `playedDuration` is overwritten rather than added to, so
        // repeated progress ticks never count the same time twice.
        val duration = System.currentTimeMillis() - statisticsRecord.startSysTime
        statisticsRecord.updateEndTime((statisticsRecord.getStartTime() + duration).toInt())
        statisticsRecord.playedDuration = duration
        statisticsRecord.listenedDuration = duration.toFloat()
    }

    /**
     *    更新播放进度
     */
    fun onMixProgressUpdate(key: Double, curPos: Int, duration: Int) {
        val statisticsRecord = mRecordMap[key] ?: return
        updateDuration(statisticsRecord)
        // A throttled save, so progress ticks write at most once per 5 s window.
        MixPlayStatisticsRecordManager.getInstance().savePlayRecord(statisticsRecord, true)
        Logger.d(TAG, "onMixProgressUpdate ${getLogStr(statisticsRecord)}")
    }

    private fun startPlay(
        event: String,
        statisticsRecord: PlayStatisticsRecord?,
        curPosition: Long
    ) {
        if (statisticsRecord == null) {
            return
        }
        // Any leftover segment is folded into the totals before the new start position is set.
        // `lastStatus` 1 marks the record as playing, which `initRecord` looks for after a
        // restart.
        resetDuration(statisticsRecord)
        statisticsRecord.updateStartTime(curPosition.toInt())
        statisticsRecord.lastStatus = 1
        val statisticsCallback = PlayStatisticsUtil.getStatisticsCallback()
        statisticsCallback?.startPlay(event, statisticsRecord)
        MixPlayStatisticsRecordManager.getInstance().savePlayRecord(statisticsRecord)
        Logger.d(TAG_EVENT, "startPlay $event, ${getLogStr(statisticsRecord)}")
    }

    private fun stopPlay(event: String, statisticsRecord: PlayStatisticsRecord?) {
        val statisticsCallback = PlayStatisticsUtil.getStatisticsCallback()
        statisticsCallback?.stopPlay(event, statisticsRecord, 0)
        Logger.d(TAG_EVENT, "stopPlay $event, ${getLogStr(statisticsRecord)}")
        // The reset runs after reporting, so the callback still sees the segment's duration.
        resetDuration(statisticsRecord)
    }

    private fun getLogStr(statisticsRecord: PlayStatisticsRecord?): String {
        if (statisticsRecord == null) {
            return ""
        }
        // The log totals add the current, last and accumulated durations; dividing by 1000 turns
        // ms into seconds.
        val totalPlayedDuration =
            statisticsRecord.playedDuration + statisticsRecord.lastPlayedDuration +
                    statisticsRecord.totalPlayedDuration
        val totalListenedDuration =
            statisticsRecord.listenedDuration + statisticsRecord.lastListenedDuration +
                    statisticsRecord.totalListenedDuration
        return "${statisticsRecord.trackId}, duration=${statisticsRecord.playedDuration / 1000}," +
                " listenDuration=${statisticsRecord.listenedDuration / 1000}," +
                " totalDuration=${totalPlayedDuration / 1000}, totalListenDuration=${totalListenedDuration / 1000}," +
                " startTime=${statisticsRecord.getStartTime()}, endTime=${statisticsRecord.getEndTime()}"
    }

    private fun resetDuration(statisticsRecord: PlayStatisticsRecord?) {
        if (statisticsRecord == null) {
            return
        }
        // Example: `totalPlayedDuration` 20000 and `playedDuration` 5000 become 25000 and 0.
        statisticsRecord.totalPlayedDuration =
            statisticsRecord.totalPlayedDuration + statisticsRecord.playedDuration
        statisticsRecord.totalListenedDuration =
            statisticsRecord.totalListenedDuration + statisticsRecord.listenedDuration
        statisticsRecord.playedDuration = 0
        statisticsRecord.listenedDuration = 0f
    }

    private fun initRecord() {
        val recordMap = MixPlayStatisticsRecordManager.getInstance().getLastPlayRecordMap()
        if (!recordMap.isNullOrEmpty()) {
            for ((_, value) in recordMap) {
                val record: PlayStatisticsRecord = value
                // A record still marked playing had no stop reported when its process ended, so
                // one is sent now using its stored durations.
                if (record.lastStatus == 1) {
                    stopPlay("杀进程", record)
                }
            }
        }
        // The store is cleared whether or not any records were found, and `mRecordMap` starts
        // empty.
        MixPlayStatisticsRecordManager.getInstance().clearRecord()
    }
}
