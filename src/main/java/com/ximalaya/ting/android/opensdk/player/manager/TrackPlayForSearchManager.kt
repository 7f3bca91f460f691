/*
 * 用户近期播放单集记录 kept as the last three played track IDs with their play times, newest first,
 * persisted in MMKV. The singleton's constructor restores the records from a JSON array stored
 * under one key. addTrackPlayRecord moves or inserts an ID at the front and caps the list at
 * three. It then writes a compact "id:time" string array under a second key synchronously, and
 * serializes the full records asynchronously back under the first key.
 */
package com.ximalaya.ting.android.opensdk.player.manager

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.ximalaya.ting.android.opensdk.util.AsyncGson
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil
import com.ximalaya.ting.android.xmutil.Logger
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 用户近期播放单集记录
 */
class TrackPlayForSearchManager private constructor() {

    /**
     * Copy-on-write, so removing an entry while iterating over it in addTrackPlayRecord does not
     * throw; elements are nullable because Gson can yield null for a JSON null element, and every
     * reader here skips nulls.
     */
    private val mTrackPlayRecordList = CopyOnWriteArrayList<TrackPlayRecord?>()

    /**
     * Runs once, when the holder object creates the instance; a parse failure is logged and keeps
     * whatever records were added before it.
     */
    init {
        if (mTrackPlayRecordList.isEmpty()) {
            val recentTrackPlay = MMKVUtil.getInstance().getString("key_recent_track_play_record_list")
            if (!recentTrackPlay.isNullOrEmpty()) {
                try {
                    val gson = Gson()
                    val jsonElement = JsonParser().parse(recentTrackPlay)
                    if (jsonElement != null && jsonElement.isJsonArray) {
                        jsonElement.asJsonArray?.forEach {
                            mTrackPlayRecordList.add(gson.fromJson(it, TrackPlayRecord::class.java))
                        }
                    }
                } catch (e: Exception) {
                    Logger.e(e)
                }
            }
        }
    }

    fun addTrackPlayRecord(trackId: Long) {
        // Non-positive IDs are ignored and nothing is persisted.
        if (trackId <= 0) {
            return
        }
        // 存最近播放的单集ID，最多三条
        if (mTrackPlayRecordList.isNotEmpty()) {
            // Removing an existing entry for the same ID first means replaying a track moves it to
            // the front instead of storing it twice.
            for (trackPlayRecord in mTrackPlayRecordList) {
                if (trackPlayRecord != null && trackPlayRecord.trackId == trackId) {
                    mTrackPlayRecordList.remove(trackPlayRecord)
                    break
                }
            }
        }
        // Example: with [A,B,C] and new D, C at index 2 is dropped and D inserted, giving [D,A,B];
        // replaying B removes it first, leaving [A,C], so nothing is trimmed and the result is
        // [B,A,C].
        if (mTrackPlayRecordList.size > 2) {
            mTrackPlayRecordList.removeAt(2)
        }
        mTrackPlayRecordList.add(0, TrackPlayRecord(trackId, System.currentTimeMillis()))
        MMKVUtil.getInstance().saveString("key_recent_track_play_record", getTrackIdAndTimeStr(mTrackPlayRecordList))
        try {
            // The JSON arrives in postResult; an empty result leaves the previously stored list
            // untouched.
            AsyncGson<String>().toJson(mTrackPlayRecordList, object : AsyncGson.IResult<String> {
                override fun postResult(result: String?) {
                    if (!result.isNullOrEmpty()) {
                        MMKVUtil.getInstance().saveString("key_recent_track_play_record_list", result)
                    }
                }

                override fun postException(e: Exception) {
                    Logger.e(e)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Builds an array of quoted "trackId:timeStamp" strings, e.g. IDs 5 and 7 played at 100 and 90
     * give ["5:100","7:90"]; an empty list yields an empty string.
     */
    private fun getTrackIdAndTimeStr(trackPlayRecordList: List<TrackPlayRecord?>): String {
        if (trackPlayRecordList.isEmpty()) {
            return ""
        }
        val builder = StringBuilder()
        var i = 0
        builder.append("[")
        for (trackPlayRecord in trackPlayRecordList) {
            if (trackPlayRecord != null && trackPlayRecord.trackId > 0) {
                builder.append("\"")
                    .append(trackPlayRecord.trackId)
                    .append(":")
                    .append(trackPlayRecord.timeStamp)
                    .append("\"")
                // The comma test counts every position, including skipped null or non-positive
                // entries.
                if (i < trackPlayRecordList.size - 1) {
                    builder.append(",")
                }
            }
            i++
        }
        builder.append("]")
        return builder.toString()
    }

    companion object {
        /**
         * Created lazily through the holder object, whose initialization the JVM performs once on
         * first access.
         */
        val instance: TrackPlayForSearchManager
            get() = SingleTonHolder.INSTANCE
    }

    private object SingleTonHolder {
        val INSTANCE = TrackPlayForSearchManager()
    }

    // 近期播放信息 采用MMKV 单集播放+时间戳键值形式
    private class TrackPlayRecord(var trackId: Long, var timeStamp: Long)
}
