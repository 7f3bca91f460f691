/*
 * Persists the current play-statistics record as JSON under one key in a dedicated MMKV file.
 * Writes and clears are posted to a single background HandlerThread, so they run in call order off
 * the caller's thread. getLastPlayRecord reads synchronously on the calling thread.
 */
package com.ximalaya.ting.android.opensdk.player.statistics.manager

import android.os.Handler
import android.os.HandlerThread
import com.google.gson.Gson
import com.ximalaya.ting.android.opensdk.player.statistics.model.PlayStatisticsRecord
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil
import com.ximalaya.ting.android.xmutil.Logger

/**
 * 播放统计记录MMKV的文件名
 */
private const val MMKV_FILE_NAME = "play_statistics_record_file"

/**
 * MMKV存储当前播放记录的字段
 */
private const val KEY_CUR_PLAY_MODEL = "play_statistics_cur_play_model"
private const val TAG = "PlayStatisticsRecordManager"

/**
 * 播放统计模块播放记录的管理
 */
class PlayStatisticsRecordManager private constructor() {
    private val mMmkvUtil = MMKVUtil.getInstance(MMKV_FILE_NAME)
    private val mGson = Gson()
    private var mHandler: Handler? = null
    /**
     * Time of the last accepted save, used for the 5-second throttle.
     */
    private var mLastCheckTime = 0L

    companion object {
        private val sPlayStatisticsRecordManager = PlayStatisticsRecordManager()
        fun getInstance(): PlayStatisticsRecordManager {
            return sPlayStatisticsRecordManager
        }
    }

    init {
        val threadHandler = HandlerThread("play_statistics_handler")
        threadHandler.start()
        mHandler = Handler(threadHandler.looper)
    }

    fun clearRecord() {
        mHandler?.post {
            mMmkvUtil.clear()
            Logger.d(TAG, "clearRecord")
        }
    }

    fun savePlayRecord(playRecord: PlayStatisticsRecord?, checkTime: Boolean = false) {
        playRecord ?: return
        val curTime = System.currentTimeMillis()
        // Throttled calls within 5000 ms of the last accepted save are dropped. Unthrottled saves
        // also reset the clock, so a forced save delays the next throttled one too.
        if (checkTime && curTime - mLastCheckTime < 5000) return
        mLastCheckTime = curTime
        mHandler?.post {
            // Serialization happens when the task runs, so it captures the record as it is then,
            // not as it was at the call.
            val json = mGson.toJson(playRecord)
            mMmkvUtil.saveString(KEY_CUR_PLAY_MODEL, json)
            Logger.d(TAG, "savePlayRecord " + json)
        }
    }

    fun getLastPlayRecord(): PlayStatisticsRecord? {
        try {

            val json = mMmkvUtil.getString(KEY_CUR_PLAY_MODEL, null)
            // If nothing is stored, Gson returns null; malformed JSON throws, is caught below, and
            // also yields null.
            val lastModel = mGson.fromJson(json, PlayStatisticsRecord::class.java)
            if (lastModel == null) return null
            Logger.d(TAG, "getLastPlayRecord $lastModel, str=$json")
            return lastModel
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

}
