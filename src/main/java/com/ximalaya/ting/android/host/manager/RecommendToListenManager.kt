/*
 * Keeps a daily list of recommended tracks for the to-listen queue, held both in memory
 * (mToListenTrackList) and in a key-value store that maps each track id to its JSON.
 * getTrackListBySync is the entry point: it returns the memory list once mHasInitTrack is set.
 * Otherwise it loads on a background task, either from the server through getRecommendTrackList or
 * from the store, and afterInitDataFromSource fills memory and answers on the UI thread. The
 * removal methods keep memory, store, the player's queue and registered listeners in step. When
 * auto-play is off or recommendations are closed, all data is cleared and the player falls back to
 * the to-listen tracks or to the saved original play list.
 */
package com.ximalaya.ting.android.host.manager

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.host.manager.bundleframework.listener.IActionRouter
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router
import com.ximalaya.ting.android.host.manager.handler.HandlerManager
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.host.manager.tolisten.AutoPlaySwitchManager
import com.ximalaya.ting.android.host.util.server.PlayTools
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList
import com.ximalaya.ting.android.opensdk.model.track.SimpleTrackForToListen
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask
import com.ximalaya.ting.android.opensdk.util.ToListenUtil
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil
import com.ximalaya.ting.android.xmutil.Logger
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

object RecommendToListenManager {
    private const val TAG = "ToListen"

    /**
     * Key in the global MMKV store for the daily date the cached recommendations belong to; it is
     * compared with ToListenUtil.getDailyNewsDate() to decide whether the cache is stale.
     */
    private const val KEY_TO_LISTEN_RECOMMEND_DATE = "RecommendToListenDate"

    /**
     * Request parameter names used by getRecommendTrackList: the current track id, and a
     * comma-joined list of up to 30 to-listen track ids.
     */
    private const val PARAM_TRACK_ID = "trackId"
    private const val PARAM_TRACK_IDS = "planTrackIds"


    /**
     * Created on the first add. Being a set, adding the same listener twice keeps one entry, and
     * notify can iterate while listeners are added or removed.
     */
    private var mChangeListeners: CopyOnWriteArraySet<IRecommendToListenChangeListener>? = null

    fun addListChangeListener(listener: IRecommendToListenChangeListener) {
        if (mChangeListeners == null) {
            mChangeListeners = CopyOnWriteArraySet()
        }
        mChangeListeners?.add(listener)
    }

    fun removeListChangeListener(listener: IRecommendToListenChangeListener) {
        mChangeListeners?.remove(listener)
    }

    /**
     * Tells each listener that a track id left the recommendation list; does nothing when no
     * listener was ever added.
     */
    private fun notifyListDeleted(removedSongId: Long) {
        mChangeListeners?.let {
            if (it.size != 0) {
                it.forEach { listen ->
                    listen.isRecommendDeleted(removedSongId)
                }
            }
        }
    }

    /**
     * Hands listeners the live mToListenTrackList instance, not a copy, so they also see later
     * changes to it.
     */
    private fun notifyListRefresh() {
        mChangeListeners?.let {
            if (it.size != 0) {
                it.forEach { listen ->
                    listen.isRecommendRefresh(mToListenTrackList)
                }
            }
        }
    }


    /**
     * 关闭自动播放 或者 关闭推荐 时需要清空数据
     */
    private fun clearAllData() {
        // Store, init flag, date key and memory are all reset, so a later load starts from
        // nothing.
        mmkvUtil.clear()
        val hadTracks = mToListenTrackList.size != 0
        mHasInitTrack = false
        MMKVUtil.getInstance().removeByKey(KEY_TO_LISTEN_RECOMMEND_DATE)
        mToListenTrackList.clear()
        // Listeners hear about the clear only when there was something to remove, and they then
        // receive the now empty list.
        if (hadTracks) {
            notifyListRefresh()
        }

        // Acts only when the current track came from recommendations and the to-listen tracks are
        // not the ones playing. The player then moves to the to-listen tracks without
        // auto-starting, or back to the original list. The memory list is already empty here,
        // which lets setOriginalPlayList pass its non-empty guard.
        if (isPlayingRecommendToListenTracks() && !ToListenManager.isPlayingToListenTracks()) {
            if (ToListenManager.getToListenListSizeForTab() > 0) {
                ToListenManager.playToListenTracks(false, null, null)
            } else {
                // 待播列表无内容时 切回原列表
                Logger.e(TAG, "clear  playRecommendToListenList  不自动开播的用户 切回原列表")
                setOriginalPlayList()
            }
        }

    }


    /**
     * Removes one recommendation by id, loading the list first if it is not in memory yet, so the
     * removal may run later. An id of 0, or an id not in the list, is ignored, and load errors are
     * dropped.
     */
    fun removeRecommendToListenTrackById(trackId: Long, shouldNotifyListDeleted: Boolean) {
        if (trackId == 0L) {
            return
        }
        getTrackListBySync(false, object : IDataCallBack<CopyOnWriteArrayList<SimpleTrackForToListen>> {
            override fun onSuccess(`object`: CopyOnWriteArrayList<SimpleTrackForToListen>?) {
                if (`object` == null) {
                    return
                }
                val recommendTrack = `object`.firstOrNull { it.dataId == trackId } ?: return

                mToListenTrackList.remove(recommendTrack)
                mmkvUtil.removeByKey(trackId.toString() + "")
                // The player queue is trimmed only while recommendations are playing and the queue
                // holds at least one track.
                if (isPlayingRecommendToListenTracks()) {
                    val playList = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).playList
                    // 播放器存在 1首及以上歌曲时, 从播放列表中移除
                    if (playList != null && playList.size >= 1) {
                        XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).removeListByTrackId(trackId)
                    }
                }
                if (shouldNotifyListDeleted) {
                    notifyListDeleted(trackId)
                }
            }

            override fun onError(code: Int, message: String?) {
            }
        })
    }

    /**
     * Public entry point that always treats the removal as not coming from the local to-listen
     * list.
     */
    fun removeRecommendToListenTrack(track: Track?, fromPlayNewListForce: Boolean) {
        removeRecommendToListenTrackInner(track, true, fromPlayNewListForce)
    }

    /**
     * Matches by building a SimpleTrackForToListen from the track and relying on its equality
     * within the list. A null track, or one not present, changes nothing and notifies no one.
     */
    fun removeRecommendToListenTrackInner(track: Track?, notByTingLocal: Boolean, fromPlayNewListForce: Boolean) {
        track ?: return


        val simpleToListenTrack = SimpleTrackForToListen(track)
        if (mToListenTrackList.contains(simpleToListenTrack)) {
            mToListenTrackList.remove(simpleToListenTrack)
            mmkvUtil.removeByKey(track.dataId.toString() + "")
            // 正在播放推荐列表时, 同步移除播放器中的这首
            if (isPlayingRecommendToListenTracks() && notByTingLocal && !fromPlayNewListForce) {
                val applicationContext = BaseApplication.getMyApplicationContext()
                if (mToListenTrackList.size == 0) {
                    Logger.e(TAG, "removeRecommendToListenTrackInner setOriginalPlayList")
                    setOriginalPlayList()
                } else {
                    XmPlayerManager.getInstance(applicationContext).removeListByTrackId(track.dataId)
                    if (mToListenTrackList.size == 1) { // 只剩一首时刷新播放页下一首按钮状态
                        // runCatching swallows a missing main router or a router of another type,
                        // so the removal still completes.
                        runCatching {
                            val actionRouter: IActionRouter? = Router.getActionRouter("main")
                            (actionRouter!! as MainActionRouter).functionAction.refresshPlayPageNextBtnStatus()
                        }
                    }
                }
            }
            // Listeners are told whenever the track was found, whether or not the player was
            // touched.
            notifyListDeleted(track.dataId)
        }
    }

    /**
     * Replaces store and memory wholesale with the given tracks and marks the list initialized.
     * The daily date key is not written and listeners are not notified; a null argument changes
     * nothing.
     */
    fun batchSaveTracks(tracks: List<SimpleTrackForToListen>?) {
        tracks ?: return
        mmkvUtil.clear()
        for (simpleTrack in tracks) {
            mmkvUtil.saveString(simpleTrack.dataId.toString(), mGson.toJson(simpleTrack))
        }
        mToListenTrackList.clear()
        mToListenTrackList.addAll(tracks)
        mHasInitTrack = true
    }

    /**
     * Callers get the list through callBack. It arrives immediately on the calling thread when
     * recommendations are off or memory is already initialized; otherwise it comes from a
     * background load, with the answer posted to the UI thread. With recommendations on,
     * forceRefresh drops the in-memory state and goes to the server.
     */
    fun getTrackListBySync(forceRefresh: Boolean, callBack: IDataCallBack<CopyOnWriteArrayList<SimpleTrackForToListen>>?) {
        // 没开自动播放 或者自动播放中的某些开关没打开时, 不进行自动推荐
        if (!AutoPlaySwitchManager.isAutoPlay() || ToListenManager.closeRecommend()) {
            if (mToListenTrackList.isNotEmpty()) {
                clearAllData()
            }
            // With recommendations off, the caller receives an empty list.
            callBack?.onSuccess(mToListenTrackList)
            return
        }

        if (forceRefresh) {
            mHasInitTrack = false
        }
        // 不强制请求网络的话 , 内存中已初始化过, 准备好返回给调用端就 return
        if (mHasInitTrack) {
            callBack?.onSuccess(mToListenTrackList)
            return
        }

        MyAsyncTask.execute {
            // Snapshot of the cached keys, taken before any request; the network error path falls
            // back to these entries.
            val allKeys = mmkvUtil.allKeys
            val tempList = mutableListOf<SimpleTrackForToListen>()

            // 强制刷新、本地无缓存, 或缓存不是当天且当前没在播放推荐列表时, 请求网络; 否则从本地取
            if (forceRefresh || allKeys == null || allKeys.isEmpty() ||
                    ToListenUtil.getDailyNewsDate() != MMKVUtil.getInstance().getString(KEY_TO_LISTEN_RECOMMEND_DATE)
                    && !isPlayingRecommendToListenTracks()) {
                getRecommendTrackList(object : IDataCallBack<List<Track>> {
                    override fun onSuccess(tracks: List<Track>?) {
                        // The store is emptied before the response is saved, so the
                        // recommend-store containsKey check below also drops duplicate ids within
                        // one response.
                        mmkvUtil.clear()
                        // Example: with a clock of 1000 and three tracks, the tracks get 1000, 999
                        // and 998, and the descending sort in afterInitDataFromSource gives back
                        // that order.
                        var generatedAtServer = System.currentTimeMillis()
                        tracks?.forEach {
                            val simpleTrack = SimpleTrackForToListen(it)
                            // 服务端返回的推荐歌曲是有序的, 排序时间依次递减以保持原顺序
                            simpleTrack.updateOrderTime = generatedAtServer--
                            simpleTrack.toListenType = 2

                            // 推荐的每首歌需要过滤掉听单内已存在的歌曲
                            if (it.dataId > 0 && !ToListenUtil.getMMKVUtil().containsKey(it.dataId.toString() + "")
                                    && !ToListenUtil.getRecommendMMKVUtil().containsKey(it.dataId.toString() + "")) {
                                mmkvUtil.saveString(it.dataId.toString() + "", mGson.toJson(simpleTrack))

                                tempList.add(simpleTrack)
                            }
                        }

                        afterInitDataFromSource(tempList, callBack)
                    }

                    // Reached only when fetching the to-listen list fails, since a failed
                    // recommendation request arrives as onSuccess(null) and empties the cache
                    // instead. Here the entries cached before the request are reused, minus those
                    // now in the to-listen list.
                    override fun onError(code: Int, message: String?) {
                        if (allKeys != null) {
                            for (value in allKeys) {
                                if (!TextUtils.isEmpty(value)) {
                                    try {
                                        // An entry that fails to read or parse is printed and
                                        // skipped, so one bad value does not stop the load.
                                        val tempTrack = mGson.fromJson(mmkvUtil.getString(value), SimpleTrackForToListen::class.java)
                                        // 待播列表里已有的不再加入
                                        if (tempTrack.dataId > 0
                                                && !ToListenUtil.getMMKVUtil().containsKey(tempTrack.dataId.toString())) {
                                            tempList.add(tempTrack)
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }

                                }
                            }
                        }


                        afterInitDataFromSource(tempList, callBack)
                    }
                })
                return@execute
            }


            // Cache path: the branch above handles a null or empty key set, so here there are keys
            // to read.
            for (value in allKeys) {
                if (!TextUtils.isEmpty(value)) {
                    try {
                        val tempTrack = mGson.fromJson(mmkvUtil.getString(value), SimpleTrackForToListen::class.java)
                        // 待播列表里已有的不再加入
                        if (tempTrack.dataId > 0
                                && !ToListenUtil.getMMKVUtil().containsKey(tempTrack.dataId.toString())) {
                            tempList.add(tempTrack)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }

            afterInitDataFromSource(tempList, callBack)
        }
    }


    /**
     * 返回推荐列表第一首的 id, 未初始化或列表为空时返回 0
     */
    fun provideFirstRecommendTrack(): Long {
        return if (mHasInitTrack && mToListenTrackList.size != 0) mToListenTrackList[0].dataId else 0
    }

    /**
     * Applies a load only if nothing initialized the list meanwhile: it records today's date,
     * stores the tracks sorted by updateOrderTime descending and sets the flag. Otherwise the
     * loaded tracks are not applied and the existing memory list is delivered. The callback always
     * runs on the UI thread and gets the shared list instance.
     */
    private fun afterInitDataFromSource(availableRecommendDBTracks: List<SimpleTrackForToListen>, iDataCallBack: IDataCallBack<CopyOnWriteArrayList<SimpleTrackForToListen>>?) {
        if (!mHasInitTrack) {
            MMKVUtil.getInstance().saveString(KEY_TO_LISTEN_RECOMMEND_DATE, ToListenUtil.getDailyNewsDate())
            mToListenTrackList.clear()
            mToListenTrackList.addAll(availableRecommendDBTracks.sortedByDescending { it.updateOrderTime })
            mHasInitTrack = true
        }

        printToString()

        HandlerManager.postOnUIThread { iDataCallBack?.onSuccess(mToListenTrackList) }
    }


    /**
     * Builds the player queue from recommendations with toPlayTrackId moved to the front, so
     * playing index 0 starts that track; the rest keep their list order. Example: list A, B, C
     * with B requested gives B, A, C. An id of 0, or one not in the list, leaves the order
     * unchanged.
     */
    fun playToListenTracks(autoPlay: Boolean, toPlayTrackId: Long, isPlayingRecommend: Boolean) {

        // 内存里已经存有的话, 走成员列表准备播放器数据
        if (mHasInitTrack && isPlayingRecommend) {
            val tingLocalTrackList = ArrayList<Track>()
            for (simpleTrack in mToListenTrackList) {
                if (simpleTrack.dataId == toPlayTrackId && toPlayTrackId > 0) {
                    tingLocalTrackList.add(0, simpleTrack.toTrack())
                } else {
                    tingLocalTrackList.add(simpleTrack.toTrack())
                }
            }
            // 免得走自动推荐
            XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).ignorePlayerToListenLogic(true)
            if (tingLocalTrackList.isEmpty()) {
                Logger.e(TAG, "playToListenTracks  111  不自动开播的用户 切回原列表")
                setOriginalPlayList()
            } else if (autoPlay) {
                PlayTools.playList(BaseApplication.getMyApplicationContext(), tingLocalTrackList, 0
                        , false, null)
            } else {
                XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).setPlayList(tingLocalTrackList, 0)
            }
        } else {
            // 内存未缓存时, 先获取列表再播放
            getTrackListBySync(false, object : IDataCallBack<CopyOnWriteArrayList<SimpleTrackForToListen>> {
                // Same ordering and empty-list handling as the in-memory branch; load errors leave
                // the player untouched.
                override fun onSuccess(`object`: CopyOnWriteArrayList<SimpleTrackForToListen>?) {
                    val tingLocalTrackList = ArrayList<Track>()
                    `object`?.forEach {
                        if (it.dataId == toPlayTrackId && toPlayTrackId > 0) {
                            tingLocalTrackList.add(0, it.toTrack())
                        } else {
                            tingLocalTrackList.add(it.toTrack())
                        }
                    }
                    XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).ignorePlayerToListenLogic(true)
                    if (tingLocalTrackList.isEmpty()) {
                        Logger.e(TAG, "playToListenTracks  222  不自动开播的用户 切回原列表")
                        setOriginalPlayList()
                    } else if (autoPlay) {
                        PlayTools.playList(BaseApplication.getMyApplicationContext(), tingLocalTrackList, 0
                                , false, null)
                    } else {
                        XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).setPlayList(tingLocalTrackList, 0)
                    }
                }

                override fun onError(code: Int, message: String?) {

                }
            })
        }
    }


    /**
     * 恢复进入播放器前的用户原有播放列表
     */
    fun setOriginalPlayList() {
        // Does nothing while the to-listen tab has tracks or initialized recommendations remain,
        // so the recommendation list must be emptied before a restore can happen.
        if (ToListenManager.getToListenListSizeForTab() > 0) {
            return
        }

        if (mHasInitTrack && mToListenTrackList.size > 0) {
            return
        }
        try {

            // The saved list, its params and its index come from the common store. A read or parse
            // error is caught below, and then nothing is restored.
            val originalPlayListSp = ToListenUtil.getCommonMMKVUtil().getString("ToListenOriginalTrackList")
            val originalPlayList: List<Track>? = Gson().fromJson(originalPlayListSp, object : TypeToken<List<Track>>() {}.type)


            val originalParams = ToListenUtil.getToListenOriginalParams()
            val originalIProgress = ToListenUtil.getCommonMMKVUtil().getInt("ToListenOriginalIndex", 0)


            val originalList = CommonTrackList.newInstance<Track?>()
            originalList.params = originalParams
            originalList.tracks = originalPlayList
            // An empty or missing saved list leaves the player as it is; playIndex is set again
            // after playList with the saved index.
            if (originalPlayList != null && originalPlayList.isNotEmpty()) {
                XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).playList(originalList, originalIProgress)
                XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).playIndex = originalIProgress
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Warms the cache without a callback; it has no visible effect when memory is already
     * initialized.
     */
    fun preRequestToListenRecommend() {
        getTrackListBySync(false, null)
    }


    /**
     * True only when the player's current sound is a Track flagged as a recommendation; a sound of
     * any other type, or no sound, counts as false.
     */
    fun isPlayingRecommendToListenTracks(): Boolean {
        val currentPlayTrack = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).getCurrSound(true)
        return if (currentPlayTrack is Track) {
            currentPlayTrack.isToListenRecommend

        } else false
    }


    /**
     * Counts entries in the store, not in memory, so it can differ from the memory list, for
     * example when cached entries were filtered out while loading because they were already in the
     * to-listen list.
     */
    val listSize: Int
        get() {
            val allKeys = mmkvUtil.allKeys
            return allKeys?.size ?: 0
        }

    private fun printToString() {
        // Logs the list only when isDebug is set.
        if (ConstantsOpenSdk.isDebug) {
            val builder = StringBuilder()
            builder.append("[").append("\n")
            for (simpleTrackForToListen in mToListenTrackList) {
                builder.append(simpleTrackForToListen.updateOrderTime)
                        .append(": ")
                        .append(simpleTrackForToListen.trackTitle)
                        .append("\n")
            }
            Logger.e("RecommendToListenManager", "待播推荐： " + builder.append("]"))
        }
    }


    /**
     * Fetched anew on each access. It is the same store, ToListenUtil.getRecommendMMKVUtil(), that
     * the network path checks for duplicate ids.
     */
    private val mmkvUtil: MMKVUtil
        get() = ToListenUtil.getRecommendMMKVUtil()


    /**
     * Written by the background load and read by callers on other threads. True means
     * mToListenTrackList is authoritative and loads are skipped.
     */
    @Volatile
    var mHasInitTrack: Boolean = false

    internal val mGson: Gson by lazy { Gson() }
    /**
     * Copy-on-write, so the background load and UI-thread callers can iterate the list while
     * another thread modifies it. This instance is what callbacks and listeners receive.
     */
    internal val mToListenTrackList: CopyOnWriteArrayList<SimpleTrackForToListen> by lazy {
        CopyOnWriteArrayList()
    }


    /**
     * Asks the server for recommendations based on the current track and the to-listen queue,
     * which it fetches first. Example: to-listen ids 11 and 22 build "11,22,", and the trailing
     * comma is cut to give "11,22". Only the first 30 ids are sent, and with none the planTrackIds
     * parameter is left out.
     */
    private fun getRecommendTrackList(recommendTracks: IDataCallBack<List<Track>>?) {

        // If this request fails, the error is passed on to recommendTracks.
        ToListenManager.getTrackListBySync(object : IDataCallBack<CopyOnWriteArrayList<SimpleTrackForToListen>> {
            override fun onSuccess(`object`: CopyOnWriteArrayList<SimpleTrackForToListen>?) {
                val curTrack = PlayTools.getCurTrack(BaseApplication.getMyApplicationContext())
                val params = HashMap<String, String>()
                if (curTrack != null) {
                    params[PARAM_TRACK_ID] = curTrack.dataId.toString() + ""
                }


                val builder = StringBuilder()
                `object`?.forEachIndexed { index, simpleTrackForToListen ->
                    if (index < 30) {// 只取前30首
                        builder.append(simpleTrackForToListen.dataId).append(",")
                    }
                }
                val tempString = builder.toString()
                if (tempString.isNotEmpty() && tempString.endsWith(",")) {
                    val truncateToListen = tempString.substring(0, tempString.length - 1)
                    params[PARAM_TRACK_IDS] = truncateToListen
                }
                // Server errors and empty answers both reach the caller as onSuccess(null), which
                // getTrackListBySync treats as an empty recommendation list, clearing the store.
                CommonRequestM.getToListenRecommendTrackList(params, object : IDataCallBack<List<Track>> {
                    override fun onSuccess(tracks: List<Track>?) {
                        if (tracks != null && tracks.isNotEmpty()) {
                            recommendTracks?.onSuccess(tracks)
                        } else {
                            recommendTracks?.onSuccess(null)
                        }
                    }

                    override fun onError(code: Int, message: String) {
                        recommendTracks?.onSuccess(null)

                    }
                })
            }

            override fun onError(code: Int, message: String?) {
                recommendTracks?.onError(code, message)
            }
        })
    }

    /**
     * Listeners receive a removed track id, or the whole live list after a clear.
     */
    interface IRecommendToListenChangeListener {
        fun isRecommendDeleted(removedSongId: Long)

        fun isRecommendRefresh(recommendToListenTrackList: List<SimpleTrackForToListen>)
    }
}
