/*
 * Persists mix-playback statistics records in a dedicated MMKV file and reads them back. Each
 * record is stored as one Gson JSON string under its decimal trackId. `savePlayRecord` is the only
 * write path: it drops null records and records with a non-positive trackId, can throttle writes,
 * and serializes on `MyAsyncTask`. `getLastPlayRecordMap` turns the stored entries back into a
 * map, and `clearRecord` wipes the file. The throttle timestamp is shared by all callers, so an
 * unthrottled save also restarts the throttle window.
 */
package com.ximalaya.ting.android.opensdk.player.statistics.manager.mix

import androidx.collection.ArrayMap

import com.google.gson.Gson
import com.ximalaya.ting.android.opensdk.player.statistics.model.PlayStatisticsRecord
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil
import com.ximalaya.ting.android.xmutil.Logger

private const val KEY_CUR_MIX_PLAY_MODEL = "mix_play_statistics_cur_play_model"

private const val TAG = "MixPlayStatisticsRecordManager"

private const val MMKV_FILE_NAME = "mix_play_statistics_record_file"

/**
 *  混播统计记录的本地存储，以 trackId 为 key
 */
class MixPlayStatisticsRecordManager private constructor() {

    /**
     * Wall-clock time in ms of the last save that passed the checks; every accepted save updates
     * it, whether or not it was throttled.
     */
    private var mLastCheckTime: Long = 0
    private val mMmkvUtil = MMKVUtil.getInstance(MMKV_FILE_NAME)
    private val mGson = Gson()

    companion object {
        // The single shared instance is created eagerly together with the companion object.
        fun getInstance() = sPlayStatisticsRecordManager

        private val sPlayStatisticsRecordManager = MixPlayStatisticsRecordManager()
    }

    fun clearRecord() {
        mMmkvUtil.clear()
        Logger.d(TAG, "clearRecord")
    }

    fun removeRecord(trackId: Long) {
        mMmkvUtil.removeByKey(trackId.toString())
    }

    fun savePlayRecord(playRecord: PlayStatisticsRecord?, checkTime: Boolean = false) {
        val mixPlayStatisticsRecord = playRecord ?: return
        if (mixPlayStatisticsRecord.trackId <= 0) {
            return
        }
        val curTime = System.currentTimeMillis()
        // Example: with checkTime true and a last accepted save at 9000, a save at 12000 is
        // dropped because 3000 < 5000, while a save at 14000 is written.
        if (checkTime && curTime - mLastCheckTime < 5000) {
            return
        }
        mLastCheckTime = curTime
        // Serializing and writing run off the caller's thread, so the stored JSON holds the
        // record's field values at the moment the task runs.
        MyAsyncTask.execute {
            val json = mGson.toJson(playRecord)
            mMmkvUtil.saveString(playRecord.trackId.toString(), json)
            Logger.d(TAG, "savePlayRecord $json")
        }
    }

    /**
     * Returns null when the file has no keys or reading fails. Otherwise it keeps only entries
     * whose key parses as a positive Long that equals the decoded record's trackId; the inner
     * catch skips a non-numeric key or bad JSON on its own.
     */
    fun getLastPlayRecordMap(): Map<Long, PlayStatisticsRecord>? {
        try {
            val allKeys = mMmkvUtil.allKeys
            if (allKeys == null || allKeys.isEmpty()) {
                return null
            }
            val playStatisticsRecordMap =
                ArrayMap<Long, PlayStatisticsRecord>()
            for (key in allKeys) {
                try {
                    val trackId = key.toLong()
                    val recordJson = mMmkvUtil.getString(key)

                    val record = mGson.fromJson(recordJson, PlayStatisticsRecord::class.java)
                    if (trackId > 0 && record != null && trackId == record.trackId) {
                        playStatisticsRecordMap[trackId] = record
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            Logger.d(TAG, "getLastPlayRecord ${playStatisticsRecordMap.size}")
            return playStatisticsRecordMap
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

}
