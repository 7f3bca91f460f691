/*
 * Follows the current track as it nears the end of its playlist: it fetches a play-end
 * recommendation model, plays a warning sound patch, records completion once, and then starts the
 * next track or album. The player calls it in order. onPlayStart resets the per-track flags, and
 * onPlayProgress refreshes the end-of-list flags 10 seconds into playback.
 * loadPlayCompleteDataIfNeed, given the position and duration, requests data and fires sounds.
 * playCompleteRecommendTrack then picks what plays next. All state sits in this singleton's
 * fields, shared by every caller. useYMode decides which of the two model types is read or
 * written, and most public entry points return early when isOpen is false.
 */
package com.ximalaya.ting.android.host.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Parcelable
import android.text.TextUtils

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.ximalaya.ting.android.configurecenter.ConfigureCenter
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.host.MainApplication
import com.ximalaya.ting.android.host.fragment.play.XPlayPageRef
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router
import com.ximalaya.ting.android.host.manager.childprotect.ChildProtectManager
import com.ximalaya.ting.android.host.manager.handler.HandlerManager
import com.ximalaya.ting.android.host.manager.play.PlayRealTimeStatManager
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.host.manager.soundpatch.SoundPatchHostManager
import com.ximalaya.ting.android.host.manager.tolisten.AutoPlaySwitchManager
import com.ximalaya.ting.android.host.model.album.AlbumSubscript
import com.ximalaya.ting.android.host.model.base.ListModeBase
import com.ximalaya.ting.android.host.model.play.PlayEndDetailModel
import com.ximalaya.ting.android.host.model.play.YPlayEndDetailModel
import com.ximalaya.ting.android.host.model.track.TrackM
import com.ximalaya.ting.android.host.util.GsonUtils
import com.ximalaya.ting.android.host.util.common.DeviceUtil
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.host.util.server.PlayTools
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.model.SkipHeadTailModel
import com.ximalaya.ting.android.opensdk.model.soundpatch.AutoPlayTraceModel
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.opensdk.player.soundpatch.volumebalance.SoundPatchResourceConstants
import com.ximalaya.ting.android.opensdk.player.soundpatch.volumebalance.SoundPatchResourceUtil
import com.ximalaya.ting.android.opensdk.util.ToListenUtil
import com.ximalaya.ting.android.xmabtest.ABTest
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil
import com.ximalaya.ting.android.xmtrace.ubt.XmRequestIdManager
import com.ximalaya.ting.android.xmutil.Logger

object PlayCompleteManager {
    /**
     * Base lead time in milliseconds, measured before the end minus the skipped tail, inside which
     * the warning sound and share-guide logic runs; init and setCurTempo scale it by tempo.
     */
    private const val DEFAULT_LEFT_TIME = 3 * 1000

    /**
     * Playback speed multiplier, where 1 is normal speed; it is read from the main bundle in init
     * or pushed through setCurTempo.
     */
    private var mCurTempo = 1f
    /**
     * Tempo-adjusted lead time, so at tempo 1.5 it becomes 4500 ms of media, which still plays in
     * about 3 real seconds.
     */
    private var mLeftTime = DEFAULT_LEFT_TIME

    /**
     * Id of the track seen at the last onPlayStart; resetPlayStatus zeroes it so the resume check
     * in canShowPlayCompleteDialogWhenPlayFraResume no longer matches.
     */
    private var mCurTrackId: Long = 0
    /**
     * Whether the play-end dialog has been shown; onPlayStart clears it when the new track needs
     * play-end data.
     */
    private var mHasShowPlayCompleteDialog = false
    /**
     * Response used when useYMode is false; onPlayStart clears it for each track that needs
     * play-end data.
     */
    internal var mPlayEndDetailModel: PlayEndDetailModel? = null
    /**
     * Response used when useYMode is true; it is cleared together with the other model.
     */
    internal var mYPlayEndDetailModel: YPlayEndDetailModel? = null
    /**
     * Set to true by mCountDownRunnable once the configured delay after setCountDown has passed;
     * it then blocks the resume check while continue-play data exists.
     */
    private var mIsMoreThanLimitTime = false
    private val mCountDownRunnable = Runnable { mIsMoreThanLimitTime = true }

    /**
     * True while a play-end request is in flight, so progress ticks do not send a second request.
     */
    private var mIsRequestPlayEndDetail = false
    /**
     * Id of the track whose request has already finished, whether it succeeded or failed, so the
     * same track is not requested again; -1 means none.
     */
    private var mHasLoadPlayEndTrackId: Long = -1
    /**
     * Last result of PlayTools.isPlayListComplete for the current track.
     */
    private var mIsPlayCompleteTrack = false
    /**
     * True only when the playlist check holds and the player says the current track needs play-end
     * data; almost every path here is gated on it.
     */
    private var mIsPlayListEndTrackAndNeedLoadRecData = false
    /**
     * Track id recorded when play-end data was last needed; it is passed to both sound patch
     * calls.
     */
    private var mPlayCompleteTrackId = 0L

    /**
     * Wall-clock time of the last onPlayStart; onPlayProgress waits 10 seconds after it.
     */
    private var mLastStartTime = 0L

    /**
     * Last track for which onPlayProgress refreshed the flags, so the refresh runs once per track.
     */
    private var mLastRefreshTrackId: Long = 0

    /**
     * Snapshot of the auto-play switch, re-read on each onPlayStart.
     */
    internal var mAutoPlay = AutoPlaySwitchManager.isAutoPlay()

    /**
     * Set once the share guide fires; it is cleared when the remaining time grows past mLeftTime
     * again, for example after a seek back.
     */
    private var mHasSetShareGuide = false
    /**
     * Ensures the warning sound is started at most once per track that needs play-end data.
     */
    private var mHasSetCommonWarnSound = false
    /**
     * Ensures the completion stat is sent only once per track start.
     */
    private var mHasTracedPlayCompleteTrack = false
    /**
     * Whether the play-end panel is visible, as reported through setIsOnScreen.
     */
    internal var mIsOnScreen = false
    /**
     * Snapshot of PlanTerminateManager.isTiming taken at each loadPlayCompleteDataIfNeed call;
     * playCompleteRecommendTrack also reads it.
     */
    private var mUsePlanCurrent = false
    private var mIsNeedPlayAlbumSoundPatch = false
    /**
     * Track started from the Y panel's AI result; onPlayStart compares it with the new sound and
     * then zeroes it.
     */
    private var aiTrackId = 0L
    /**
     * Tail length subtracted from every remaining-time check; the broadcast receiver or
     * resetSkipTailTime updates it.
     */
    internal var mSkipTailTime = 0
    /**
     * Album chosen by the last automatic playYModeNextAlbum call; manual calls leave it unchanged.
     */
    private var nextPlayAlbumId = 0L

    private var mBroadcastReceiver: BroadcastReceiver? = null

    /**
     * Returns true only on the Y play page. In debug builds the debug.playend.y property forces
     * the result: a positive value returns true, a negative one returns false, and 0 falls
     * through. Otherwise it is true if either AB flag holds its matching value. It is called many
     * times per tick, so the result can change mid-track if the page changes.
     */
    fun useYMode(): Boolean {
        val xPlayPageRef = XPlayPageRef.get()
        if (xPlayPageRef?.isYPlayPage() == true) {
            if (ConstantsOpenSdk.isDebug) {
                val yDebugBFlag = BaseUtil.getIntSystemProperties("debug.playend.y")
                if (yDebugBFlag > 0) return true
                if (yDebugBFlag < 0) return false
            }
            val abPlayEndWithAi = ABTest.getString("is_mot_card_new_complete", "0") == "1"
            val abPlayEndIntelligentReading =
                ABTest.getString("playpage_intelligent_reading_function", "original_logic") == "independent_panel"
            return (abPlayEndWithAi || abPlayEndIntelligentReading)
        } else {
            return false
        }
    }

    /**
     * The receiver object is created only on the first call, but registration with
     * LocalBroadcastManager runs on every call; nothing registers if the application instance is
     * null.
     */
    fun addSkipHeadTailFetchBroadcastReceiver() {
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = object : BroadcastReceiver() {
                override fun onReceive(
                    context: Context?,
                    intent: Intent?
                ) {
                    context?.let {
                        intent?.let { itIntent ->
                            val action = itIntent.action
                            // A skip-tail value is kept only when the parcel is a
                            // SkipHeadTailModel for the sound playing now, so a late reply for an
                            // earlier track cannot overwrite mSkipTailTime.
                            if ("intent_action_skip_head_tail_fetch" == action) {
                                val parcelableExtra =
                                    itIntent.getParcelableExtra<Parcelable>("key_skip_head_tail_fetch")
                                val curSound = XmPlayerManager.getInstance(it).currSound
                                curSound?.let { itCurSound ->
                                    if (parcelableExtra is SkipHeadTailModel && parcelableExtra.trackId == itCurSound.dataId) {
                                        mSkipTailTime = parcelableExtra.tail
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }

        val intentFilter = IntentFilter()
        intentFilter.addAction("intent_action_skip_head_tail_fetch")
        mBroadcastReceiver?.let {
            BaseApplication.mAppInstance?.let { itContext ->
                LocalBroadcastManager.getInstance(itContext)
                    .registerReceiver(it, intentFilter)
            }
        }
    }

    /**
     * Unregisters and nulls the receiver, so the next add call builds a new one.
     */
    fun removeSkipHeadTailFetchBroadcastReceiver() {
        mBroadcastReceiver?.let {
            BaseApplication.mAppInstance?.let { itContext ->
                LocalBroadcastManager.getInstance(itContext).unregisterReceiver(it)
            }
        }
        mBroadcastReceiver = null
    }

    /**
     * Reads the tempo from the main action router and falls back to 1 if the router or action is
     * missing. If the cast or call throws, the tempo keeps its prior value.
     */
    fun init() {
        try {
            val mainRouter = Router.getActionRouter("main") as MainActionRouter?
            mCurTempo = mainRouter?.functionAction?.tempo ?: 1f
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Tempos of 1 or below keep the 3000 ms base, so 0.75 still gives 3000 and not 2250.
        mLeftTime = if (mCurTempo > 1) (DEFAULT_LEFT_TIME * mCurTempo).toInt() else DEFAULT_LEFT_TIME
    }

    /**
     * Same scaling as init, for tempo changes while playing.
     */
    fun setCurTempo(tempo: Float) {
        mCurTempo = tempo
        mLeftTime = if (mCurTempo > 1) (DEFAULT_LEFT_TIME * mCurTempo).toInt() else DEFAULT_LEFT_TIME
    }

    /**
     * Resets per-track state at the start of each sound, so it must run before the progress and
     * load calls for that sound.
     */
    fun onPlayStart() {
        if (!isOpen) return

        val context = BaseApplication.getMyApplicationContext() ?: return
        val curSound = XmPlayerManager.getInstance(context).currSound ?: return

        resetAutoPlay()
        // When a track the Y panel started as its AI pick actually begins while the panel is on
        // screen, this broadcasts that the play-end dialog should hide.
        if (useYMode() && aiTrackId > 0 && curSound.dataId == aiTrackId && mIsOnScreen) {
            val intent = Intent()
            intent.action = "local_broadcast_hide_play_end_dialog"
            intent.putExtra("trackId", aiTrackId)
            LocalBroadcastManager.getInstance(BaseApplication.getMyApplicationContext()).sendBroadcast(intent)
        } else {
            Logger.d("PlayCompleteManager", "onPlayStart ai track $aiTrackId currTrackId = ${curSound.dataId} ")
        }

        // Restarts the 10-second hold-off and clears the request and trace guards, so the new
        // track can request data and trace completion again.
        mLastStartTime = System.currentTimeMillis()
        aiTrackId = 0
        mIsNeedPlayAlbumSoundPatch = false
        mIsRequestPlayEndDetail = false
        mHasLoadPlayEndTrackId = -1
        mHasTracedPlayCompleteTrack = false

        // These flags are set right away and refreshed again by onPlayProgress after 10 seconds.
        mIsPlayCompleteTrack = PlayTools.isPlayListComplete(context)
        mIsPlayListEndTrackAndNeedLoadRecData = mIsPlayCompleteTrack && XmPlayerManager.getInstance(context)
            .isCurTrackNeedLoadPlayCompleteData
        // Stale models, the warning-sound guard and the dialog flag are cleared only for tracks
        // that need play-end data; other tracks keep the earlier results.
        if (XmPlayerManager.getInstance(context).isCurTrackNeedLoadPlayCompleteData) {
            mPlayEndDetailModel = null
            mYPlayEndDetailModel = null
            mHasSetCommonWarnSound = false
            mPlayCompleteTrackId = curSound.dataId
            setPlayCompleteDialogShowStatus(false)
        }

        mCurTrackId = curSound.dataId
        Logger.logToFile(
            "PlayCompleteManager-onPlayStart-mCurTrackId=" + mCurTrackId + "-mIsPlayCompleteTrack=" + mIsPlayCompleteTrack + "-mIsPlayListEndTrackAndNeedLoadRecData=" + mIsPlayListEndTrackAndNeedLoadRecData + "-mHasTracedPlayCompleteTrack=" + mHasTracedPlayCompleteTrack
        )
    }

    /**
     * Refreshes the end-of-list flags once per track, at least 10 seconds after the last start;
     * the absolute value also holds the refresh back if the clock jumps backwards.
     */
    fun onPlayProgress(currPos: Int, duration: Int) {
        if (!isOpen) return

        val context = BaseApplication.getMyApplicationContext() ?: return
        val curSound = XmPlayerManager.getInstance(context).currSound ?: return

        if (Math.abs(System.currentTimeMillis() - mLastStartTime) < 10 * 1000) {
            return
        }

        // 起播10秒后，每首声音刷新一次状态
        if (mLastRefreshTrackId != curSound.dataId) {
            mLastRefreshTrackId = curSound.dataId
            mIsPlayCompleteTrack = PlayTools.isPlayListComplete(context)
            mIsPlayListEndTrackAndNeedLoadRecData = mIsPlayCompleteTrack && XmPlayerManager.getInstance(context)
                .isCurTrackNeedLoadPlayCompleteData
            Logger.logToFile(
                "PlayCompleteManager-onPlayProgress-" + mIsPlayCompleteTrack + "-" + mIsPlayListEndTrackAndNeedLoadRecData
            )
        }
    }

    /**
     * When playback is paused at the end of the list, data is loaded and the dialog has not shown
     * yet, zeroing mCurTrackId makes the later resume check fail for this track.
     */
    fun resetPlayStatus(context: Context) {
        if (!isOpen) return

        val xmPlayerManager = XmPlayerManager.getInstance(context)
        if (!xmPlayerManager.isPlaying) {
            if (mIsPlayCompleteTrack && (mPlayEndDetailModel != null || mYPlayEndDetailModel != null) && !mHasShowPlayCompleteDialog) {
                mCurTrackId = 0
            }
        }
    }

    fun resetAutoPlay() {
        mAutoPlay = AutoPlaySwitchManager.isAutoPlay()
    }

    fun resetSkipTailTime(skipTailTime: Int) {
        mSkipTailTime = skipTailTime
    }

    /**
     * A play-mode change can change whether the current track is the last one, so both flags are
     * recomputed here.
     */
    fun notifyPlayModeChange() {
        if (!isOpen) return

        val context = BaseApplication.getMyApplicationContext()
        mIsPlayCompleteTrack = PlayTools.isPlayListComplete(context)
        mIsPlayListEndTrackAndNeedLoadRecData = mIsPlayCompleteTrack && XmPlayerManager.getInstance(context)
            .isCurTrackNeedLoadPlayCompleteData
    }

    /**
     * Cancels any pending countdown and clears the flag, then re-posts it on the UI thread after
     * the configured seconds (default 30, giving 30000 ms).
     */
    fun setCountDown() {
        if (!isOpen) return
        HandlerManager.removeCallbacks(mCountDownRunnable)
        mIsMoreThanLimitTime = false

        val delay = ConfigureCenter.getInstance()
            .getInt("toc", "albumPlayEnd_ContinuationPageShow", 30) * 1000
        HandlerManager.postOnUIThreadDelay(mCountDownRunnable, delay)
    }

    /**
     * Has three independent steps that share the remaining-time arithmetic: request the play-end
     * model, start the share guide and warning sound inside mLeftTime, and send the completion
     * stat in the last second.
     */
    fun loadPlayCompleteDataIfNeed(context: Context?, track: Track?, currPos: Int, duration: Int) {
        if (!isOpen) return

        // Treated as continuing into the to-listen list only when the player is set to continue
        // into it and the list for the tab is not empty.
        val isPreToListen = XmPlayerManager.getInstance(context).continueToPlayToListenTrack
                && ToListenManager.getToListenListSizeForTab() > 0
        mUsePlanCurrent = PlanTerminateManager.isTiming
        val isPodcastMode = ToListenUtil.isPlayPagePodCastPlayListMode(BaseApplication.getMyApplicationContext()) && ToListenManager.getToListenListSizeForTab() > 0
        // Example: duration 300000, skip tail 5000 and position 260000 give 35000; with the
        // default 30000 config the window is 1000 to 40000, so the request fires.
        val leftTime = duration - mSkipTailTime - currPos
        if (track != null
            && mIsPlayListEndTrackAndNeedLoadRecData
            && !mIsRequestPlayEndDetail
            && track.dataId != mHasLoadPlayEndTrackId
            //过滤掉推荐音轨
            && !track.isToListenRecommend
            && !isPreToListen
            && !isPodcastMode
            //过滤掉待听预加载
            && track.isFromToListenTrack != 1
            //过滤掉广播
            && "track" == track.kind
            && duration >= 30 * 1000
            && leftTime <= getConfigMinerLeftTime() + 10 * 1000
            && leftTime >= 1 * 1000
            //定时关闭中不请求
            && !mUsePlanCurrent
        ) {
            getPlayCompleteDetail(context, track)
        }

        // Moving back out of the lead window, for example by seeking, re-arms the share guide for
        // the next approach to the end.
        if (mHasSetShareGuide && duration - mSkipTailTime - currPos > mLeftTime) {
            mHasSetShareGuide = false
        }

        if (track != null
            && mIsPlayListEndTrackAndNeedLoadRecData
            && !mHasSetCommonWarnSound
            //过滤掉广播
            && "track" == track.kind
            && duration >= 30 * 1000
            && duration - mSkipTailTime - currPos <= mLeftTime
        ) {
            // Auto-play wins only when its DTO can show, the switch is on and the DTO has its own
            // warning sound.
            val activateAutoPlay =
                mPlayEndDetailModel?.autoPlayAlbumDto?.canShow() == true && mAutoPlay && !mPlayEndDetailModel?.autoPlayAlbumDto?.commonWarnSound.isNullOrEmpty()
            // Sound source: the auto-play DTO when auto-play is active in normal mode, the Y model
            // in Y mode, otherwise the normal model's sound.
            val warnSound =
                if (!useYMode() && activateAutoPlay) {
                    mPlayEndDetailModel?.autoPlayAlbumDto?.commonWarnSound
                } else if (useYMode()) {
                    mYPlayEndDetailModel?.commonWarnSound
                } else {
                    mPlayEndDetailModel?.commonWarnSound
                }
            // Uses the loudness from the chosen model if present; otherwise the gain is computed
            // for the PLAY_END resource and that sound.
            val commonWarnSound =
                (if (!useYMode() && activateAutoPlay) {
                    mPlayEndDetailModel?.autoPlayAlbumDto?.addLoudness
                } else if (useYMode()) {
                    mYPlayEndDetailModel?.addLoudness
                } else {
                    mPlayEndDetailModel?.addLoudness
                }) ?: SoundPatchResourceUtil.getGain(
                    SoundPatchResourceConstants.PLAY_END,
                    warnSound
                )
            val hasAlbumFinished = PlayCompleteShareManager.hasAlbumFinished(track.album?.albumId)

            // The share guide and the tip sound need a warning sound, a finished album and a
            // logged-in user, and they are skipped for to-listen tracks.
            val shouldUseAlbumSoundPatch = !warnSound.isNullOrEmpty()
                    //过滤掉待听预加载
                    && track.isFromToListenTrack != 1
                    //过滤掉待听
                    && !track.isToListenRecommend
                    && hasAlbumFinished
                    && !isPreToListen
                    && UserInfoMannage.hasLogined()
            // Starts the share guide once per approach to the end; while the outer check holds,
            // every later call logs why it was skipped.
            if (!mHasSetShareGuide && shouldUseAlbumSoundPatch) {
                PlayCompleteShareGuideManager.onPlayComplete(track)
                mHasSetShareGuide = true
            } else {
                XDCSCollectUtil.statErrorToXDCS(
                    "playend", "mHasSetShareGuide = $mHasSetShareGuide , shouldShowGuide = $shouldUseAlbumSoundPatch " +
                            ",hasAlbumFinished = $hasAlbumFinished" +
                            ",track.isFromToListenTrack = ${track.isFromToListenTrack}" +
                            " , isPrePlayToListen = $isPreToListen , commonWarnSound = $warnSound"
                )
            }

            // The warning sound plays when auto-play is active, or when the panel is not on screen
            // so the user still hears that the list ended.
            if (!warnSound.isNullOrEmpty()
                && (activateAutoPlay || !mIsOnScreen)
                //过滤掉待听预加载
                && track.isFromToListenTrack != 1
                //过滤掉待听
                && !track.isToListenRecommend
                //定时关闭中不播放
                && !mUsePlanCurrent
                && !isPreToListen
            ) {
                // Set before the possible early return below, so neither sound is retried on later
                // ticks for this track.
                mHasSetCommonWarnSound = true

                // When the app is in the background and the model does not ask for prior display,
                // the configured share tip sound plays instead of the normal warning sound.
                if (mPlayEndDetailModel?.priorShow != true
                    && shouldUseAlbumSoundPatch
                    && !BaseUtil.isForegroundIsMyApplication(MainApplication.getMyApplicationContext())
                ) {
                    //分享引导
                    val shareGuideObj = ConfigureCenter.getInstance().getJson(
                        "toc",
                        "play_page_show_tips"
                    )

                    val englishUrl = shareGuideObj?.optString("endPatchUrl")
                    if (!TextUtils.isEmpty(englishUrl)) {
                        val gain = SoundPatchResourceUtil.getGain(
                            SoundPatchResourceConstants.PLAY_PAGE_SHOW_TIPS,
                            englishUrl
                        )
                        SoundPatchHostManager.getInstance().playEndPlayRecommendSoundPatch(
                            track.dataId,
                            englishUrl,
                            gain,
                            mPlayCompleteTrackId,
                            "分享引导提示音",
                            SoundPatchResourceConstants.PLAY_PAGE_SHOW_TIPS[0]
                        )
                        // Returning here skips the auto-play counter, the normal warning sound and
                        // the completion stat for this call.
                        return
                    }
                }

                // Counts automatic plays in MMKV; the next normal-mode request sends this count as
                // autoPlayTimes.
                if (activateAutoPlay) {
                    val autoPlayTimes =
                        MMKVUtil.getInstance().getInt("key_play_complete_auto_play_times", 0)
                    MMKVUtil.getInstance()
                        .saveInt("key_play_complete_auto_play_times", autoPlayTimes + 1)
                }

                // The warn type name comes from whichever model useYMode selects, and the PLAY_END
                // resource's first entry tags the sound.
                SoundPatchHostManager.getInstance()
                    .playEndPlayRecommendSoundPatch(
                        track.dataId,
                        warnSound,
                        commonWarnSound,
                        mPlayCompleteTrackId,
                        if(useYMode()){
                            mYPlayEndDetailModel?.getWarnTypeName()
                        }else{
                            mPlayEndDetailModel?.getWarnTypeName()
                        },
                        SoundPatchResourceConstants.PLAY_END[0]
                    )
            }
        }

        // Sends the completion stat once, within the last 1000 ms before the skipped tail; Y mode
        // is excluded.
        if (track != null
            && mIsPlayCompleteTrack
            //过滤掉广播
            && "track" == track.kind
            //播放完成才记录
            && duration - mSkipTailTime - currPos <= 1000
            //播放完成只记录一次
            && !mHasTracedPlayCompleteTrack
            //y模式 不记录
            && !useYMode()
        ) {
            mHasTracedPlayCompleteTrack = true
            // Reports the next track id and Y album id that getFutureId expects to play.
            PlayRealTimeStatManager.onSoundPlayComplete(
                track, getFutureId().first, getFutureId().second
            )
        }
    }

    /**
     * Does nothing while the feature is off or a sleep timer runs, and logs the timer case.
     * Otherwise Y mode auto-plays the next album; normal mode plays subscribed tracks first and
     * falls back to the auto-play album.
     */
    fun playCompleteRecommendTrack(context: Context?, track: Track?) {
        if (!isOpen || mUsePlanCurrent) {
            if (mUsePlanCurrent) {
                XDCSCollectUtil.statErrorToXDCS(
                    "playEnd", "定时中,不触发完播 ${PlanTerminateManager.timerType}"
                )
            }
            return
        }

        if (track != null
            && mIsPlayListEndTrackAndNeedLoadRecData
            && "track" == track.kind
            && track.duration >= 30
        ) {
            // Y mode starts nothing unless the auto-play switch is on and the model can play.
            if (useYMode()) {
                if (mAutoPlay
                    && mYPlayEndDetailModel?.canPlay() == true
                ) {
                    playYModeNextAlbum(true)
                }
            } else {
                // Subscribed tracks, already filtered of fully played ones, take priority and play
                // from index 0.
                val subscribeTracks = mPlayEndDetailModel?.subscribeTrackResult?.tracks
                if (!subscribeTracks.isNullOrEmpty()) {
                    PlayTools.playList(
                        context,
                        subscribeTracks,
                        0,
                        false,
                        null
                    )
                } else if (mAutoPlay) {
                    // Both the track id and the album id must be positive before the auto-play
                    // album is started.
                    val autoPlayAlbumDto = mPlayEndDetailModel?.autoPlayAlbumDto
                    val trackId = autoPlayAlbumDto?.trackId ?: 0

                    if (trackId > 0 && (autoPlayAlbumDto?.albumId ?: 0) > 0 && autoPlayAlbumDto != null) {
                        // A bare Track carrying only the id is passed on, and
                        // PlayTools.playTrackWithAlbum works from it.
                        val track = Track()
                        track.dataId = trackId

                        // Stores the recommendation trace under a key built from the track id, so
                        // it can be looked up later for this track.
                        autoPlayAlbumDto.run {
                            MMKVUtil.getInstance().saveString(
                                "KEY_IS_FROM_AUTO_PLAY_" + track.dataId,
                                GsonUtils.toJson(
                                    AutoPlayTraceModel(
                                        track.dataId,
                                        this.recSrc,
                                        this.recTrack,
                                        this.traceId
                                    )
                                )
                            )
                        }

                        XmPlayerManager.getInstance(context).setChannelJumpOver(true)

                        PlayTools.playTrackWithAlbum(
                            context,
                            track,
                            false,
                            true,
                            99,
                            false
                        )
                    }
                }
            }
        }

        // The countdown starts at the list end whether or not anything was played.
        if (mIsPlayListEndTrackAndNeedLoadRecData) {
            setCountDown()
        }
    }

    /**
     * Next track id: the auto-play DTO's track, else the first subscribed track, else 0. The album
     * id comes only from the Y model and is 0 when absent.
     */
    private fun getFutureId(): Pair<Long, Long> {
        val trackId =
            mPlayEndDetailModel?.autoPlayAlbumDto?.trackId
                ?: mPlayEndDetailModel?.subscribeTrackResult?.tracks?.getOrNull(0)?.dataId
                ?: 0
        val albumId = mYPlayEndDetailModel?.getNextPlayAlbumId() ?: 0
        return Pair(trackId, albumId)
    }

    /**
     * The in-flight flag is set before the call, and both callbacks in both modes release it
     * through resetPlayCompleteLoadStatus.
     */
    private fun getPlayCompleteDetail(context: Context?, track: Track?) {
        // 防止重复请求
        mIsRequestPlayEndDetail = true

        val params: MutableMap<String, String> = HashMap()
        // Album id 0 is sent when the track or its album is missing.
        params["albumId"] = "${track?.album?.albumId ?: 0}"

        if (useYMode()) {
            CommonRequestM.getPlayCompleteDetailV2(
                params,
                object : IDataCallBack<YPlayEndDetailModel> {
                    override fun onSuccess(data: YPlayEndDetailModel?) {
                        resetPlayCompleteLoadStatus(track)

                        // Each album's subscript JSON is parsed into ySubscript in three places:
                        // subscribed albums, the AI pick and every recommendation list.
                        data?.subscribeAlbumResult?.albumList?.forEach {
                            if (it.albumSubscript.isNotEmpty()) {
                                it.ySubscript =
                                    GsonUtils.parseJson(it.albumSubscript, AlbumSubscript::class.java)
                            }
                        }
                        data?.aiAlbumResult?.recAlbumDto?.let {
                            if (it.albumSubscript.isNotEmpty()) {
                                it.ySubscript =
                                    GsonUtils.parseJson(it.albumSubscript, AlbumSubscript::class.java)
                            }
                        }
                        data?.recList?.forEach {
                            it.albumList?.forEach {
                                if (it.albumSubscript.isNotEmpty()) {
                                    it.ySubscript =
                                        GsonUtils.parseJson(it.albumSubscript, AlbumSubscript::class.java)
                                }
                            }
                        }

                        mYPlayEndDetailModel = data
                        // Tags the model with the current request id.
                        mYPlayEndDetailModel?.xmRequestId = XmRequestIdManager.getInstance(context).requestId

                        // Downloads the warning sound ahead of time, so it is ready when the lead
                        // window arrives.
                        data?.commonWarnSound?.let { warnSound ->
                            context?.let {
                                XmPlayerManager.getInstance(context).preDownloadFile(warnSound)
                            }
                        }
                    }

                    override fun onError(code: Int, message: String?) {
                        resetPlayCompleteLoadStatus(track)
                    }
                })
        } else {
            // The normal-mode request also sends the track id and the stored count of automatic
            // plays.
            params["trackId"] = "${track?.dataId ?: 0}"
            params["autoPlayTimes"] =
                (MMKVUtil.getInstance().getInt("key_play_complete_auto_play_times", 0)).toString()

            CommonRequestM.getPlayCompleteDetail(
                params,
                object : IDataCallBack<PlayEndDetailModel?> {
                    override fun onSuccess(data: PlayEndDetailModel?) {
                        resetPlayCompleteLoadStatus(track)
                        // Subscribed tracks that are already fully played are removed before the
                        // model is stored.
                        filterPlayCompleteSubscribeTrack(context, data)
                        mPlayEndDetailModel = data
                        data?.changeXmRequest(XmRequestIdManager.getInstance(context).requestId)
                        // The auto-play sound is preloaded only while the switch is on; the common
                        // sound is always preloaded.
                        if (mAutoPlay) {
                            data?.autoPlayAlbumDto?.commonWarnSound?.let { warnSound ->
                                context?.let {
                                    //这里预加载资源
                                    XmPlayerManager.getInstance(context)
                                        .preDownloadFile(warnSound)
                                }
                            }
                        }

                        data?.commonWarnSound?.let { warnSound ->
                            context?.let {
                                //这里预加载资源
                                XmPlayerManager.getInstance(context).preDownloadFile(warnSound)
                            }
                        }
                    }

                    override fun onError(code: Int, message: String?) {
                        resetPlayCompleteLoadStatus(track)
                    }
                })
        }
    }

    /**
     * Records the finished track even on error, so a failed request is not repeated for the same
     * track.
     */
    private fun resetPlayCompleteLoadStatus(track: Track?) {
        mIsRequestPlayEndDetail = false
        mHasLoadPlayEndTrackId = track?.dataId ?: -1
    }

    /**
     * Changes the model's subscribed track list in place through its iterator, so the list must
     * allow removal. It does nothing when the player's playlist or the subscribed tracks are
     * empty.
     */
    private fun filterPlayCompleteSubscribeTrack(
        context: Context?,
        subscribeTrackResult: PlayEndDetailModel?
    ) {
        val playList = XmPlayerManager.getInstance(context).playList
        if (playList.isNullOrEmpty() || subscribeTrackResult == null
            || subscribeTrackResult.subscribeTrackResult == null
            || subscribeTrackResult.subscribeTrackResult?.tracks.isNullOrEmpty()
        ) {
            return
        }

        val tracks = subscribeTrackResult.subscribeTrackResult?.tracks ?: return
        val iterator = tracks.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            val playSchedule =
                ToolUtil.getPlaySchedule(
                    XmPlayerManager.getInstance(context).getHistoryPos(next.dataId).toLong(),
                    next.duration.toLong()
                )
            // Removes a track when ToolUtil.getPlaySchedule, given its history position and
            // duration, returns the fully played label.
            if (!playSchedule.isNullOrEmpty() && "已播完" == playSchedule) {
                iterator.remove()
            }
        }
    }

    fun setIsOnScreen(isOnScreen: Boolean) {
        if (mIsOnScreen != isOnScreen) {
            mIsOnScreen = isOnScreen
        }
    }


    fun isOnScreen() = mIsOnScreen

    /**
     * Dialog gate for progress ticks: end of list, not shown yet, a normal track of at least 30 s,
     * inside the time window and with usable data.
     */
    fun canShowPlayCompleteDialog(track: Track?, currPos: Int, duration: Int): Boolean {
        if (!isOpen) return false

        return track != null
                && mIsPlayListEndTrackAndNeedLoadRecData
                && !mHasShowPlayCompleteDialog
                && "track" == track.kind
                && duration >= 30 * 1000
                && isArrivalShowPlayCompleteDialogTime(currPos, duration)
                && hasPlayCompleteRecData()
    }

    /**
     * Example with the default 30000 config: a 60000 ms track gives 50000, which is at least
     * 30000, so it shows at 30000 ms left. A 35000 ms track gives 25000, so it shows only in the
     * last 10000 ms.
     */
    private fun isArrivalShowPlayCompleteDialogTime(currPos: Int, duration: Int): Boolean {
        val configMinerLeftTime = getConfigMinerLeftTime()
        return when {
            (duration - 10 * 1000 - mSkipTailTime) < configMinerLeftTime -> duration - currPos - mSkipTailTime <= 10 * 1000
            (duration - 10 * 1000 - mSkipTailTime) >= configMinerLeftTime -> duration - currPos - mSkipTailTime <= configMinerLeftTime
            else -> false
        }
    }

    /**
     * The config value is in seconds and is returned in milliseconds, so the default 30 gives
     * 30000.
     */
    fun getConfigMinerLeftTime(): Long =
        ConfigureCenter.getInstance().getInt("toc", "play_page_ended_recommendation", 30) * 1000L

    fun canShowPlayCompleteDialogWhenPlayFraResume(track: Track?): Boolean {
        // Parsed as playing sound patch OR (continue data AND countdown not expired) OR no
        // continue data. Only the case with continue data and an expired countdown, with no sound
        // patch playing, is blocked once the base checks pass.
        val canShow =
            if (isOpen
                && track != null
                && track.dataId == mCurTrackId
                && !mHasShowPlayCompleteDialog
                && "track" == track.kind
                && hasPlayCompleteRecData()
            ) {
                //音效补丁播放时需要显示
                SoundPatchHostManager.getInstance()
                    .isPlayingSoundPatch
                        //前贴只要有内容 就显示
                        //注：y模式 可听内容不是recList
                        || hasContinuePlayData() && !mIsMoreThanLimitTime
                        || !hasContinuePlayData()
            } else {
                false
            }

        // Every refusal is logged with the full state for diagnosis.
        if (!canShow) {
            uploadLog("canShowFraResume", track, true)
        }
        return canShow
    }

    fun setPlayCompleteDialogShowStatus(isShow: Boolean) {
        mHasShowPlayCompleteDialog = isShow
    }

    fun getPlayEndDetailModel(): PlayEndDetailModel? {
        return mPlayEndDetailModel
    }

    fun getYPlayEndDetailModel(): YPlayEndDetailModel? {
        return mYPlayEndDetailModel
    }


    /**
     * Asks the model selected by useYMode whether it has usable data; it is false when that model
     * is null.
     */
    fun hasPlayCompleteRecData(): Boolean {
        return if (useYMode()) {
            mYPlayEndDetailModel?.canPlay() == true
        } else {
            mPlayEndDetailModel?.canShowDetail() == true
        }
    }

    /**
     * Y mode needs subscribed albums; normal mode needs subscribed tracks or a showable auto-play
     * DTO.
     */
    private fun hasContinuePlayData(): Boolean {
        return if (useYMode()) {
            mYPlayEndDetailModel?.subscribeAlbumResult?.albumList.isNullOrEmpty().not()
        } else {
            (mPlayEndDetailModel?.subscribeTrackResult?.tracks.isNullOrEmpty().not()
                    || mPlayEndDetailModel?.autoPlayAlbumDto?.canShow() == true)
        }

    }

    fun setAiTrackId(trackId: Long) {
        aiTrackId = trackId;
    }

    fun getNextPlayAlbumId() = nextPlayAlbumId

    /**
     * Re-evaluated on every access: elderly, child and accessibility modes, the remote switch and
     * landscape orientation each turn the feature off.
     */
    private val isOpen: Boolean
        get() = !ElderlyModeManager.getInstance().isElderlyMode
                && !ChildProtectManager.isChildMode(BaseApplication.getMyApplicationContext())
                && !AccessibilityModeManager.isAccessibilityMode()
                && ConfigureCenter.getInstance().getBool("toc", "android_play_end_recommend", true)
                && !DeviceUtil.isLandscape(BaseApplication.getMainActivity())

    /**
     * Sends the state as JSON; isArrival is logged exactly as the caller passes it.
     */
    private fun uploadLog(key: String, track: Track?, isArrival: Boolean) {
        XDCSCollectUtil.statErrorToXDCS(
            "playEnd", GsonUtils.toJson(
                mapOf(
                    "key" to key,
                    "isOpen" to isOpen,
                    "curTrackId" to mCurTrackId,
                    "trackId" to track?.dataId,
                    "mHasShowPlayCompleteDialog" to mHasShowPlayCompleteDialog,
                    "hasPlayCompleteRecData" to hasPlayCompleteRecData(),
                    "hasContinuePlayData" to hasContinuePlayData(),
                    "isPlayingSoundPatch" to SoundPatchHostManager.getInstance()
                        .isPlayingSoundPatch,
                    "mIsMoreThanLimitTime" to mIsMoreThanLimitTime,
                    "isArrivalShowPlayCompleteDialogTime" to isArrival
                )
            )
        )
    }

    /**
     * Plays the Y model's next album, resuming from history where the player tool finds it; it
     * does nothing outside Y mode or when the model cannot play.
     */
    fun playYModeNextAlbum(isAuto: Boolean = false) {
        val context = BaseApplication.getMyApplicationContext() ?: return

        if (useYMode()) {
            if (mYPlayEndDetailModel?.canPlay() == true) {
                val albumId = mYPlayEndDetailModel?.getNextPlayAlbumId() ?: return
                XmPlayerManager.getInstance(context).setChannelJumpOver(true)

                // Only automatic starts update nextPlayAlbumId, so getNextPlayAlbumId reports the
                // last automatic choice.
                if (isAuto) {
                    nextPlayAlbumId = albumId
                }
                PlayTools.playByAlbumByIdIfHasHistoryUseHistory(
                    context,
                    albumId,
                    object : PlayTools.IDataCallBackWithIndex<ListModeBase<TrackM>?> {
                        override fun onSuccess(
                            list: ListModeBase<TrackM>?,
                            index: Int,
                            targetTrack: Track?
                        ) {
                            if (targetTrack != null) {
                                val playedTrackID = targetTrack.dataId
                                // Records the AI pick only while the panel is on screen, so
                                // onPlayStart can hide the dialog when that track starts.
                                if (mYPlayEndDetailModel?.aiValid() == true && mIsOnScreen) {
                                    Logger.d("PlayCompleteManager", "play ai track $playedTrackID")
                                    setAiTrackId(playedTrackID) // aiTrackId 在 onPlayStart 中置零
                                }

                                // Automatic starts store an auto-play trace keyed by the played
                                // track id.
                                if (isAuto) {
                                    val autoPlayTraceModel = AutoPlayTraceModel(playedTrackID)
                                    MMKVUtil.getInstance().saveString(
                                        "KEY_IS_FROM_AUTO_PLAY_" + playedTrackID,
                                        GsonUtils.toJson(autoPlayTraceModel)
                                    )
                                }
                            }
                        }

                        // The variant without an index is not used by this flow.
                        override fun onSuccess(list: ListModeBase<TrackM>?) {}
                        // A failed start is only logged, with the album id and error code.
                        override fun onError(code: Int, message: String?) {
                            XDCSCollectUtil.statErrorToXDCS(
                                "playEnd",
                                "起播失败,albumId:" + albumId + ",code:" + code + ",msg:" + message
                            )
                        }
                    })
            }
        }
    }
}
