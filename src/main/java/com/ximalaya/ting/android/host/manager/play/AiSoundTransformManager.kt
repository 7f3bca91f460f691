/*
 * Keeps the user's chosen AI voice role for playback, stores it in MMKV and hands it to
 * TrackUrlChooseManager so track URLs follow that timbre. covertCurrentSound asks the server to
 * convert the current track. On a positive reply it starts a main-thread poll that re-queries the
 * conversion status every 30 seconds, up to 60 times. Outcomes reach registered listeners as
 * integer state codes. Player callbacks (onSoundSwitch, onChildAiTimbreUrlGet) feed back into this
 * state: a matching timbre URL triggers pre-conversion of up to three upcoming tracks, while a
 * mismatch asks the server why and falls back to the original sound.
 */
package com.ximalaya.ting.android.host.manager.play

import android.os.Handler
import android.os.Looper

import com.ximalaya.ting.android.host.manager.handler.HandlerManager
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.host.model.play.KidAiSoundBean
import com.ximalaya.ting.android.host.model.play.KidAiSoundRoleStateModel
import com.ximalaya.ting.android.host.util.GsonUtils
import com.ximalaya.ting.android.host.util.XmRequestPage
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.host.util.constant.UrlConstants
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.model.PlayableModel
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.opensdk.player.manager.TrackUrlChooseManager
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil
import com.ximalaya.ting.android.xmtrace.XMTraceApi
import com.ximalaya.ting.android.xmutil.Logger

import org.json.JSONArray
import org.json.JSONObject

object AiSoundTransformManager {
    /**
     * MMKV flag set by every non-null save and never cleared here, so setDefaultAiSoundRole can
     * apply a default only until the user has saved a role once.
     */
    private const val IS_USED_KID_AI_SOUND = "is_used_kid_ai_sound"
    const val TAG = "AiSoundTransformManager"

    /**
     * 定时请求的间隔时间
     */
    const val COVERT_LOOP_INTERVAL_TIME = 30 * 1000L

    /**
     * 轮询的上限次数
     */
    const val COVERT_LOOP_MAX_COUNT = 60
    /**
     * Listeners are notified in insertion order; registration skips an instance already present,
     * so each listener is called at most once per state change.
     */
    private val transformStateListeners: ArrayList<AiSoundTransformStateListener> by lazy {
        ArrayList()
    }

    /**
     * Created on the main looper when polling first starts. Every poll runnable is posted here, so
     * removeCallbacksAndMessages(null) on it is what stops the loop.
     */
    private var loopHandler: Handler? = null
    /**
     * True from startPollingCovertResult until finishLoopCovert or release; handleSoundSwitch only
     * reports a switch while it is set.
     */
    private var isLoopingState = false
    /**
     * Role of the latest covertCurrentSound request. Used as a fallback when no role is saved, and
     * cleared only when that request fails at the transport level.
     */
    private var currCovertRole: AiSoundRole? = null
    /**
     * Counts poll runs. It is incremented before each status query and reset in finishLoopCovert;
     * compared against COVERT_LOOP_MAX_COUNT.
     */
    private var loopCount = 0
    /**
     * In-memory copy of the persisted role; getAiSoundRole fills it from MMKV on first use.
     */
    private var currentAiSoundRole: AiSoundRole? = null
    /**
     * Set by each non-null save and cleared at the end of onChildAiTimbreUrlGet, so only the first
     * matching URL result after a save reports state 8 rather than 6.
     */
    private var showSuccessTips = false

    fun registerTransformStateListener(transformStateListener: AiSoundTransformStateListener) {
        if (!transformStateListeners.contains(transformStateListener)) {
            transformStateListeners.add(transformStateListener)
        }
    }

    fun removeTransformStateListener(transformStateListener: AiSoundTransformStateListener) {
        if (transformStateListeners.contains(transformStateListener)) {
            transformStateListeners.remove(transformStateListener)
        }
    }

    /**
     * Null input is ignored. Otherwise the role is saved only if no role has ever been saved
     * before, so later defaults never overwrite a user choice.
     */
    fun setDefaultAiSoundRole(soundBean: AiSoundRole?) {
        if (soundBean == null) return
        val isUsed = MMKVUtil.getInstance().getBoolean(IS_USED_KID_AI_SOUND)
        if (!isUsed) {
            saveAiSoundRole(soundBean)
        }
    }

    /**
     * Non-null: caches the role, stores it as JSON, marks the used flag and passes its role to
     * TrackUrlChooseManager. Null: clears the cache, stores an empty string and passes "" instead;
     * the used flag stays true.
     */
    fun saveAiSoundRole(soundBean: AiSoundRole?) {
        if (soundBean != null) {
            showSuccessTips = true
            currentAiSoundRole = soundBean
            MMKVUtil.getInstance()
                .saveString("key_play_kid_ai_sound_role", GsonUtils.toJson(currentAiSoundRole))
            MMKVUtil.getInstance().saveBoolean(IS_USED_KID_AI_SOUND, true)
            TrackUrlChooseManager.getInstance().setTrackByChildAiTimbreType(soundBean.role)
        } else {
            currentAiSoundRole = null
            MMKVUtil.getInstance().saveString("key_play_kid_ai_sound_role", "")
            TrackUrlChooseManager.getInstance().setTrackByChildAiTimbreType("")
        }
    }

    fun cancelAiSoundRole() {
        saveAiSoundRole(null)
        // State 5 is reported after the role is already cleared, so listeners reading
        // getAiSoundRole see null.
        callbackSoundTransformState(5, "已取消AI换声，切回原声播放")
    }

    fun checkAndSwitchCovertSound(
        role: String?,
        isCancel: Boolean,
        trackId: Long?
    ) {
        // A non-negative index means the target track is in the playlist and is not the one
        // playing; otherwise the current track is reloaded with the new timbre.
        val preTrackIndex = getCovertTrackIndex(trackId)
        if (preTrackIndex < 0) {
            replayCurrentSound(role, isCancel)
        } else {
            //目标声音在播放列表中, 直接切换播放
            XmPlayerManager.getInstance(ToolUtil.getCtx()).play(preTrackIndex)
        }
    }

    /**
     * Returns -1 for a null id or when the id is the current track's. Otherwise it returns the
     * last matching playlist index, e.g. ids [10, 20, 20] with 20 give 2.
     */
    private fun getCovertTrackIndex(preTrackId: Long?): Int {
        var index = -1
        if (preTrackId == null) {
            return index
        }
        val currentSound = XmPlayerManager.getInstance(ToolUtil.getCtx())
            .currSound as? Track
        if (currentSound != null
            && preTrackId == currentSound.dataId
        ) {
            return -1
        }
        val playList = XmPlayerManager.getInstance(ToolUtil.getCtx()).playList
        if (!playList.isNullOrEmpty()) {
            playList.forEachIndexed { i, trackM ->
                if (preTrackId == trackM.dataId) {
                    index = i
                }
            }
        }
        return index
    }

    /**
     * Resets the saved position to 0 before switching the timbre, so playback restarts from the
     * beginning; isCancel switches to "". While playing, it pauses and applies the change 100 ms
     * later on the UI thread with the extra true argument.
     */
    fun replayCurrentSound(role: String?, isCancel: Boolean) {
        val xmPlayer = XmPlayerManager.getInstance(ToolUtil.getCtx())
        val currentSound = xmPlayer.currSound as? Track
        currentSound?.let {
            if (xmPlayer.isPlaying) {
                xmPlayer.pause()
                HandlerManager.postOnUIThreadDelay4Kt(100L) {
                    xmPlayer.saveSoundHistoryPos(currentSound.dataId, 0)
                    xmPlayer.setTrackByTimbreType(
                        if (isCancel) "" else role,
                        true
                    )
                }
            } else {
                xmPlayer.saveSoundHistoryPos(currentSound.dataId, 0)
                xmPlayer.setTrackByTimbreType(if (isCancel) "" else role)
            }
        }
    }

    /**
     * Blank storage or a parse failure returns null and leaves the cache empty, so the next call
     * reads MMKV again.
     */
    fun getAiSoundRole(): AiSoundRole? {
        if (currentAiSoundRole != null) {
            return currentAiSoundRole
        }
        val ss = MMKVUtil.getInstance().getString("key_play_kid_ai_sound_role")
        if (ss.isNullOrBlank()) return null
        currentAiSoundRole = try {
            GsonUtils.parseJson(ss, AiSoundRole::class.java)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
        return currentAiSoundRole
    }

    fun getCurCovertRole(): AiSoundRole? = currCovertRole

    /**
     * Only the previous model is inspected; a null on either side is ignored.
     */
    fun onSoundSwitch(lastModel: PlayableModel?, curModel: PlayableModel?) {
        if (lastModel == null || curModel == null) return
        handleSoundSwitch(lastModel)
    }

    private fun handleSoundSwitch(lastModel: PlayableModel) {
        // Reports state 4 only while a poll is running and the track being left is in the
        // child-album whitelist. The poll itself keeps running.
        if (isLoopingState && lastModel is Track && lastModel.childAlbumInWhiteList) {
            callbackSoundTransformState(4, "AI换声状态轮询中,当前播放声音已切换")
        }
    }

    fun covertCurrentSound(
        item: KidAiSoundBean?,
        onSuccess: () -> Unit,
        onFail: (Int?, String) -> Unit
    ) {
        // With no Track playing it returns without calling onSuccess or onFail.
        val currentSound = getCurrentTrack() ?: return
        val soundRole = item?.soundRole ?: ""
        // Missing bean fields default to "" and category -1; this role is what later status
        // queries fall back to.
        currCovertRole = AiSoundRole.buildSoundRole(
            soundRole,
            item?.soundRoleName ?: "",
            item?.soundCategory ?: -1
        )
        val tracks = listOf(currentSound)
        // Scene 1 is used for converting the single current track.
        covertAiSoundTrack(
            buildCovertParam(tracks, 1, currCovertRole?.role),
            object : IDataCallBack<String> {
                override fun onSuccess(content: String?) {
                    if (content.isNullOrBlank()
                    ) {
                        onFail(0, "换声失败")
                    } else {
                        try {
                            // The body's "data" string is parsed into CovertData; any JSON or
                            // parse error goes to the catch and reports code 0.
                            val data = GsonUtils.parseJson(
                                JSONObject(content).optString("data"),
                                CovertData::class.java
                            )
                            // onSuccess runs before polling starts, and polling tracks the sound
                            // captured at request time even if the user switches tracks.
                            if (data != null && data.res) {
                                onSuccess.invoke()
                                startPollingCovertResult(currentSound)
                            } else {
                                // A false res without a code or devMsg falls back to code 0 and
                                // the generic message.
                                val failCode = data?.convertFailCode ?: 0
                                val failMessage = data?.devMsg ?: "换声失败"
                                onFail(failCode, failMessage)
                            }
                        } catch (t: Throwable) {
                            t.printStackTrace()
                            onFail(0, "换声失败")
                        }
                    }
                }

                override fun onError(code: Int, message: String?) {
                    onFail(0, message ?: "换声失败")
                    // currCovertRole is kept when the server answers with a failure and dropped
                    // only on transport errors.
                    currCovertRole = null
                    Logger.d(TAG, "covertCurrentSound onError")
                }
            })
    }

    /**
     * Any pending poll is cancelled before a new one is posted. State 2 is sent at once, while the
     * first query runs only after 30 seconds.
     */
    private fun startPollingCovertResult(covertTrack: Track) {
        isLoopingState = true
        if (loopHandler == null) {
            loopHandler = Handler(Looper.getMainLooper())
        } else {
            loopHandler?.removeCallbacksAndMessages(null)
        }
        // The runnable passes itself along so the status callback can repost the same instance for
        // the next round.
        val runnable = object : Runnable {
            override fun run() {
                loopCount++
                handleLoopCovertState(this, covertTrack)
            }
        }
        loopHandler?.postDelayed(runnable, COVERT_LOOP_INTERVAL_TIME)
        callbackSoundTransformState(2, "AI换声中")
    }

    /**
     * Server status 2 means converted and 3 means failed. 0 or 1 means still converting and is
     * retried until loopCount reaches 60, i.e. at most about 60 × 30 s = 30 minutes.
     */
    private fun handleLoopCovertState(runnable1: Runnable, covertTrack: Track) {
        queryAiSoundRoleState(
            covertTrack.dataId,
            covertTrack.album?.albumId ?: 0L,
            object : IDataCallBack<KidAiSoundRoleStateModel> {
                override fun onSuccess(data: KidAiSoundRoleStateModel?) {
                    // With null data the later checks see a null state and match no branch, so
                    // state 7 is sent only once.
                    if (data == null) {
                        finishLoopCovert()
                        callbackSoundTransformState(7, "转音失败")
                    }
                    val state = data?.aiTrackConvertStatus
                    if (state == 2) {
                        //转音成功
                        finishLoopCovert()
                        // Success is forwarded only through handleCurrentSoundCovertResult, which
                        // can still stay silent.
                        handleCurrentSoundCovertResult(covertTrack)
                    } else if (state == 3) {
                        finishLoopCovert()
                        callbackSoundTransformState(7, "转音失败")
                    } else if (state in 0..1 && loopCount < COVERT_LOOP_MAX_COUNT) {
                        //转音中
                        loopHandler?.postDelayed(runnable1, COVERT_LOOP_INTERVAL_TIME)
                    } else if (state in 0..1) {
                        // Status is still 0 or 1 but the retry limit is used up, so the conversion
                        // is reported as failed.
                        finishLoopCovert()
                        callbackSoundTransformState(7, "转音失败")
                    }
                }

                override fun onError(code: Int, message: String?) {
                    // A failed status request stops polling without notifying listeners.
                    finishLoopCovert()
                    Logger.d(TAG, "handleLoopCovertState onError")
                }
            })
    }

    /**
     * Resetting the counter here lets the next conversion start with a full 60 tries.
     */
    private fun finishLoopCovert() {
        loopCount = 0
        isLoopingState = false
        loopHandler?.removeCallbacksAndMessages(null)
    }

    private fun handleCurrentSoundCovertResult(covertTrack: Track) {
        val currentSound = getCurrentTrack()
        // Checks the track playing now, not the converted one; if the user moved to a
        // non-whitelisted or non-Track item, no success is reported.
        if (currentSound == null || !currentSound.childAlbumInWhiteList) {
            return
        }
        val info = covertTrack.trackTitle ?: ""
        // The title is cut to at most six characters, e.g. "ABCDEFGH" gives 「ABCDEF」换声成功. The
        // params carry the converted track's id.
        callbackSoundTransformState(
            1,
            "「${
                if (info.length > 6) info.subSequence(0, 6) else info.subSequence(0, info.length)
            }」换声成功",
            StateChangeParams(covertTrack.dataId)
        )
    }

    private fun getCurrentTrack(): Track? {
        val currentSound = XmPlayerManager.getInstance(ToolUtil.getCtx()).currSound
        return if (currentSound is Track) currentSound else null
    }

    /**
     * The player calls this once it has resolved the timbre URL; success is only logged. With a
     * role selected, downloaded content wins first: state 3, a trace event, and the role is
     * cleared. A matching roleType reports the switch and pre-converts upcoming tracks; any other
     * roleType triggers the failure check. With no role selected nothing happens except the tip
     * flag reset.
     */
    fun onChildAiTimbreUrlGet(
        success: Boolean,
        isDownload: Boolean,
        roleType: String?
    ) {
        Logger.d(TAG, "onChildAiTimbreUrlGet $success $isDownload $roleType")
        val selectedRole = getAiSoundRole()?.role
        if (selectedRole != null && isDownload) {
            //播放下载内容
            callbackSoundTransformState(3, "正在播放本地声音，不支持AI换声")
            trackAiSoundToastShow("下载声音不支持AI换声")
            saveAiSoundRole(null)
            return
        }
        if (selectedRole != null && selectedRole.isNotBlank() && roleType == selectedRole) {
            if (currentAiSoundRole == null || currentAiSoundRole?.role.isNullOrBlank()) {
                return
            }
            // Sends 8 for the first result after a save and 6 for later ones.
            callbackSoundTransformState(
                if (showSuccessTips) 8 else 6,
                "已切换为\"${currentAiSoundRole?.roleName}\""
            )
            trackAiSoundToastShow("音色切换成功")
            //角色声音获取到成功时对多首声音按当前音色进行转音
            handleGetRoleSoundSuccess()
        } else if (selectedRole != null) {
            // 未获取到声音,检查未转音原因
            handleStateAfterPlayFail(selectedRole)
        }
        // Reset on every path except the early returns above.
        showSuccessTips = false
    }

    /**
     * Codes sent in this file: 1 converted, 2 converting, 3 back to original, 4 track switched
     * while polling, 5 cancelled, 6 or 8 role switched, 7 conversion failed.
     */
    private fun callbackSoundTransformState(
        type: Int,
        msg: String?,
        stateChangeParams: StateChangeParams? = null
    ) {
        if (transformStateListeners.isEmpty()) return
        transformStateListeners.forEach {
            it?.onSoundTransformStateChanged(type, msg, stateChangeParams)
        }
    }

    private fun handleGetRoleSoundSuccess() {
        // 未选择音色或音色类别为0时不调用转音接口
        val selectedRole = getAiSoundRole() ?: getCurCovertRole()
        if (selectedRole == null || selectedRole.soundCategory == 0) {
            return
        }
        val curSoundCovertList = getPreCovertList()
        if (!curSoundCovertList.isNullOrEmpty()) {
            // Scene 2 sends up to three tracks starting with the current one.
            preCovertTrack(buildCovertParam(curSoundCovertList, 2, selectedRole.role))
        }
    }

    /**
     * The status query reads the saved role before the callback clears it, so the server is asked
     * about the role that just failed.
     */
    private fun handleStateAfterPlayFail(roleType: String?) {
        val currentSound = XmPlayerManager.getInstance(ToolUtil.getCtx()).currSound as? Track
        currentSound?.let { track ->
            queryAiSoundRoleState(
                track.dataId,
                track.album?.albumId ?: 0L,
                object : IDataCallBack<KidAiSoundRoleStateModel> {
                    override fun onSuccess(data: KidAiSoundRoleStateModel?) {
                        // Uses the server's errorMsg when present. The trace type depends on
                        // canUseAiTrack, then the role is cleared and a conversion of the current
                        // track is requested for the failed role.
                        callbackSoundTransformState(3, data?.errorMsg ?: "当前声音未转音，为你切换原声播放")
                        if (data?.canUseAiTrack == true) {
                            trackAiSoundToastShow("未转音切回原声")
                        } else {
                            trackAiSoundToastShow("无转音权限切回原声")
                        }
                        saveAiSoundRole(null)
                        covertTrackAfterPlayFail(roleType)
                    }

                    override fun onError(code: Int, message: String?) {
                        // On a failed query the role is cleared but no conversion is requested.
                        callbackSoundTransformState(3, "当前声音未转音，为你切换原声播放")
                        saveAiSoundRole(null)
                    }
                })
        }
    }

    /**
     * Fire-and-forget: the reply is ignored and errors are only logged.
     */
    private fun covertTrackAfterPlayFail(roleType: String?) {
        val currentSound = getCurrentTrack() ?: return
        covertAiSoundTrack(
            buildCovertParam(listOf(currentSound), 1, roleType),
            object : IDataCallBack<String> {
                override fun onSuccess(data: String?) {
                }

                override fun onError(code: Int, message: String?) {
                    Logger.d(TAG, "covertCurrentSound onError")
                }
            })
    }

    /**
     * Takes up to three tracks from the current index on. Size 10 at index 2 gives indices 2–4; at
     * index 8 it gives 8–9.
     */
    private fun getPreCovertList(): List<Track>? {
        val xmPlayer = XmPlayerManager.getInstance(ToolUtil.getCtx())
        val  playList = xmPlayer.playList
        if (playList.isNullOrEmpty()) return null
        val index = xmPlayer.currentIndex
        return if (playList.size > index + 3) {
            playList.subList(index, index + 3)
        } else {
            playList.subList(index, playList.size)
        }
    }

    private fun preCovertTrack(param: JSONObject) {
        covertAiSoundTrack(param, object : IDataCallBack<String> {
            override fun onSuccess(data: String?) {
                Logger.d(TAG, "preCovertTrack onSuccess")
            }

            override fun onError(code: Int, message: String?) {
                Logger.d(TAG, "preCovertTrack onError")
            }
        })
    }

    /**
     * Builds the convert request body: soundRole, convertScene and a tracks array of album and
     * track ids. A track without an album sends "" as its album id.
     */
    private fun buildCovertParam(
        playList: List<Track>,
        convertScene: Int,
        roleType: String?
    ): JSONObject {
        val param = JSONObject()
        val tracksArray = JSONArray()
        playList.forEach { track ->
            val json = JSONObject()
            json.put("xmlyAlbumId", track.album?.albumId ?: "")
            json.put("xmlyTrackId", track.dataId)
            tracksArray.put(json)
        }
        param.put("soundRole", roleType)
        param.put("tracks", tracksArray)
        param.put("convertScene", convertScene)
        return param
    }

    /**
     * The mapper returns the raw response string unchanged, so callers parse it themselves.
     */
    private fun covertAiSoundTrack(param: JSONObject, callBack: IDataCallBack<String>) {
        CommonRequestM.basePostRequestWithStr(
            UrlConstants.getInstanse().covertAiSoundTrack(), param.toString(), callBack
        ) { s ->
            s
        }
    }

    /**
     * 检查用户角色声音转音状态
     */
    private fun queryAiSoundRoleState(
        trackId: Long,
        albumId: Long,
        callBack: IDataCallBack<KidAiSoundRoleStateModel>
    ) {
        // A saved non-blank role wins, else the conversion role. A null role leaves soundRole out
        // of the body, because org.json put with a null value removes the key.
        val curSoundRole = if (getAiSoundRole()?.role.isNullOrBlank()) {
            getCurCovertRole()?.role
        } else {
            getAiSoundRole()?.role
        }
        val params = JSONObject()
        params.put("soundRole", curSoundRole)
        params.put("xmlyAlbumId", albumId)
        params.put("xmlyTrackId", trackId)
        CommonRequestM.basePostRequestWithStr(
            UrlConstants.getInstanse().queryTrackRoleState(),
            params.toString(),
            callBack
        ) { s ->
            try {
                // Only the "data" field is parsed. Any exception yields null, which the poll
                // treats as failure.
                GsonUtils.parseJson(
                    JSONObject(s ?: "").optString("data"),
                    KidAiSoundRoleStateModel::class.java
                )
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * Same result as getCurrentTrack: the current sound when it is a Track, otherwise null.
     */
    fun getCurTrack(): Track? {
        return XmPlayerManager
            .getInstance(ToolUtil.getCtx()).currSound as? Track ?: return null
    }

    fun trackAiSoundToastShow(toastType: String) {
        // Without a Track playing, no trace event is sent.
        val curTrack = getCurTrack() ?: return
        XMTraceApi.Trace().setMetaId(55941).setServiceId("slipPage")
            .put("categoryId", curTrack.categoryId.toString() + "")
            .put("currAlbumId", curTrack.album?.albumId?.toString())
            .put("currTrackId", curTrack.dataId.toString() + "")
            .put("toastType", toastType)
            .put("currPage", "newPlay")
            .put("contentId", curTrack.dataId.toString() + "")
            .put("contentType", "newPlayAiSound")
            .put("xmRequestId", XmRequestPage.getPageUniqueRequestId(2030))
            .createTrace()
    }

    /**
     * Stops polling and drops the listeners and the handler; a new handler is created when polling
     * starts again. The cached roles, loopCount and the tip flag keep their values.
     */
    fun release() {
        isLoopingState = false
        transformStateListeners.clear()
        loopHandler?.removeCallbacksAndMessages(null)
        loopHandler = null
    }
}
