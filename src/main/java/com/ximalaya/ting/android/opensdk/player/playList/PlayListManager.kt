/*
 * Stages the player's current play list and its parameters into one of two MMKV files, chosen by
 * whether the list's first track is a recommendation. It also exposes a switch that init reads
 * from common storage. Both stage methods copy the list and params on the calling thread, then
 * serialize with Gson and write on a MyAsyncTask worker, so later changes to the player's list do
 * not alter what is saved. stagePlayList additionally keeps its copy in memory.
 */
package com.ximalaya.ting.android.opensdk.player.playList

import com.google.gson.Gson
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil
import com.ximalaya.ting.android.xmutil.Logger

object PlayListManager {
    private const val TAG = "PlayListManager"

    const val MMKV_FILE_NAME = "play_list_tmp_file"
        const val RECOMMEND_MMKV_FILE_NAME = "play_list_recommend_tmp_file"
    const val KEY_PLAY_LIST = "key_play_list"
    const val KEY_PLAY_LIST_PARAMS = "key_play_list_params"
    const val KEY_RECOMMEND_PLAY_LIST = "key_recommend_play_list"
    const val KEY_RECOMMEND_PLAY_LIST_PARAMS = "key_recommend_play_list_params"
    const val KEY_RECOMMEND_PLAY_LIST_RECOMMEND_TRACK_ID = "key_recommend_play_list_track_id"
    const val KEY_RECOMMEND_PLAY_LIST_SAVE_TIME = "key_recommend_play_list_saved_time"
    const val KEY_RECOMMEND_PLAY_LIST_RECOMMEND_IS_HOT = "key_recommend_play_list_track_is_hot"

    /**
     * Stays false until init reads the stored switch.
     */
    private var mAbOpen = false
    /**
     * One Gson instance serves all worker tasks; Gson instances are thread-safe.
     */
    private val mGson = Gson()
    private val playListMmkv = MMKVUtil.getInstance(MMKV_FILE_NAME)
    private val recommendPlayListMmkv = MMKVUtil.getInstance(RECOMMEND_MMKV_FILE_NAME)
    /**
     * Last non-recommendation list staged by stagePlayList; null until the first such stage.
     */
    private var mPlayList: MutableList<Track>? = null
    private var mRecommendPlayList: MutableList<Track>? = null


    /**
     * Reads the switch only when called, so later changes in storage are not seen until init runs
     * again.
     */
    fun init() {
        mAbOpen = MmkvCommonUtil.getInstance(XmPlayerService.getPlayerSrvice()).getBoolean("key_open_ab_for_play_list", false)
    }

    fun isAbOpen(): Boolean {
        return mAbOpen
    }

    fun isInRecommendPlayList(): Boolean {
        // False when the service, its list control or the list is absent or empty; only the first
        // track decides.
        return XmPlayerService.getPlayerSrvice()?.mListControl?.playList?.firstOrNull()?.isRecommendSound ?: false
    }

    fun getRecommendTrackId(): Long {
        // -1 is returned when no ID has been stored.
        val trackId = recommendPlayListMmkv.getLong(KEY_RECOMMEND_PLAY_LIST_RECOMMEND_TRACK_ID, -1)
        Logger.i(TAG, "getRecommendTrackId $trackId")
        return trackId
    }

    fun stagePlayList() {
        Logger.i(TAG, "stagePlayList 1")
        // Returns quietly when the service, list or first track is missing, and also for a
        // recommendation list, which stageRecommendPlayList handles instead.
        val mListControl = XmPlayerService.getPlayerSrvice()?.mListControl ?: return
        val playList = mListControl.playList ?: return
        val firstItem = playList.firstOrNull() ?: return
        if (firstItem.isRecommendSound) {
            return
        }
        Logger.i(TAG, "stagePlayList 2")
        // Copies are taken on the caller's thread so the worker serializes a snapshot, not the
        // live list.
        val finalPlayList = ArrayList<Track>()
        finalPlayList.addAll(playList)
        val finalParams = HashMap<String, String?>().apply {
            putAll(mListControl.params)
        }
        // The in-memory copy is set before the background write, so it can be ahead of storage
        // while the write is pending or after it fails.
        mPlayList = finalPlayList
        MyAsyncTask.execute {
            try {
                Logger.i(TAG, "stagePlayList 3")
                val json = mGson.toJson(finalPlayList)
                playListMmkv.saveString(KEY_PLAY_LIST, json)
                // Entries with a null key or value are dropped before saving; the recommendation
                // path saves its params without this filter.
                val iterator = finalParams.entries.iterator()
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    if (next.key == null || next.value == null) {
                        iterator.remove()
                    }
                }
                playListMmkv.saveHashMap(KEY_PLAY_LIST_PARAMS, finalParams)
                Logger.i(TAG, "stagePlayList 4")
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    fun stageRecommendPlayList() {
        Logger.i(TAG, "stageRecommendPlayList 1")
        val mListControl = XmPlayerService.getPlayerSrvice()?.mListControl ?: return
        val playList = mListControl.playList ?: return
        // The != true check also returns for an empty list, where the first element is null.
        if (playList.firstOrNull()?.isRecommendSound != true) {
            return
        }
        Logger.i(TAG, "stageRecommendPlayList 2 ${playList.size}")
        val finalParams = HashMap<String, String?>().apply {
            putAll(mListControl.params)
        }
        val finalPlayList = ArrayList<Track>()
        finalPlayList.addAll(playList)
        MyAsyncTask.execute {
            try {
                Logger.i(TAG, "stageRecommendPlayList 3")
                val json = mGson.toJson(finalPlayList)
                recommendPlayListMmkv.apply {
                    saveString(KEY_RECOMMEND_PLAY_LIST, json)
                    saveHashMap(KEY_RECOMMEND_PLAY_LIST_PARAMS, finalParams)
                    // The save time is taken on the worker after the list and params are written,
                    // so it records write time rather than the time of the call.
                    val saveTime = System.currentTimeMillis()
                    saveLong(KEY_RECOMMEND_PLAY_LIST_SAVE_TIME, saveTime)
                    Logger.i(TAG, "stageRecommendPlayList 4, playListSize=${finalPlayList.size}, lastSaveTime=$saveTime")
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

}
