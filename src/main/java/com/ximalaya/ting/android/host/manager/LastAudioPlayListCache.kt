/*
 * Keeps an in-memory snapshot of the player's queue, current index and current track, and persists
 * the list and track through McHistoryManager.asyncSaveMMKVPlayList after each change.
 * saveAudioPlayListCache takes the snapshot from XmPlayerManager. addTrackToPlayListCache and
 * insertTracksToPlayListForCurTrackNextPosition grow the list, skipping tracks whose dataId is
 * already present, and clear drops the list and index. A separate flag, read through
 * isCloseRoomAfterCanRestoreToMainPlayer, is turned off for a period by
 * setWillTimeForbidRestoreToMainPlayer and set back to true by a delayed runnable. All of this
 * state lives in the singleton, so every caller shares it.
 */
package com.ximalaya.ting.android.host.manager

import android.content.Context
import android.util.Log

import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.manager.history.McHistoryManager
import com.ximalaya.ting.android.host.manager.handler.HandlerManager
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.opensdk.util.McLogger

object LastAudioPlayListCache {

    /**
     * Non-null after a save or after either add method runs; clear sets it back to null.
     */
    private var mLastAudioPlayList: CommonTrackList<Track>? = null

    private var mLastAudioPlayIndex: Int = 0

    private var mLastPlayTrack: Track? = null

    /**
     * Starts true and changes only through setCloseRoomAfterCanRestoreToMainPlayer.
     */
    private var mCloseRoomAfterCanRestoreToMainPlayer = true

    // Kept as a single Runnable instance so removeCallbacks can cancel the pending reset
    private val mRunnableDelayRestBoolean = Runnable {
        McLogger.debugLog("RoomStackFragment=","恢复设置到true")
        setCloseRoomAfterCanRestoreToMainPlayer(true)
    }

    /**
     * 保存上次播放的列表
     */
    fun saveAudioPlayListCache(context: Context?) {
        if(context == null){
            return
        }
        // The list and index come straight from the player. Below, a null list becomes an empty
        // one with index 0, and a negative index such as -1 is clamped to 0, so the index is at
        // least 0 after a save.
        mLastAudioPlayList = XmPlayerManager.getInstance(context).commonTrackList
        mLastAudioPlayIndex = XmPlayerManager.getInstance(context).currentIndex
        val currSound = XmPlayerManager.getInstance(context).currSound
        // If the current sound is not a Track, the previous value stays. The first list entry is
        // used only when the field is still null.
        if(currSound is Track){
            this.mLastPlayTrack = currSound
        }
        if(this.mLastPlayTrack == null){
            val tracks = mLastAudioPlayList?.tracks
            if(tracks != null && tracks.isNotEmpty()) {
                this.mLastPlayTrack = tracks[0]
            }
        }
        if(mLastAudioPlayList == null){
            mLastAudioPlayList = CommonTrackList<Track>()
            mLastAudioPlayList?.setTracks(ArrayList<Track>())
            mLastAudioPlayIndex = 0
        }
        if(mLastAudioPlayIndex < 0){
            mLastAudioPlayIndex = 0
        }
        // Persists with the application context rather than the one passed in.
        McHistoryManager.asyncSaveMMKVPlayList(BaseApplication.getMyApplicationContext(), mLastPlayTrack, mLastAudioPlayList)
        logPlayList("保存8=", mLastAudioPlayList, mLastAudioPlayIndex)
    }

    internal fun setCloseRoomAfterCanRestoreToMainPlayer(isCan:Boolean) {
        McLogger.debugLog("RoomStackFragment=","设置关闭房间后是否允许恢复==isCan="+ isCan)
        mCloseRoomAfterCanRestoreToMainPlayer = isCan
    }

    /**
     * Turns the flag off now and again right away on the UI thread, then schedules
     * mRunnableDelayRestBoolean to turn it back on. Removing the pending runnable first means
     * repeated calls restart the delay: calling with 2000 and then with 100 leaves one reset, due
     * 500 ms after the second call.
     */
    fun setWillTimeForbidRestoreToMainPlayer(timeMs:Long){
        McLogger.debugLog("RoomStackFragment=","设置xxx毫秒后禁止恢复播放器="+ timeMs)
        HandlerManager.removeCallbacks(mRunnableDelayRestBoolean)
        setCloseRoomAfterCanRestoreToMainPlayer(false)
        HandlerManager.postOnUIThreadDelay({
            setCloseRoomAfterCanRestoreToMainPlayer(false)
        }, 0)
        var timeMs = timeMs
        // Zero, negative and small values all become 500.
        if(timeMs < 500){
            timeMs = 500
        }
        HandlerManager.postOnUIThreadDelay(mRunnableDelayRestBoolean, timeMs)
    }

    fun isCloseRoomAfterCanRestoreToMainPlayer(): Boolean {
        return mCloseRoomAfterCanRestoreToMainPlayer
    }


    /**
     * Logs the list's size, paging fields, the given index and each track's kind, id and title at
     * error level. A null list logs null fields and no per-track lines, and a null entry logs a
     * separate line in place of its fields.
     */
    fun logPlayList(info: String, lastAudioPlayList: CommonTrackList<Track>?, mLastAudioPlayIndex: Int) {
        Log.e("devuser99==", "$info,saveAudioPlayListCache=size=" + lastAudioPlayList?.tracks?.size)
        Log.e("devuser99==", "$info,saveAudioPlayListCache=params=" + lastAudioPlayList?.params)
        Log.e("devuser99==", "$info,saveAudioPlayListCache=totalCount=" + lastAudioPlayList?.totalCount)
        Log.e("devuser99==", "$info,saveAudioPlayListCache=pageId=" + lastAudioPlayList?.pageId)
        Log.e("devuser99==", "$info,saveAudioPlayListCache=totalPage=" + lastAudioPlayList?.totalPage)
        Log.e("devuser99==", "$info,saveAudioPlayListCache=mLastAudioPlayIndex=" + mLastAudioPlayIndex)
        val tracks = lastAudioPlayList?.tracks
        tracks?.let {
            for (i in 0 until it.size) {
                val track = it[i]
                track?.let{
                    Log.e("devuser99==", "$info,saveAudioPlayListCache=for-$i,trackKind=" + it.kind + ",trackId=" + it.dataId + ",trackName=" + it.trackTitle)
                }?:
                Log.e("devuser99==", "$info,saveAudioPlayListCache=for-$i,异常=")
            }
        }
    }

    /**
     * Appends the track at the end unless a track with the same dataId is already present, first
     * creating an empty list at index 0 if none is cached. It saves only when something was added.
     */
    fun addTrackToPlayListCache(track: Track?) {
        if (track == null) {
            return
        }
        if (mLastAudioPlayList == null) {
            mLastAudioPlayList = CommonTrackList<Track>()
            mLastAudioPlayList?.setTracks(ArrayList<Track>())
            mLastAudioPlayIndex = 0
        }
        val audioPlayList = getLastAudioPlayList()
        if (audioPlayList != null) {
            if (audioPlayList.tracks == null) {
                audioPlayList.tracks = ArrayList()
            }
            val size = audioPlayList.tracks.size
            for (i in 0 until size) {
                val item: Track = audioPlayList.tracks[i]
                // Matching is by dataId alone, so a different Track object with the same id counts
                // as a duplicate.
                if (item.dataId == track.dataId) {
                    return
                }
            }
            audioPlayList.tracks.add(track)
            McHistoryManager.asyncSaveMMKVPlayList(BaseApplication.getMyApplicationContext(), mLastPlayTrack, mLastAudioPlayList)
        }
    }

    /**
     * Inserts the track right after the cached index, using the same list creation and dataId
     * duplicate rules as addTrackToPlayListCache.
     */
    fun insertTracksToPlayListForCurTrackNextPosition(track: Track?) {
        if (track == null) {
            return
        }
        if (mLastAudioPlayList == null) {
            mLastAudioPlayList = CommonTrackList<Track>()
            mLastAudioPlayList?.setTracks(ArrayList<Track>())
            mLastAudioPlayIndex = 0
        }
        val audioPlayList = getLastAudioPlayList()
        if (audioPlayList != null) {
            if (audioPlayList.tracks == null) {
                audioPlayList.tracks = ArrayList()
            }
            var size = audioPlayList.tracks.size
            for (i in 0 until size) {
                val item: Track = audioPlayList.tracks[i]
                if (item.dataId == track.dataId) {
                    return
                }
            }
            if(mLastPlayTrack != null) {
                var size = audioPlayList.tracks.size
                for (i in 0 until size) {
                    val item: Track = audioPlayList.tracks[i]
                    if (item.dataId == track.dataId) {
                        return
                    }
                }
            }
            // With index 2 and five tracks, the new track goes to position 3. With index 4 and
            // five tracks, 5 is not below the size, so it is appended. The cached index itself
            // does not move.
            if(mLastAudioPlayIndex >= 0){
                if(mLastAudioPlayIndex +1 < audioPlayList.tracks.size){
                    audioPlayList.tracks.add(mLastAudioPlayIndex +1, track)
                }else{
                    audioPlayList.tracks.add(track)
                }
            }else{
                audioPlayList.tracks.add(track)
            }
            McHistoryManager.asyncSaveMMKVPlayList(BaseApplication.getMyApplicationContext(), mLastPlayTrack, mLastAudioPlayList)
        }
    }

    /**
     * 清除历史
     */
    fun clear() {
        // mLastPlayTrack and the restore flag are left unchanged.
        mLastAudioPlayList = null
        mLastAudioPlayIndex = 0
    }

    fun getLastAudioPlayList(): CommonTrackList<Track>? {
        Log.e("devuser99==", "getLastAudioPlayList=size=" + mLastAudioPlayList?.tracks?.size)
        return mLastAudioPlayList
    }

    /**
     * Null when no list is cached.
     */
    fun getLastTrackList(): MutableList<Track>? {
        Log.e("devuser99==", "getLastAudioPlayList=size=" + mLastAudioPlayList?.tracks?.size)
        return mLastAudioPlayList?.tracks
    }

    fun getLastAudioPlayIndex(): Int {
        return mLastAudioPlayIndex
    }
}
