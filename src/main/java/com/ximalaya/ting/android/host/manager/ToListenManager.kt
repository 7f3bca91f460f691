/*
 * Keeps the user's ordered list of to-listen tracks in memory and mirrors it in a key-value store,
 * where each key is a track id and each value is the track as Gson JSON. getTrackListBySync loads
 * the store once on a background task, sorts it newest first by updateOrderTime and sets
 * mHasInitTrack; later calls get the cached list. Add, delete and set-top requests move to the
 * main thread and wait for that load. They then change the list and the store, notify registered
 * listeners on the UI thread, and may change the player's queue. The first three ids are saved as
 * a comma string so the recommendation status and ids can be given before the list is loaded.
 */
package com.ximalaya.ting.android.host.manager

import android.graphics.Bitmap
import android.os.Looper
import android.text.TextUtils
import android.view.View
import com.google.gson.Gson
import com.ximalaya.ting.android.configurecenter.ConfigureCenter
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.manager.ImageManager
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router
import com.ximalaya.ting.android.host.manager.childprotect.ChildProtectManager
import com.ximalaya.ting.android.host.manager.handler.HandlerManager
import com.ximalaya.ting.android.host.model.track.TrackM
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.model.track.SimpleTrackForToListen
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask
import com.ximalaya.ting.android.opensdk.util.ToListenUtil
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil
import com.ximalaya.ting.android.xmutil.Logger
import com.ximalaya.ting.android.xmutil.SystemServiceManager
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import org.json.JSONException
import org.json.JSONObject

object ToListenManager {

    const val ACTION_CLOSE_PODCAST_DOC_DETAIL_DIALOG = "action_close_podcast_doc_detail_dialog"

    /**
     * Fetched from ToListenUtil on every access rather than cached here; the JVM getter name is
     * fixed as getMMKVUtil.
     */
    private val mmkvUtil : MMKVUtil
        @JvmName("getMMKVUtil")
        get() = ToListenUtil.getMMKVUtil()

    /**
     * Created on the first addListChangeListener call. It is a copy-on-write set, so a listener
     * may add or remove listeners while a notification loop is running.
     */
    private var mChangeListeners: CopyOnWriteArraySet<IToListenChangeListener>? = null
    /**
     * Set true once the list has been filled from the store or replaced by batchSaveTracks, and
     * reset only by refreshForce. It is volatile because the background loader reads and writes
     * it.
     */
    @Volatile
    private var mHasInitTrack: Boolean = false

    /**
     * Positive package ids parsed from remote config by isToListenTrack and kept for the life of
     * the process once non-empty.
     */
    private val mCategoryIdList = CopyOnWriteArrayList<Int>()

    /**
     * Set by printToString after its first file write. From then on, only calls with saveToFile
     * true go to the file.
     */
    var mHasPrintLog2File = false

    /**
     * Written from outside this object. While true, adding a track leaves the recommend-to-listen
     * state alone.
     */
    var mIsShowingToListenPage = false

    private val mGson: Gson by lazy {
        Gson()
    }

    /**
     * After a load it is ordered by updateOrderTime, newest first. While the player is playing
     * to-listen tracks, index 0 is treated as the current track, which is why adds then insert at
     * index 1.
     */
    private val mToListenTrackList: CopyOnWriteArrayList<SimpleTrackForToListen> by lazy {
        CopyOnWriteArrayList<SimpleTrackForToListen>()
    }


    /**
     * Because this is a set, registering the same listener twice still gives one callback per
     * event.
     */
    fun addListChangeListener(listener: IToListenChangeListener) {
        if (mChangeListeners == null) {
            mChangeListeners = CopyOnWriteArraySet()
        }
        mChangeListeners?.add(listener)
    }

    fun removeListChangeListener(listener: IToListenChangeListener) {
        mChangeListeners?.remove(listener)
    }

    /**
     * Returns early when no one is registered. Otherwise dispatch is posted to the UI thread, so a
     * listener runs after the caller's current main-thread work finishes.
     */
    fun notifyListDeleted(deletedId: Long) {
        if (mChangeListeners == null || mChangeListeners?.size == 0) {
            return
        }
        HandlerManager.postOnUIThread {
            mChangeListeners?.let {
                for (listener in it) {
                    listener.isDeleted(deletedId)
                }
            }
        }
    }

    /**
     * index is the track's position in the list after it was inserted.
     */
    fun notifyListAdd(addedTrack: SimpleTrackForToListen, index: Int) {
        if (mChangeListeners == null || mChangeListeners?.size == 0) {
            return
        }
        HandlerManager.postOnUIThread {
            mChangeListeners?.let {
                for (listener in it) {
                    listener.isAdded(addedTrack, index)
                }
            }
        }
    }

    /**
     * Callbacks from notifyListDeleted and notifyListAdd always arrive on the UI thread.
     */
    interface IToListenChangeListener {
        fun isDeleted(deletedId: Long)

        fun isAdded(addedTrack: SimpleTrackForToListen, index: Int)
    }

    /**
     * Hidden while child protection is on or once the user's close flag has been stored as true.
     */
    fun shouldShowToListenNew(): Boolean {
        if (ChildProtectManager.isChildProtectOpen(BaseApplication.getMyApplicationContext())) {
            return false
        }
        return !MMKVUtil.getInstance().getBoolean(ToListenUtil.TO_LISTEN_ANDROID_NEW_CLOSE, false)
    }

    /**
     * Also needs the remote switch, which counts as on when the config has no value.
     */
    fun shouldShowToListenNewForDailyNews(): Boolean {
        return shouldShowToListenNew() && ConfigureCenter.getInstance()
            .getBool("toc", "to_listen_daily_news_open_status", true)
    }

    /**
     * True when any of the track's pkgs ids is in the configured list. For example, config
     * "12,abc,-3,40" caches [12, 40]: "abc" fails to parse and stays 0, and -3 is not positive, so
     * both are dropped. A track with pkgs [7, 40] then matches.
     */
    fun isToListenTrack(track: TrackM): Boolean {
        val pkgs = track.pkgs
        if (pkgs == null || pkgs.isEmpty()) {
            return false
        }
        // Parsing runs only while the cache is empty, so a config with no positive ids is parsed
        // again on every call.
        if (mCategoryIdList.isEmpty()) {
            val configValue = ConfigureCenter.getInstance()
                .getString("toc", "item_to_listen_track_pkgs_config", "")
            if (configValue.isEmpty()) {
                return false
            }

            val configIds = configValue.split(",")
            if (configIds.isEmpty()) {
                return false
            }
            for (idNumStr in configIds) {
                var idNum = 0
                try {
                    idNum = idNumStr.toInt()
                } catch (e: Exception) {
                }

                if (idNum > 0) {
                    mCategoryIdList.add(idNum)
                }
            }
        }
        if (mCategoryIdList.isEmpty()) {
            return false
        }
        for (id in pkgs) {
            if (mCategoryIdList.contains(id)) {
                return true
            }
        }
        return false
    }

    /**
     * 单个删除
     */
    fun deleteById(
        trackId: Long,
        notify: Boolean,
        callBack: IDataCallBack<CopyOnWriteArrayList<SimpleTrackForToListen>>?
    ) {
        // Plain user delete: it notifies listeners, removes the stored entry, and may also remove
        // the track from the player's queue.
        deleteByIdInner(false, trackId, notify, true, callBack)
    }

    fun deleteByIdInner(
        fromPlayForce: Boolean,
        trackId: Long,
        notify: Boolean,
        notByTingLocal: Boolean,
        callBack: IDataCallBack<CopyOnWriteArrayList<SimpleTrackForToListen>>?
    ) {
        // Re-posts itself to the main thread, so the list change, player calls and callback always
        // happen there.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            HandlerManager.postOnUIThread {
                deleteByIdInner(fromPlayForce, trackId, notify, notByTingLocal, callBack)
            }
            return
        }
        // The stored entry is removed before the list is loaded, so it is gone even if the id is
        // not in the in-memory list.
        if (notByTingLocal) {
            mmkvUtil.removeByKey(trackId.toString())
        }

        getTrackListBySync(object : IDataCallBack<CopyOnWriteArrayList<SimpleTrackForToListen>> {
            override fun onSuccess(data: CopyOnWriteArrayList<SimpleTrackForToListen>?) {
                // Iterating a copy-on-write list walks a snapshot, so removing inside the loop
                // does not throw. The break means at most one entry with this id is removed.
                for (track in mToListenTrackList) {
                    if (track.dataId == trackId) {
                        mToListenTrackList.remove(track)
                        if (notify) {
                            notifyListDeleted(trackId)
                        }
                        val context = BaseApplication.getMyApplicationContext()
                        // The player is touched only when it is currently playing the to-listen
                        // list and the delete did not come from a local source.
                        if (notByTingLocal && isPlayingToListenTracks()) {
                            val isPlay =
                                XmPlayerManager.getInstance(context)
                                    .isPlaying()
                            val playList = XmPlayerManager.getInstance(
                                context
                            ).playList
                            // With two or more queued tracks, the track is dropped from the
                            // player's queue unless the delete came from play. If the queue held
                            // exactly 2, one track is left, so the play page's next button is
                            // refreshed. With one or no queued track, the player leaves the
                            // to-listen list and keeps its current playing state.
                            if (playList != null && playList.size > 1) {
                                if (!fromPlayForce) {
                                    val hasLastTrack = playList.size == 2
                                    XmPlayerManager.getInstance(context)
                                        .removeListByTrackId(trackId)
                                    if (hasLastTrack) {
                                        // Any exception here, including a null router from the !!,
                                        // is swallowed.
                                        runCatching {
                                            Router.getActionRouter<MainActionRouter>("main")!!.getFunctionAction()
                                                .refresshPlayPageNextBtnStatus()
                                        }
                                    }
                                }
                            } else {
                                Logger.e(
                                    "ToListen",
                                    "delete inner  不自动开播的用户 切回原列表"
                                )
                                afterClearAllToListen(isPlay)
                            }
                        }
                        break
                    }
                }

                printToString(true, "delete")

                saveLast3ToListenIds()

                // The callback gets the live shared list, whether or not the id was found.
                callBack?.onSuccess(mToListenTrackList)

            }

            // getTrackListBySync only ever calls onSuccess, so this stays empty.
            override fun onError(code: Int, message: String?) {

            }
        })
    }

    /**
     * Like deleteByIdInner, but for many ids. It always notifies listeners, always removes stored
     * entries, and always updates the player's queue when to-listen tracks are playing.
     */
    fun batchDeleteById(
        trackIds: List<Long>?,
        deleteCallBack: IDataCallBack<CopyOnWriteArrayList<SimpleTrackForToListen>>?
    ) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            HandlerManager.postOnUIThread {
                batchDeleteById(trackIds, deleteCallBack)
            }
            return
        }
        // With no ids, the current list is returned at once, and it may still be empty if it has
        // not been loaded.
        if (trackIds == null || trackIds.isEmpty()) {
            deleteCallBack?.onSuccess(mToListenTrackList)
            return
        }

        getTrackListBySync(object : IDataCallBack<CopyOnWriteArrayList<SimpleTrackForToListen>> {
            override fun onSuccess(data: CopyOnWriteArrayList<SimpleTrackForToListen>?) {
                if (trackIds == null || trackIds.isEmpty()) {
                    deleteCallBack?.onSuccess(mToListenTrackList)
                    return
                }

                for (trackId in trackIds) {
                    // The stored entry is removed for each id, even one not found in the list.
                    mmkvUtil.removeByKey(trackId.toString())

                    for (track in mToListenTrackList) {
                        if (track == null || track.dataId != trackId) {
                            continue
                        }
                        // Listeners are notified before the removal, but the notification is
                        // posted and we are on the main thread, so they run after this loop ends.
                        notifyListDeleted(trackId)
                        mToListenTrackList.remove(track)
                        if (isPlayingToListenTracks()) {
                            val playList = XmPlayerManager.getInstance(
                                BaseApplication.getMyApplicationContext()
                            ).playList
                            // Same queue rule as the single delete: remove the track when 2 or
                            // more are queued and refresh the next button when exactly 2.
                            // Otherwise leave the to-listen list.
                            if (playList != null && playList.size > 1) {
                                val hasLastTrack = playList.size == 2
                                XmPlayerManager.getInstance(
                                    BaseApplication.getMyApplicationContext()
                                )
                                    .removeListByTrackId(trackId)
                                if (hasLastTrack) {
                                    runCatching {
                                        Router.getActionRouter<MainActionRouter>("main")!!.getFunctionAction()
                                            .refresshPlayPageNextBtnStatus()
                                    }
                                }
                            } else {
                                val isPlay = XmPlayerManager.getInstance(
                                    BaseApplication.getMyApplicationContext()
                                ).isPlaying
                                afterClearAllToListen(isPlay)
                            }
                        }
                        break
                    }
                }
                // The top-three ids are saved once, after all ids are handled.
                saveLast3ToListenIds()
                deleteCallBack?.onSuccess(mToListenTrackList)

            }

            override fun onError(code: Int, message: String?) {

            }
        })
    }

    /**
     * Replaces the whole stored and in-memory list with the given tracks, in the given order
     * without re-sorting, and marks the list loaded. It runs on the caller's thread and notifies
     * no listeners. A null argument changes nothing, while an empty list clears everything.
     */
    fun batchSaveTracks(tracks: List<SimpleTrackForToListen>?) {
        if (tracks == null) {
            return
        }
        // Every key in the to-listen store is wiped first, so the store ends up holding exactly
        // the given tracks.
        mmkvUtil.clear()


        for (track in tracks) {
            mmkvUtil.saveString(
                track.dataId.toString(),
                mGson.toJson(track)
            )
        }

        mToListenTrackList.clear()
        mToListenTrackList.addAll(tracks)
        mHasInitTrack = true

        saveLast3ToListenIds()
    }

    /**
     * 点击音频加入待播时的待播本身声音相关逻辑处理
     */
    fun addToListenTrack(
        showConfirmPlayDialog: Boolean,
        showToast: Boolean,
        track: Track?,
        startView: View?,
        endView: View?,
        addOrRemoveCallBack: IDataCallBack<CopyOnWriteArrayList<SimpleTrackForToListen>>?,
        fromDailyNews: Boolean = false
    ) {
        // Forwards to the inner add as a non-play entry with no bitmap and no animation, so the
        // tip, if asked for, shows at once.
        addToListenTrackInner(false,
            showToast,
            track,
            startView,
            null,
            false,
            addOrRemoveCallBack)
    }

    fun addToListenTrack(
        showConfirmPlayDialog: Boolean,
        showToast: Boolean,
        track: Track?,
        bitmap: Bitmap?,
        showAnimation: Boolean,
        addOrRemoveCallBack: IDataCallBack<CopyOnWriteArrayList<SimpleTrackForToListen>>?,
        fromDailyNews: Boolean = false
    ) {

        // Non-play entry. When showAnimation is true, the given bitmap, or a cover download if it
        // is null, decides how the tip is delayed.
        addToListenTrackInner(
            false,
            showToast,
            track,
            null,
            bitmap,
            showAnimation,
            addOrRemoveCallBack
        )
    }

    /**
     * @param fromPlay    标识 加入待播声音的入口
     */
    private fun addToListenTrackInner(
        fromPlay: Boolean,
        showToast: Boolean,
        track: Track?,
        startView: View?,
        bitmap: Bitmap?,
        showAnimation: Boolean,
        addOrRemoveCallBack: IDataCallBack<CopyOnWriteArrayList<SimpleTrackForToListen>>?
    ) {
        // Moves to the main thread, then works on the loaded list. A track already present, or a
        // list at 200 entries, stops early without saving. Otherwise the track is inserted,
        // persisted, announced to listeners and reported through the callback.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            HandlerManager.postOnUIThread {
                addToListenTrackInner(
                    fromPlay,
                    showToast,
                    track,
                    startView,
                    bitmap,
                    showAnimation,
                    addOrRemoveCallBack
                )
            }
            return
        }
        if (track == null) {
            return
        }
        // The flag is set on the caller's Track object. That same object is later handed to
        // setTrackToNext.
        track.setIsFromToListenTrack(1)
        val simpleTrack = SimpleTrackForToListen(track)

        getTrackListBySync(object : IDataCallBack<CopyOnWriteArrayList<SimpleTrackForToListen>> {
            override fun onSuccess(data: CopyOnWriteArrayList<SimpleTrackForToListen>?) {
                // A duplicate gets tip type 1 and a success callback with the list unchanged. A
                // full list gets tip type 2 and error code 1.
                if (mToListenTrackList.contains(simpleTrack)) {
                    showBottomPopTip(1)
                    addOrRemoveCallBack?.onSuccess(mToListenTrackList)
                    printToString(true, "add")
                    return
                } else if (mToListenTrackList.size >= 200) {
                    showBottomPopTip(2)
                    addOrRemoveCallBack?.onError(1, "待播列表已满，添加待播声音失败")
                    return
                }

                // Adding a normal track outside the to-listen page, while recommendations are not
                // playing or their list is empty, clears the recommend init flag and its stored
                // date. This forces the recommendations to be rebuilt.
                if (!track.isToListenRecommend() && !mIsShowingToListenPage &&
                    (!RecommendToListenManager.isPlayingRecommendToListenTracks() ||
                    RecommendToListenManager.isPlayingRecommendToListenTracks() &&
                    RecommendToListenManager.listSize == 0)
                ) {
                    // 重置推荐待播的初始化状态
                    RecommendToListenManager.mHasInitTrack = false
                    MMKVUtil.getInstance().removeByKey("RecommendToListenDate")

                }

                // Placement rules: an add from play goes to the front. While to-listen tracks
                // play, the new track goes right after the current one at index 1 and is queued
                // next in the player. In all other cases it goes to the front.
                if (fromPlay) {
                    if (!mToListenTrackList.contains(simpleTrack)) {
                        mToListenTrackList.add(0, simpleTrack)
                    }
                } else if (isPlayingToListenTracks()) {
                    if (mToListenTrackList.size > 0) {
                        if (mToListenTrackList.size >= 2) {
                            // Index 0 is stamped with now and persisted so a later reload sort
                            // keeps it first. The new track gets a time between index 0 and index
                            // 1. For example, with times 100000 and 60000, calculateNewUpdateTime
                            // gives 70000, so it sorts second.
                            mToListenTrackList[0].updateOrderTime = System.currentTimeMillis()
                            ToListenUtil.getMMKVUtil().saveString(
                                mToListenTrackList[0].dataId.toString(),
                                mGson.toJson(mToListenTrackList[0])
                            )
                            simpleTrack.updateOrderTime = calculateNewUpdateTime(
                                mToListenTrackList[0].updateOrderTime, mToListenTrackList[1].updateOrderTime
                            )
                        } else {
                            // With one entry, the new track is stamped 10 seconds older so it
                            // sorts right after it.
                            simpleTrack.updateOrderTime = mToListenTrackList[0].updateOrderTime - 10 * 1000
                        }

                        if (!mToListenTrackList.contains(simpleTrack)) {
                            mToListenTrackList.add(1, simpleTrack)
                        }
                    } else {
                        if (!mToListenTrackList.contains(simpleTrack)) {
                            mToListenTrackList.add(simpleTrack)
                        }
                    }
                    XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext())
                        .setTrackToNext(track)


                    runCatching {
                        Router.getActionRouter<MainActionRouter>("main")!!.getFunctionAction()
                            .refresshPlayPageNextBtnStatus()
                    }
                } else {
                    if (!mToListenTrackList.contains(simpleTrack)) {
                        mToListenTrackList.add(0, simpleTrack)
                    }
                }
                // This time is read by provideRecommendToListenStatus for its recent-add window.
                MMKVUtil.getInstance().saveLong("last_add_to_listen_time", System.currentTimeMillis())
                notifyListAdd(simpleTrack, mToListenTrackList.indexOf(simpleTrack))

                // The stored JSON includes the updateOrderTime chosen above, so a reload sort
                // keeps this position.
                ToListenUtil.getMMKVUtil().saveString(
                    track.dataId.toString(),
                    mGson.toJson(simpleTrack)
                )

                saveLast3ToListenIds()
                // -1 means no tip. The only other value is type 1.
                val toastType = if (showToast) 1 else -1

                if (toastType >= 0) {
                    // With a bitmap, the tip is delayed 550 ms. Without one, the cover is
                    // downloaded, and the tip is shown after 550 ms only if a bitmap arrives; the
                    // downloaded image is not used otherwise.
                    if (showAnimation) {
                        if (bitmap != null) {
                            HandlerManager.postOnUIThreadDelay(
                                { showBottomPopTip(toastType) }, 550
                            )
                        } else {
                            ImageManager.from(
                                BaseApplication.getMyApplicationContext()
                            ).downloadBitmap(track.getValidCover()) { _, bitmapR ->
                                if (bitmapR != null) {
                                    HandlerManager.postOnUIThreadDelay(

                                        { showBottomPopTip(toastType) }, 550

                                    )
                                }
                            }
                        }
                    } else {
                        showBottomPopTip(toastType)
                    }

                }

                // Tells the player to go on to to-listen tracks after the current one.
                XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext())
                    .setContinueToPlayToListenTrack(true)

                doVibratorAction()

                addOrRemoveCallBack?.onSuccess(mToListenTrackList)

                printToString(true, "add")
            }

            override fun onError(code: Int, message: String?) {

            }
        })
    }

    /**
     * Clears the loaded flag and starts a new load with no callback. The list is replaced when
     * that background load finishes.
     */
    fun refreshForce() {
        Logger.e("ToListen", "refreshForce")
        mHasInitTrack = false
        getTrackListBySync(null)
    }

    /**
     * 根据diff 规则计算新元素应该处于的位置
     * @param time1 跟新元素相邻的第一个元素的时间
     * @param time2 跟新元素相邻的第二个元素的时间
     * @return 新元素的时间
     */
    fun calculateNewUpdateTime(time1: Long, time2: Long): Long {
        // Places the new time a quarter of the way from time2 up to time1. If that falls outside
        // [time2 + 1, time1), the midpoint is used. Example: (100, 60) gives 10 + 60 = 70. For
        // (61, 60), the delta is 0, and 60 is below 61, so the result is 121 / 2 = 60.
        val deltaTime = (time1 - time2) / 4
        val endResult = deltaTime + time2
        return if (endResult < time2 + 1 || endResult >= time1) {
            (time1 + time2) / 2
        } else {
            endResult
        }
    }

    /**
     * 获取待播列表本地数据 这里是耗时操作 子线程运行
     */
    fun getTrackListBySync(callBack: IDataCallBack<CopyOnWriteArrayList<SimpleTrackForToListen>>?) {
        //放在异步线程执行
        if (mHasInitTrack) {
            // Once loaded, the callback runs at once on the caller's thread. On first load it runs
            // later on the UI thread, so callers must handle both cases.
            callBack?.onSuccess(mToListenTrackList)
        } else {
            // Reads every key in the store and parses each value. Entries that fail to parse are
            // logged and skipped.
            MyAsyncTask.execute {
                val keys: Array<String?>? = mmkvUtil.getAllKeys()
                val trackList = mutableListOf<SimpleTrackForToListen?>()
                if (keys != null) {
                    for (key in keys) {
                        if (TextUtils.isEmpty(key)) {
                            continue
                        }
                        try {
                            val track: SimpleTrackForToListen = mGson.fromJson<SimpleTrackForToListen>(
                                mmkvUtil.getString(
                                    key
                                ),
                                SimpleTrackForToListen::class.java
                            )
                            trackList.add(track)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                // Checked again because batchSaveTracks, or another load, may have filled the list
                // while this one was reading. In that case the newer list is kept.
                if (!mHasInitTrack) {
                    mToListenTrackList.clear()
                    //倒序 最新的item放到最上面
                    mToListenTrackList.addAll(trackList.sortedByDescending {
                        it!!.updateOrderTime
                    })
                    mHasInitTrack = true
                }
                saveLast3ToListenIds()
                printToString(false, "get")
                // The callback is posted to the UI thread, whichever load actually filled the
                // list.
                HandlerManager.postOnUIThread {
                    callBack?.onSuccess(mToListenTrackList)
                }
            }
        }
    }

    fun setTrackTop(
        fromPlay: Boolean,
        track: Track?, setTopCallBack: IDataCallBack<CopyOnWriteArrayList<SimpleTrackForToListen>>?
    ) {
        // Moves the track to the top of the to-listen list by deleting it and adding it again.
        setTrackTopInner(fromPlay, track, setTopCallBack)
    }

    private fun setTrackTopInner(
        fromPlay: Boolean,
        track: Track?, setTopCallBack: IDataCallBack<CopyOnWriteArrayList<SimpleTrackForToListen>>?
    ) {
        // A recommend track is first taken out of the recommend list. In play-page podcast mode,
        // the currently playing track is deleted as well. Then the track itself is deleted and
        // added back with fromPlay.
        if (track == null) {
            return
        }

        if (track.isToListenRecommend) {
            RecommendToListenManager.removeRecommendToListenTrack(track, fromPlay)
        }

        val isPlayingToListenTracks = isPlayingToListenTracks()
        // Stays 0 outside podcast mode, so the first delete then matches no entry unless a track's
        // id is 0.
        var oldDelTrackId = 0L
        if (isPlayingToListenTracks && ToListenUtil.isPlayPagePodCastPlayListMode(
                BaseApplication.getMyApplicationContext())
        ) {
            //播放页-口播角标模式
            oldDelTrackId = XmPlayerManager.getInstance(
                BaseApplication.getMyApplicationContext()
            ).currSound?.dataId ?: 0
        }
        // The callbacks are nested, so each delete finishes before the next step starts and the
        // add sees the list without the old entries.
        deleteByIdInner(fromPlay, oldDelTrackId,
            true, true, object : IDataCallBack<CopyOnWriteArrayList<SimpleTrackForToListen>> {
                override fun onSuccess(data: CopyOnWriteArrayList<SimpleTrackForToListen>?) {
                    deleteByIdInner(
                        fromPlay, track.dataId,
                        true, true, object : IDataCallBack<CopyOnWriteArrayList<SimpleTrackForToListen>> {
                            override fun onSuccess(data: CopyOnWriteArrayList<SimpleTrackForToListen>?) {
                                // With fromPlay true, the track is inserted at index 0. Otherwise,
                                // while to-listen tracks play, it goes to index 1 and is queued
                                // next.
                                addToListenTrackInner(fromPlay, false, track,
                                    null, null, false, setTopCallBack)
                            }

                            override fun onError(code: Int, message: String?) {

                            }
                        })
                }

                override fun onError(code: Int, message: String?) {

                }
            })

    }

    /**
     * Reads the player's state directly, so it holds only for the current player session.
     */
    fun isPlayingToListenTracks(): Boolean {
        return XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext())
            .isPlayingToListenTracks
    }

    /**
     * Does nothing unless the player is on the to-listen list. Otherwise it asks the player to
     * leave it, passing whether recommendations are playing and whether to keep playing.
     */
    fun afterClearAllToListen(autoPlay: Boolean) {
        if (!isPlayingToListenTracks()) {
            return
        }
        XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext())
            .afterClearAllToListen(
                RecommendToListenManager.isPlayingRecommendToListenTracks(),
                autoPlay
            )
    }

    fun closeRecommend(): Boolean {
        return ToListenUtil.closeRecommend()
    }

    private fun printToString(saveToFile: Boolean = false, source: String? = null) {
        // Runs only in debug builds. The first call of any kind writes to the file; after that,
        // only saveToFile calls do, and the rest go to logcat.
        if (!ConstantsOpenSdk.isDebug) {
            return
        }
        val sb = StringBuilder("$source [")
        for (track in mToListenTrackList) {
            sb.append(track.updateOrderTime).append(": ").append(track.trackTitle)
                .append("\n")
        }
        sb.append("]")
        if (!saveToFile && mHasPrintLog2File) {
            Logger.e("ToListenManager", "待播： $sb")
        } else {
            mHasPrintLog2File = true
            Logger.logToFile("ToListenManager 待播： $sb")
        }
    }

    /**
     * Checks the store directly, so it works before the list is loaded.
     */
    fun istoListenTrack(trackId: Long): Boolean {
        return !TextUtils.isEmpty(mmkvUtil.getString(trackId.toString()))
    }

    /**
     * 获取服务点推荐待播的状态
     * @return 0：无待播 1：近期有加入或播放待播 2：其他
     */
    fun provideRecommendToListenStatus(): Int {
        // Returns 0 when the list is known to be empty, or when it is unloaded and no top ids were
        // saved. Returns 1 when a track was added within addTimeHour hours (default 24, which is
        // 86400000 ms) or played within playTimeHour hours (default 168). Returns 2 otherwise.
        if (mHasInitTrack && mToListenTrackList.isEmpty()) {
            return 0
        }
        if (!mHasInitTrack &&
            TextUtils.isEmpty(MMKVUtil.getInstance().getString("recommend_to_listen_track_ids"))
        ) {
            return 0
        }

        val timeLimit = getConfigIntData("addTimeHour", 24)
        val lastAddTime = MMKVUtil.getInstance().getLong("last_add_to_listen_time", -1)

        if (lastAddTime > 0) {
            val delTa = System.currentTimeMillis() - lastAddTime
            val mils = timeLimit * 60 * 60 * 1000
            if (delTa < mils) {
                return 1
            }
        }

        val playLimit = getConfigIntData("playTimeHour", 168)
        val lastPlayTime = MMKVUtil.getInstance().getLong("last_play_to_listen_time", -1)

        // A value of -1 or less means no time was stored, so this check is skipped.
        if (lastPlayTime > 0) {
            val delTa = System.currentTimeMillis() - lastPlayTime
            val mils = playLimit * 60 * 60 * 1000
            if (delTa < mils) {
                return 1
            }
        }

        return 2
    }


    fun provideRecommendToListenIds(): String {
        // Once loaded, up to the first three ids are built live; for example, ids 5, 8, 9, 12 give
        // "5,8,9". Before that, the string last saved by saveLast3ToListenIds is returned.
        if (mHasInitTrack) {
            return if (mToListenTrackList.isEmpty()) {
                ""
            } else {
                val sb = StringBuilder()
                for ((index, track) in mToListenTrackList.withIndex()) {
                    // Stops after indices 0, 1 and 2.
                    if (index > 2) {
                        break
                    }
                    sb.append(track.dataId).append(",")
                }
                // Drops the trailing comma.
                sb.deleteCharAt(sb.lastIndexOf(",")).toString()
            }

        } else {
            return MMKVUtil.getInstance().getString(
                "recommend_to_listen_track_ids"
            )
        }
    }

    private fun saveLast3ToListenIds() {
        // Skipped until the list is loaded, so an unloaded empty list never overwrites the saved
        // ids.
        if (mHasInitTrack) {
            if (mToListenTrackList.isEmpty()) {
                MMKVUtil.getInstance().saveString("recommend_to_listen_track_ids", "")
                return
            }
            val sb = StringBuilder()
            for ((index, track) in mToListenTrackList.withIndex()) {
                if (index > 2) {
                    break
                }
                sb.append(track.dataId).append(",")
            }
            val top3Ids = sb.deleteCharAt(sb.lastIndexOf(",")).toString()

            MMKVUtil.getInstance().saveString("recommend_to_listen_track_ids", top3Ids)
        }
    }

    /**
     * Reads one integer from the remote JSON config, for example {"addTimeHour":12}. A missing
     * key, empty config or malformed JSON gives defaultData.
     */
    private fun getConfigIntData(configKey: String, defaultData: Int): Int {
        val configJson = ConfigureCenter.getInstance()
            .getString("toc", "key_app_recommend_to_listen_json_data", "")
        if (TextUtils.isEmpty(configJson) || TextUtils.isEmpty(configKey)) {
            return defaultData
        }

        try {
            val jsonObject = JSONObject(configJson)
            return jsonObject.optInt(configKey,defaultData)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return defaultData
    }


    /**
     * Reports 0 until the list is loaded, so a partial count is never shown.
     */
    fun getToListenListSizeForTab(): Int {
        val size = mToListenTrackList.size
        return if (mHasInitTrack) size else 0
    }

    /**
     * Returns null before the list is loaded, even if the track is in the store.
     */
    fun getSingleToListenTrackSync(trackId: Long): SimpleTrackForToListen? {
        if (mHasInitTrack) {
            for (track in mToListenTrackList) {
                if (track.dataId == trackId) {
                    return track
                }
            }
        }
        return null
    }

    /**
     * A 50 ms vibration, skipped when there is no main activity.
     */
    fun doVibratorAction() {
        if (BaseApplication.getMainActivity() == null) {
            return
        }
        SystemServiceManager.setVibrator(BaseApplication.getMainActivity(), 50)
    }


    @Deprecated("旧的开关  废弃")
    fun ifShowToListenTabWithPlay(): Boolean {
        // Always false.
        return false
    }

    fun playToListenTracks(
        openPlayerFragment: Boolean,
        track: Track?, 
        playCallBack: IDataCallBack<CopyOnWriteArrayList<SimpleTrackForToListen>>?
    ) {

    }


    private fun showBottomPopTip(popType: Int) {

    }

}
