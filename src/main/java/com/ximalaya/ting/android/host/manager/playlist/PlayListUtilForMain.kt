/*
 * Stores and restores two playlists in MMKV as Gson JSON. The main list lives in
 * "play_list_tmp_file". The recommendation list lives in "play_list_recommend_tmp_file", together
 * with the clicked track id, a hot flag, a params map and a save timestamp. Writers
 * (saveRecommendTrackId, saveRecommendPlayList, removeTrackFromRecommendPlayListAsync,
 * reversePlayList) and readers share these file and key names, so a rename must be made
 * everywhere. Async functions run on MyAsyncTask and report through IDataCallBack from inside that
 * task, while sync functions return a CommonTrackList directly.
 */
package com.ximalaya.ting.android.host.manager.playlist

import androidx.core.util.Pair
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.host.util.constant.UrlConstants
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil
import com.ximalaya.ting.android.xmutil.Logger

/**
 * Shared Logger tag; the numbered messages after it trace how far each function got before
 * failing.
 */
const val TAG = "PlayListTag"

// 以下主工程

val gson = Gson()

/**
 * Only reads the player manager's flag; nothing stored here is consulted.
 */
fun isInRecommendPlayList(): Boolean {
    return XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).isInRecommendPlayList
}

/**
 * The callback is called from inside the task body, so it runs on the task's thread, not
 * necessarily the caller's.
 */
fun loadPlayList(callback: IDataCallBack<List<Track>>) {
    Logger.i(TAG, "loadPlayList 0")
    MyAsyncTask.execute {
        try {
            val mmkvUtil = MMKVUtil.getInstance("play_list_tmp_file")
            Logger.i(TAG, "loadPlayList 1")

            val listJsonString = mmkvUtil.getString("key_play_list")
            // The TypeToken keeps the generic element type that erasure would lose. Gson returns
            // null for a null or empty string, so onSuccess can receive null.
            val list = gson.fromJson<List<Track>>(listJsonString, object : TypeToken<List<Track?>?>() {}.type)
            Logger.i(TAG, "loadPlayList 2 ${list?.size}")

            // This call is inside the try, so an exception thrown by onSuccess itself also ends in
            // onError(-1, ...).
            callback.onSuccess(list)
        } catch (e: Throwable) {
            e.printStackTrace()
            Logger.i(TAG, "loadPlayList error 3")
            callback.onError(-1, "获取列表失败")
        }
    }
}

/**
 * Never throws. On failure it returns whatever was filled so far: an empty list object, or tracks
 * without params if the failure came after the tracks were set.
 */
fun loadPlayListToCommonTrackListSync(): CommonTrackList<Track> {
    Logger.i(TAG, "loadPlayListToCommonTrackListSync 0")
    val commonTrackList = CommonTrackList<Track>()
    try {
        val mmkvUtil = MMKVUtil.getInstance("play_list_tmp_file")
        Logger.i(TAG, "loadPlayListToCommonTrackListSync 1")

        val listJsonString = mmkvUtil.getString("key_play_list")
        val list = gson.fromJson<List<Track>>(listJsonString, object : TypeToken<List<Track?>?>() {}.type)

        commonTrackList.tracks = list
        Logger.i(TAG, "loadPlayListToCommonTrackListSync 2")
        // The params map comes back as stored, with no defaults added.
        commonTrackList.params = mmkvUtil.getHashMap("key_play_list_params")
        Logger.i(TAG, "loadPlayListToCommonTrackListSync 3, list_size=${list?.size}")
    } catch (e: Throwable) {
        e.printStackTrace()
    }

    return commonTrackList
}

/**
 * 播放列表反转
 */
fun reversePlayList() {
    // Flips the stored track order and the two order flags together, so a later load sees
    // consistent params.
    MyAsyncTask.execute {
        Logger.i(TAG, "reversePlayList 0")
        try {
            val mmkvUtil = MMKVUtil.getInstance("play_list_tmp_file")
            Logger.i(TAG, "reversePlayList 1")

            val listJsonString = mmkvUtil.getString("key_play_list")
            val list = gson.fromJson<List<Track>>(listJsonString, object : TypeToken<List<Track?>?>() {}.type)
            Logger.i(TAG, "reversePlayList 2")

            // 反转播放列表
            val reverseList = list?.reversed()
            // A null list serializes to the JSON literal "null", which loads back as null.
            var listJsonNewString = gson.toJson(reverseList)
            Logger.i(TAG, "reversePlayList 3")

            // 反转双端队列和playSeq参数，缺省视为true
            val params = mmkvUtil.getHashMap("key_play_list_params") as? HashMap<String, String>
            // A missing flag counts as true. Example: no "local_is_asc" gives localIsAsc=true, so
            // "false" is stored, and the next call stores "true". Any value other than "true"
            // (case ignored) reads as false. If the stored params are not a HashMap, params is
            // null and both puts are skipped.
            val localIsAsc = if (params?.containsKey("local_is_asc") == true) params["local_is_asc"]?.toBoolean() == true else true
            params?.put("local_is_asc", (localIsAsc.not()).toString())
            val positiveSeq = if (params?.containsKey("positive_seq") == true) params["positive_seq"]?.toBoolean() == true else true
            params?.put("positive_seq", (positiveSeq.not()).toString())
            Logger.i(TAG, "reversePlayList 4")

            // 反转后的新列表和参数列表更新
            mmkvUtil.saveString("key_play_list", listJsonNewString)
            mmkvUtil.saveHashMap("key_play_list_params", params)
            Logger.i(TAG, "reversePlayList 5")
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}

/**
 * 保存用户单击的推荐子项的track id
 */
fun saveRecommendTrackId(track: Track?, inHotPool: Boolean) {
    Logger.i(TAG, "saveRecommendTrackId 0")
    // A null or non-recommended track writes nothing.
    if (track != null && track.isRecommendSound) {
        Logger.i(TAG, "saveRecommendTrackId 1")
        try {
            // Unlike saveRecommendPlayList, this does not clear the file first. It overwrites only
            // these keys.
            val mmkvUtil = MMKVUtil.getInstance("play_list_recommend_tmp_file")
            // 保存用户点击的推荐子项Id
            mmkvUtil.saveLong("key_recommend_play_list_track_id", track.dataId)

            // 点击的推荐是否为热点
            mmkvUtil.saveBoolean("key_recommend_play_list_track_is_hot", inHotPool)
            Logger.i(TAG, "saveRecommendTrackId 2")

            // 保存推荐列表
            val listJsonString = gson.toJson(listOf(track));
            mmkvUtil.saveString("key_recommend_play_list", listJsonString)
            Logger.i(TAG, "saveRecommendTrackId 3")

            mmkvUtil.saveHashMap("key_recommend_play_list_params",
                createCommonTrackListParams(track.dataId, track.album?.albumId ?: 0, inHotPool))
            // 保存时间戳
            mmkvUtil.saveLong("key_recommend_play_list_saved_time", System.currentTimeMillis())
            Logger.i(TAG, "saveRecommendTrackId 4")
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}

/**
 * Every value is a string because the map is String to String. The defaults are paging from page
 * "1" with "count" 10, up to "total_page" 1000. A track without an album passes albumId 0.
 */
fun createCommonTrackListParams(dataId: Long, albumId: Long, inHotPool: Boolean): Map<String, String> {
    val params = HashMap<String, String>()
    val baseUrl = UrlConstants.getInstanse().getRecommendPlayList(dataId)
    params["track_base_url"] = baseUrl
    params["load_play_list_by_recommend"] = "true"
    params["count"] = "10"
    params["total_page"] = "1000"
    params["page"] = "1"
    params["isHot"] = inHotPool.toString()
    params["albumId"] = albumId.toString()
    return params
}

/**
 * 获取保存的推荐子项id
 *
 * @return track id
 */
fun getRecommendTrackId(): Long {
    val mmkvUtil = MMKVUtil.getInstance("play_list_recommend_tmp_file")
    // Returns -1 when nothing was saved, and also after saveRecommendPlayList, which writes -1.
    val trackId = mmkvUtil.getLong("key_recommend_play_list_track_id", -1)
    Logger.i(TAG, "getRecommendTrackId $trackId")
    return trackId
}

/**
 * 获取保存的track是否为热点
 *
 * @return track in hot pool
 */
fun isHotRecommendTrack(): Boolean {
    val mmkvUtil = MMKVUtil.getInstance("play_list_recommend_tmp_file")
    // Returns false when the key is absent, e.g. after clear().
    val isHot = mmkvUtil.getBoolean("key_recommend_play_list_track_is_hot", false)
    Logger.i(TAG, "isHotRecommendTrack $isHot")
    return isHot
}

/**
 * Pair.first is the save timestamp, so the caller can judge how old the list is. Pair.second may
 * be null, as in loadPlayList.
 */
fun loadRecommendPlayListAsync(callback: IDataCallBack<Pair<Long, List<Track>>>) {
    Logger.i(TAG, "loadRecommendPlayListAsync 0")
    MyAsyncTask.execute {
        try {
            Logger.i(TAG, "loadRecommendPlayListAsync 1")
            val mmkvUtil = MMKVUtil.getInstance("play_list_recommend_tmp_file")
            val listJsonString = mmkvUtil.getString("key_recommend_play_list")
            Logger.i(TAG, "loadRecommendPlayListAsync 2")

            // This local Gson shadows the top-level instance; it behaves the same.
            val gson = Gson()
            val list = gson.fromJson<List<Track>>(listJsonString, object : TypeToken<List<Track?>?>() {}.type)
            Logger.i(TAG, "loadRecommendPlayListAsync 3")

            val lastSaveTime = mmkvUtil.getLong("key_recommend_play_list_saved_time")
            Logger.i(TAG, "loadRecommendPlayListAsync 4, lastSaveTime=$lastSaveTime, list_size=${list?.size}")

            callback.onSuccess(Pair(lastSaveTime, list))
        } catch (e: Throwable) {
            e.printStackTrace()
            callback.onError(-1, "获取推荐列表失败")
        }
    }
}

/**
 * Clears the whole recommendation file, including the id, hot flag, params and timestamp.
 */
fun resetRecommendPlayList() {
    Logger.i(TAG, "resetRecommendPlayList")
    val mmkvUtil = MMKVUtil.getInstance("play_list_recommend_tmp_file")
    mmkvUtil.clear()
}

/**
 * Returns null on any failure rather than an empty list.
 */
fun loadRecommendPlayListSync(): CommonTrackList<Track>? {
    Logger.i(TAG, "loadRecommendPlayListSync 0")
    try {
        Logger.i(TAG, "loadRecommendPlayListSync 1")
        val mmkvUtil = MMKVUtil.getInstance("play_list_recommend_tmp_file")
        val listJsonString = mmkvUtil.getString("key_recommend_play_list")
        Logger.i(TAG, "loadRecommendPlayListSync 2")

        val gson = Gson()
        val list = gson.fromJson<List<Track>>(listJsonString, object : TypeToken<List<Track?>?>() {}.type)
        Logger.i(TAG, "loadRecommendPlayListSync 3")

        val params = mmkvUtil.getHashMap("key_recommend_play_list_params")
        Logger.i(TAG, "loadRecommendPlayListSync 4")

        val result = CommonTrackList<Track>()
        result.tracks = list
        // The non-null cast throws if getHashMap yields null, and the catch then turns that into a
        // null result.
        result.params = params as MutableMap<String, String>
        Logger.i(TAG, "loadRecommendPlayListSync 5")
        return result
    } catch (e: Throwable) {
        e.printStackTrace()
        return null
    }
}

/**
 * Only the recommendation list is rewritten; params, id and timestamp are untouched.
 */
fun removeTrackFromRecommendPlayListAsync(dataId: Long) {
    Logger.i(TAG, "removeTrackFromPlayListAsync 0")
    MyAsyncTask.execute {
        try {
            Logger.i(TAG, "removeTrackFromPlayListAsync 1")
            val mmkvUtil = MMKVUtil.getInstance("play_list_recommend_tmp_file")
            val listJsonString = mmkvUtil.getString("key_recommend_play_list")
            Logger.i(TAG, "removeTrackFromPlayListAsync 2")

            val gson = Gson()
            val list = gson.fromJson<List<Track>>(listJsonString, object : TypeToken<List<Track?>?>() {}.type)
            Logger.i(TAG, "removeTrackFromPlayListAsync 3")

            val newList = mutableListOf<Track>()
            list?.forEach {
                // Removes every copy of the matching dataId and also drops null entries.
                if (it != null && it.dataId != dataId) {
                    newList.add(it)
                }
            }
            val newListJsonString = gson.toJson(newList)
            Logger.i(TAG, "removeTrackFromPlayListAsync 4")
            mmkvUtil.saveString("key_recommend_play_list", newListJsonString)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}

/**
 * The list and params are saved as given, and the clicked-track id and hot flag are reset.
 */
fun saveRecommendPlayList(commonList: CommonTrackList<Track>) {
    Logger.i(TAG, "stageRecommendPlayList 1")
    MyAsyncTask.execute {
        try {
            Logger.i(TAG, "stageRecommendPlayList 2")
            val mmkvUtil = MMKVUtil.getInstance("play_list_recommend_tmp_file")
            // 一次只保存一个推荐列表，因此先清空
            mmkvUtil.clear()
            Logger.i(TAG, "stageRecommendPlayList 3")

            // 保存推荐列表
            val listJsonString = gson.toJson(commonList.tracks)
            Logger.i(TAG, "stageRecommendPlayList 4")
            mmkvUtil.saveString("key_recommend_play_list", listJsonString)
            Logger.i(TAG, "stageRecommendPlayList 5")

            // 将用户点击的推荐子项Id置为-1
            mmkvUtil.saveLong("key_recommend_play_list_track_id", -1)
            Logger.i(TAG, "stageRecommendPlayList 6")

            mmkvUtil.saveHashMap("key_recommend_play_list_params", commonList.params)
            Logger.i(TAG, "stageRecommendPlayList 7")

            // 保存时间戳
            mmkvUtil.saveLong("key_recommend_play_list_saved_time", System.currentTimeMillis())
            Logger.i(TAG, "stageRecommendPlayList 8")
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
