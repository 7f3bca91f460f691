/*
 * Persists the current video play statistics record as Gson JSON in a dedicated MMKV file and
 * reads it back. Writes and clears run on a private HandlerThread in the order they were posted.
 * getLastPlayRecord reads on the caller's thread and may not yet see a queued write. One shared
 * instance is reached through getInstance.
 */
package com.ximalaya.ting.android.host.play.video.manager

import android.os.Handler
import android.os.HandlerThread

import com.google.gson.Gson
import com.ximalaya.ting.android.host.play.video.model.VideoPlayStatisticsRecord
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil
import com.ximalaya.ting.android.xmutil.Logger


private const val TAG = "VideoPlayStatisticsRecordManager"

private const val MMKV_FILE_NAME = "video_play_statistics_record_file"

private const val KEY_CUR_PLAY_MODEL = "video_play_statistics_cur_play_model"

class VideoPlayStatisticsRecordManager private constructor() {

    private var mHandler: Handler? = null

    private val mMmkvUtil: MMKVUtil = MMKVUtil.getInstance(MMKV_FILE_NAME)

    /**
     * Time of the last accepted save; unthrottled saves update it too.
     */
    private var mLastCheckTime = 0L

    private val mGson = Gson()

    companion object {

        private val sVideoPlayStatisticsRecordManager = VideoPlayStatisticsRecordManager()

        fun getInstance() = sVideoPlayStatisticsRecordManager
    }

    init {

        val thread = HandlerThread("play_statistics_handler")
        thread.start()
        mHandler = Handler(thread.looper)
    }

    fun clearRecord() {
        mHandler?.post {
            // Clears the whole MMKV file, not only the record key; posting it keeps it ordered
            // after earlier saves.
            mMmkvUtil.clear()
            Logger.d(TAG, "clearRecord")
        }
    }

    /**
     * @param checkTime             耗时操作的频率控制
     * @param playRecord     播放记录信息
     */
    fun savePlayRecord(playRecord: VideoPlayStatisticsRecord?, checkTime: Boolean = false) {

        if (playRecord == null) {
            return
        }

        val curTime = System.currentTimeMillis()
        // With checkTime, a save within 5 s of the last accepted one is dropped; e.g. a call 3000
        // ms later is skipped, while one 6000 ms later goes through.
        if (checkTime && (curTime - mLastCheckTime < 5 * 1000)) {
            return
        }

        mLastCheckTime = curTime
        mHandler?.post {
            try {
                // Serialization runs later on the worker thread, so it captures the record's
                // fields as they are then, not at the call; failures are discarded.
                val str = mGson.toJson(playRecord)
                mMmkvUtil.saveString(KEY_CUR_PLAY_MODEL, str)
                Logger.d(TAG, "savePlayRecord $str")
            } catch (ignore: Throwable) {
            }
        }
    }

    fun getLastPlayRecord(): VideoPlayStatisticsRecord? {
        try {
            val str = mMmkvUtil.getString(KEY_CUR_PLAY_MODEL, null)
            // A missing key gives a null string, for which Gson returns null; parse errors are
            // printed and also give null.
            val record = mGson.fromJson(str, VideoPlayStatisticsRecord::class.java)
            if (record == null) {
                return null
            }
            Logger.d(TAG, "getLastPlayRecord $record, str=$str")
            return record
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }
}
