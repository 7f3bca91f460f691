/*
 * Builds a string map describing the current playback scene: what is playing or was last played,
 * whether it is playing, the to-listen state and ids, and up to five recent local history entries
 * for guests. When the player has something loaded, the values come from XmPlayerManager. When
 * nothing is loaded, they come from values stored in MMKV. Callers that pass isNeedSave write the
 * computed values back to MMKV, and that empty-player branch reads them later, so it only returns
 * real data after at least one saving call.
 */
package com.ximalaya.ting.android.host.play.util

import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.host.manager.ToListenManager
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.host.util.server.PlayTools
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk
import com.ximalaya.ting.android.opensdk.model.history.HistoryModel
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil
import com.ximalaya.ting.android.routeservice.RouterServiceManager
import com.ximalaya.ting.android.routeservice.service.history.IHistoryManagerForMain
import com.ximalaya.ting.android.xmutil.Logger
import org.json.JSONArray
import org.json.JSONObject

/**
 * 播放数据
 */
object PlayDataUtils {

    /**
     * 主动获取业务场景请求参数
     */
    fun getAndRefreshSceneRequestParams(isNeedSave: Boolean): Map<String, String> {
        //待播放状态
        val waitToPlayStatus = ToListenManager.provideRecommendToListenStatus()
        //待播放ID列表
        var waitToPlayIdList: String? = ToListenManager.provideRecommendToListenIds()

        //正在播放状态
        var playPausePlayStatus: String;
        //追踪第一个参数id
        var chasingId = 0L
        //追踪第二个参数type
        var chasingType: String = "Track"
        //追踪第三个参数albumId
        var chasingAlbumId = 0L
        //本地播放历史记录
        var localPlayHistoryList: String? = getHistoryData()
        Logger.d("cf_test","1____$localPlayHistoryList")
        // Either of these may be null; both null selects the restore branch below, and any
        // non-null one selects the live branch.
        val xmPlayerManager = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext())
        val playSoundModel = xmPlayerManager.currSound
        val mixTrack = xmPlayerManager.mixPlayTrack
        //ui场景，且无任何播放数据
        if (playSoundModel == null && mixTrack == null) {
            // With no player data, the ids, type and to-listen list are restored from the last
            // saving call; chasingType falls back to "" rather than "Track" if nothing was ever
            // saved, and both ids fall back to 0.
            playPausePlayStatus = "false"
            chasingId = MmkvCommonUtil.getInstance(ToolUtil.getCtx()).getLong("currentTrackId", 0)
            chasingAlbumId = MmkvCommonUtil.getInstance(ToolUtil.getCtx()).getLong("currentAlbumId", 0)
            chasingType = MmkvCommonUtil.getInstance(ToolUtil.getCtx()).getString("chasingType", "")

            // 待播放列表
            waitToPlayIdList = MmkvCommonUtil.getInstance(ToolUtil.getCtx()).getString("waitToPlayIdList", "")
            // getHistoryData already returns "" for logged-in users, so this fallback to the saved
            // history only covers a guest whose history list is currently empty.
            if(localPlayHistoryList.isNullOrEmpty()&&!UserInfoMannage.hasLogined()){
                localPlayHistoryList = MmkvCommonUtil.getInstance(ToolUtil.getCtx()).getString("localPlayHistoryList", "")
                Logger.d("cf_test","2____$localPlayHistoryList")
            }
            Logger.d("cf_test","3____$localPlayHistoryList")

        } else {

            //----- 不为空
            if (playSoundModel is Track) {
                // Live tracks report the room id with a "Live/" type and leave chasingAlbumId at
                // 0.
                if (PlayTools.isLiveMode(playSoundModel)) {
                    //直播模式
                    chasingId = playSoundModel.liveRoomId
                    chasingType = getLiveChasingType(playSoundModel)
                } else {
                    var trackId = playSoundModel.dataId
                    // Checks run in priority order: a to-listen session wins over one-key play,
                    // which wins over the chat case. Each replaces the track id with a fixed value
                    // or the channel id; otherwise the track's own dataId is reported with type
                    // "Track".
                    if (ToListenManager.isPlayingToListenTracks()) {
                        trackId = 101000L
                        chasingType = "WaitToPlay"
                    } else if (xmPlayerManager.isFromOneKeyPlay(playSoundModel)) {
                        trackId = playSoundModel.channelId
                        chasingType = "OneClickPlay"
                    } else if (playSoundModel.isKindOfChatXmly) {
                        trackId = 900001L
                        chasingType = "OneClickPlay"
                    }
                    chasingId = trackId
                    // A track without an album reports album id 0.
                    chasingAlbumId = if (playSoundModel.album == null) 0 else playSoundModel.album.albumId
                }
                playPausePlayStatus = if (xmPlayerManager.isPlaying) {
                    "true"
                } else {
                    "false"
                }
            } else {
                // A loaded sound that is not a Track reports zero ids and a paused status.
                chasingType = "Track"
                playPausePlayStatus = "false"
            }

            // The mix track overrides the type to "Sleep" whatever was chosen above and can only
            // raise the status to "true"; e.g. a paused Track with a playing mixer gives
            // playStatus "true" and chasingType "Sleep".
            if (mixTrack != null) {
                if (xmPlayerManager.isMixerPlaying) {
                    playPausePlayStatus = "true"
                }
                chasingType = "Sleep"
            }

        }

        val map = HashMap<String, String>()
        map["chasingId"] = chasingId.toString()
        map["chasingType"] = chasingType
        map["playStatus"] = playPausePlayStatus
        map["chasingAlbumId"] = chasingAlbumId.toString()
        //待播放状态
        map["waitToPlayStatus"] = waitToPlayStatus.toString()
        // An empty id list is still sent and only null is dropped, whereas the history key is
        // dropped whenever it is empty.
        if (waitToPlayIdList != null) {
            map["waitToPlayIdList"] = waitToPlayIdList
        }
        if (!localPlayHistoryList.isNullOrEmpty()) {
            map["localPlayHistoryList"] = localPlayHistoryList
        }
        if (isNeedSave) {
            // These writes are what the no-player branch reads back; history is only written when
            // non-empty, so an earlier non-empty value survives an empty one.
            MmkvCommonUtil.getInstance(ToolUtil.getCtx()).saveLong("currentTrackId", chasingId)
            MmkvCommonUtil.getInstance(ToolUtil.getCtx()).saveLong("currentAlbumId", chasingAlbumId)
            MmkvCommonUtil.getInstance(ToolUtil.getCtx()).saveString("chasingType", chasingType)
            MmkvCommonUtil.getInstance(ToolUtil.getCtx()).saveString("waitToPlayIdList", waitToPlayIdList)
            if (!localPlayHistoryList.isNullOrEmpty()) {
                MmkvCommonUtil.getInstance(ToolUtil.getCtx()).saveString("localPlayHistoryList", localPlayHistoryList)
            }
        }

        return map
    }

    /**
     * 获取历史播放记录数据（最多5条），仅未登录场景
     */
    private fun getHistoryData(): String {
        // Only guests get local history; logged-in users always get "".
        if (UserInfoMannage.hasLogined()) {
            return ""
        }
        //遍历 list ，拼接历史记录数据
        val historyManagerForMain = RouterServiceManager.getInstance().getService(IHistoryManagerForMain::class.java)
            ?: return ""
        val trackList: List<HistoryModel?>? = historyManagerForMain.trackList
        if (null == trackList || trackList.isEmpty()) {
            return ""
        }
        //获取,追加 5条历史json
        val historyItemJSONArray = JSONArray()
        // Walks the history in the order the manager returns it and keeps only entries with a
        // track and type 1; e.g. with eight qualifying entries only the first five are serialized.
        for (model in trackList) {
            //没有track 不管 。albumID ,trackId （dataID) type 固定1
            if (model!!.track == null) {
                continue
            }

            if (model.type != 1) {
                continue
            }
            var item: JSONObject
            try {
                item = JSONObject()
                item.put("albumId", model.albumId)
                item.put("trackId", if (model.track == null) 0L else model.track.dataId)
                item.put("type", 1)
                historyItemJSONArray.put(item)
            } catch (e: Exception) {
                // In debug builds a JSON failure crashes at once; in release builds that entry is
                // skipped.
                if (ConstantsOpenSdk.isDebug) {
                    throw RuntimeException(e)
                }
            }

            if (historyItemJSONArray.length() >= 5) {
                break
            }
        }
        // Returns "" rather than "[]" when nothing qualified, so the caller leaves the key out of
        // the map.
        return if (historyItemJSONArray.length() > 0) {
            historyItemJSONArray.toString()
        } else ""
    }

    /**
     *  获取追溯类型
     */
    private fun getLiveChasingType(playSoundModel: Track) =
        "Live/${playSoundModel.liveType}"


}
