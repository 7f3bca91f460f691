package com.ximalaya.ting.android.opensdk.player.service;

import android.content.Context;
import android.media.AudioTimestamp;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.ximalaya.ting.android.exoplayer.XmExoMediaPlayer;
import com.ximalaya.ting.android.exoplayer.decode.TrackDecoderStrategy;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.httputil.util.freeflow.FreeFlowServiceUtil;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.PlayInfoErrorResponseInfo;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.manager.CrossProcessTransferValueManager;
import com.ximalaya.ting.android.opensdk.player.manager.PlayProgressManager;
import com.ximalaya.ting.android.opensdk.player.manager.TrackInfoPrepareManager;
import com.ximalaya.ting.android.opensdk.player.statistic.XmStatisticsManager;
import com.ximalaya.ting.android.opensdk.player.statistics.manager.XmPlayStatisticsManager;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.opensdk.util.OnPlayErrorRetryUtilForPlayProcess;
import com.ximalaya.ting.android.player.XMediaPlayer;
import com.ximalaya.ting.android.player.XMediaplayerImpl;
import com.ximalaya.ting.android.player.XMediaplayerJNI;
import com.ximalaya.ting.android.player.model.HttpConfig;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.NetworkType;

import java.io.File;

/**
 * 播放controller类
 */
public class XmPlayerControlOld implements IXmPlayerControl {
    private static final String TAG = "XmPlayerControl";
    /**
     * This is media-position ms on the normal progress path and wall-clock ms on the HLS path.
     * onSeekComplete sets it to the seek target so the jump is not counted.
     */
    public long mLastPostion;
    public float mListenedNatureDuration;
    public long mVagueDuration;
    public long mPlayedDuration;

    /**
     * The values assigned in this class are: 0 after reset, 1 after setDataSource, 9 after
     * prepareAsync, 2 in onPrepared, 3 after start, 5 after pause, 4 after stop, 6 on completion,
     * 7 on error and 8 on release.
     */
    private volatile int mState;// 播放器的状态
    private XMediaplayerImpl mMediaPlayer;
    private String mLastUrl;
    private int mDuration;
    private Context mAppCtx;
    private XmPlayerControl.IPlaySeekListener mPlaySeekListener;

    private IXmPlayerStatusListener mPlayerStatusListener;

    /**
     * This defaults to true, so a plain init() auto-plays after prepare.
     */
    private boolean mShoudPlay = true;
    private boolean mShoudPlayForce = false;   // 与 mShoudPlay 配合使用
    private long mShoudForcePlayExpirationTime = 0;// 限制force 模式时间 的值

    private HttpConfig mConfig;
    /**
     * mOffset is a pending start offset consumed once, either by exo prepareAsync or by the seek
     * in play(). mCurrOffset is the last known position, used for retries.
     */
    private int mOffset;
    private boolean mBuffering = false;
    private boolean isDLNAState = false;
    private boolean isAudioTrackChangeState = false;
    private boolean isSeek = false;
    private int mCurrOffset;

    private float lastLeftVolume = 1.0f;
    private float lastRightVolume = 1.0f;
    private PlayableModel mRealPlayableModel = null;

    public void setDLNAState(boolean dlnaState) {
        this.isDLNAState = dlnaState;
    }

    public boolean isDLNAState() {
        return isDLNAState;
    }

    public void setProxy(HttpConfig config) {
        Logger.d(TAG, "setProxy " + config);
        mConfig = config;
        if (mMediaPlayer != null) {
            mMediaPlayer.setProxy(config);
        }
    }

    public void resetDuration() {
        mPlayedDuration = 0;
        mListenedNatureDuration = 0;
        mVagueDuration = 0;
    }

    public long getPlayedDuration() {
        return mPlayedDuration;
    }

    public void setPlayedDuration(long playedDuration) {
        mPlayedDuration = playedDuration;
    }

    public void setLastPosition(long lastPosition) {
        mLastPostion = lastPosition;
    }

    public float getVolume() {
        // Non-exo players report 0 here.
        if (mMediaPlayer instanceof XmExoMediaPlayer){
            return ((XmExoMediaPlayer)mMediaPlayer).getVolume();
        }
        return 0;
    }

    public long getTotalBufferDuration() {
        if (getMediaPlayer() == null) {
            return 0;
        }
        return getMediaPlayer().getTotalBufferedDuration();
    }

    public void setVolume(float leftVolume, float rightVolume) {
        if (mMediaPlayer == null)
            return;
        try {
            if (Logger.isDebug) Logger.logToFile(TAG + " : setVolume " + leftVolume + "   " + rightVolume +  "   " + Log.getStackTraceString(new Throwable()));
            // Only explicit volumes are remembered, so ducking and its reset return to the last
            // value set here.
            lastLeftVolume = leftVolume;
            lastRightVolume = rightVolume;
            mMediaPlayer.setVolume(leftVolume, rightVolume);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setVolumeTransientDuck() {
        if (mMediaPlayer == null)
            return;
        try {
            if (Logger.isDebug) Logger.logToFile(TAG + " : setVolumeTransientDuck " +  Log.getStackTraceString(new Throwable()));
            // Ducking halves the volume without touching the remembered levels.
            mMediaPlayer.setVolume(0.5f, 0.5f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void resetVolumeOnLastTransientDuck(){
        if (mMediaPlayer == null)
            return;
        try {
            if (Logger.isDebug) Logger.logToFile(TAG + " : resetVolumeOnLastTransientDuck " +  Log.getStackTraceString(new Throwable()));
            mMediaPlayer.setVolume(lastLeftVolume, lastRightVolume);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isPlaying() {
        if (mMediaPlayer == null) {
            return false;
        }
        return mMediaPlayer.isPlaying();
    }

    /**
     * Only in states 3 to 6 is the player queried; other states report 0.
     */
    public int getCurrentPos() {
        if (mState == 3
                || mState == 4
                || mState == 5
                || mState == 6) {
            return mMediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    public String getCurPlayUrl() {
        return mLastUrl;
    }

    public void updateCurPlayUrl(String url) {
        this.mLastUrl = url;
    }

    public boolean isOnlineSource() {
        // The "http" prefix also matches https.
        return !TextUtils.isEmpty(mLastUrl) && mLastUrl.startsWith("http");
    }

    public boolean initAndNotAutoPlay(String url, int offset) {
        // mShoudPlay stays false until onPrepared turns it back to true.
        mShoudPlay = false;
        return init(url, offset);
    }

    public void setShouldPlay(boolean mShoudPlay) {
        if (ConstantsOpenSdk.isDebug) Logger.logToSd("PlayerControl init 17:" + Log.getStackTraceString(new Throwable())
                + "   " + mShoudPlay + "   " + this.mShoudPlay);
        this.mShoudPlay = mShoudPlay;
    }

    public boolean shouldPlay() {
        return mShoudPlay;
    }

    public boolean init(String url, int offset) {
        if (ConstantsOpenSdk.isDebug) Logger.logToSd("PlayerControl init 17: url=" + url + "    " + Log.getStackTraceString(new Throwable()) + "   " + mShoudPlay);
        isAudioTrackChangeState = false;
        // The literal string "null" is treated like an empty URL.
        if (!TextUtils.isEmpty(url) && !"null".equals(url)) {
            if (url.startsWith("http")) {
                if (FreeFlowServiceUtil.getFreeFlowService() != null &&
                        FreeFlowServiceUtil.getFreeFlowService().isUsingFreeFlow() && url.startsWith("https")) {
                    XmPlayerService service = XmPlayerService.getPlayerSrvice();
                    if (service == null || service.mConfig == null || service.mConfig.proxyType != 1) {
                        // String.replace swaps every "https" in the URL, not only the scheme.
                        url = url.replace("https", "http");
                    }
                }
            } else {
                // For a non-http path the file must exist; a missing file stops here.
                if (!new File(url).exists()) {
                    //下载文件被其他手机清理软件误删掉了
                    mLastUrl = url;
                    if (null != mMediaPlayer) {
                        mMediaPlayer.reset();
                        mState = 0;
                        mDuration = 0;
                        mBufferPercent = 0;
                    }
                    Logger.logToFile("PlayerControl init downloadFile deleted");
                    // The error is raised only when playback was requested, so a silent preload
                    // fails without a report.
                    if (mShoudPlay) {
                        XmPlayerException e = new XmPlayerException(614, "下载的声音文件已被其他清理软件误删");
                        mPlayerStatusListener.onError(e);
                    }
                    return false;

                }
            }
            Logger.logToFile("PlayerControl init 18:  offset=" + offset);
            mOffset = offset;
            mCurrOffset = offset;
            // For the same URL the player is not reloaded. What happens depends on the current
            // state.
            if (TextUtils.isEmpty(mLastUrl) || !url.equals(mLastUrl)) {
                Logger.logToSd("PlayerControl init 18-2 State:" + mState);
                mLastUrl = url;
                initPlayerDataSource();
            } else {
                Logger.logToFile("PlayerControl init 18-1 State:" + mState + "   offset=" + offset);
                //也有可能当前处于暂停状态
                switch (mState) {
                    case 0:
                    case 4: {
                        initPlayerDataSource();
                        break;
                    }
                    // The data source is already set, so only preparing is needed.
                    case 1: {
                        if (mMediaPlayer instanceof XmExoMediaPlayer){
                            ((XmExoMediaPlayer)mMediaPlayer).prepareAsync(offset);
                            // The exo player receives the offset in prepareAsync, so it is cleared
                            // here. Otherwise play() would seek to it a second time.
                            mOffset = 0;
                        }else{
                            mMediaPlayer.prepareAsync();
                        }
                        mState = 9;
                        break;
                    }
                    case 5: {
                        play();
                        break;
                    }
                    case 7:
                    case 8:
                        initPlayerDataSource();
                        break;
                    // States 2, 3, 6 and 9 land here. Nothing is reloaded, and the new offset is
                    // only kept in mOffset and mCurrOffset.
                    default:
                        break;
                }
            }
            return true;
        } else {
            mLastUrl = null;
            if (null != mMediaPlayer) {
                mMediaPlayer.reset();
                mState = 0;
                mDuration = 0;
                mBufferPercent = 0;
            }

            //如果当前播放的track没有play_url,直接告诉他error
            if (null != XmPlayerService.getPlayerSrvice() && null != XmPlayerService.getPlayerSrvice().mListControl) {
                mRealPlayableModel = XmPlayerService.getPlayerSrvice().mListControl.getCurrentPlayableModel();
            }
            // For an empty URL, an error is reported only for a playable, non-local track when
            // playback is wanted.
            if (mRealPlayableModel != null && mRealPlayableModel instanceof Track) {
                Track mCurTrack = (Track) mRealPlayableModel;
                boolean local = mCurTrack.getType() == 4;
                if (mPlayerStatusListener != null && mCurTrack.canPlayTrack() && !local && mShoudPlay) {
                    PlayInfoErrorResponseInfo playInfoErrorResponseInfo = mCurTrack.getPlayInfoErrorResponseInfo();
                    long trackId = mCurTrack.getDataId();
                    if (playInfoErrorResponseInfo != null) {
                        XmPlayerException e = new XmPlayerException(
                                playInfoErrorResponseInfo.getCode(), playInfoErrorResponseInfo.getMessage());
                        e.setRequestError(playInfoErrorResponseInfo.getRequestErrorMessage());
                        e.setFromServiceError(playInfoErrorResponseInfo.isFromServiceError());
                        if (playInfoErrorResponseInfo != null
                                && (!TextUtils.isEmpty(playInfoErrorResponseInfo.getRequestErrorMessage())
                                || !TextUtils.isEmpty(playInfoErrorResponseInfo.getMessage()))) {
                            e.setErrorMessageForDebug(!TextUtils.isEmpty(playInfoErrorResponseInfo.getRequestErrorMessage()) ?
                                    playInfoErrorResponseInfo.getRequestErrorMessage() : playInfoErrorResponseInfo.getMessage());
                            e.setErrorTypeForDebug(1);
                        }

                        // If the retry helper takes the error over, it is not shown. Otherwise the
                        // network state chooses between the server error and 613.
                        if (playInfoErrorResponseInfo.getCode() == 726) {// 726: 不重试播放
                            mPlayerStatusListener.onError(e);
                        } else if (OnPlayErrorRetryUtilForPlayProcess.onPlayError(new XmPlayerException(612, playInfoErrorResponseInfo != null ? playInfoErrorResponseInfo.getMessage() : ""), trackId)) {
                            //已经进行了降级策略，不需要再展示异常了
                        } else {
                            if (NetworkType.isConnectTONetWork(mAppCtx)) {
                                mPlayerStatusListener.onError(e);
                            } else {
                                XmPlayerException playerException = new XmPlayerException(613, getCheckNetContent());
                                mPlayerStatusListener.onError(playerException);
                            }
                        }
                    }
                }
            }
            return false;
        }
    }

    public PlayableModel getRealPlayableModelInPlayer() {
        return mRealPlayableModel;
    }

    /**
     * mLastUrl is cleared, so the next init() always rebuilds the data source.
     */
    public void resetMediaPlayer() {
        if (null != mMediaPlayer) {
            mMediaPlayer.reset();
            mState = 1;
            mLastUrl = null;
            mBufferPercent = 0;
            mDuration = 0;
        }
    }

    /**
     * The stored switch chooses whether reset ends in state 0 or 1. In this branch the URL is
     * cleared even without a player.
     */
    public void resetMediaPlayerToIdle() {
        if (MMKVUtil.getInstance().getBoolean("key_reset_to_idle_play")) {
            mLastUrl = null;
            if (null != mMediaPlayer) {
                mMediaPlayer.reset();
                mState = 0;
                mBufferPercent = 0;
                mDuration = 0;
            }
        } else {
            resetMediaPlayer();
        }
    }

    @Override
    public boolean isExoPlayer() {
        if (mMediaPlayer instanceof XmExoMediaPlayer){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public boolean getAudioTrackTimeStamp(AudioTimestamp audioTimestamp) {
        if (mMediaPlayer instanceof XmExoMediaPlayer){
            return ((XmExoMediaPlayer)mMediaPlayer).getAudioTrackTimeStamp(audioTimestamp);
        }else{
            return false;
        }
    }

    private void initPlayerDataSource() {
        Logger.logToSd("PlayerControl initPlayerDataSource:new lastUrl = " + mLastUrl);
        if (null == mMediaPlayer) {
            mMediaPlayer = setupPlayer();
        } else {
            // The existing player is reused. Listeners are set again after reset.
            mMediaPlayer.reset();
            registListener();
        }

        // The cache flag is reread for every data source and defaults to true.
        if (mMediaPlayer instanceof XmExoMediaPlayer){
            boolean playUseCache =  MmkvCommonUtil.getInstance(mAppCtx).getBoolean("key_exo_player_can_use_cache", true);
            ((XmExoMediaPlayer)mMediaPlayer).setCacheEnable(playUseCache);
        }

        if (!TextUtils.isEmpty(mLastUrl)) {
            mMediaPlayer.setDataSource(mLastUrl);
            mState = 1;
            Logger.logToFile("PlayerControl init 18-4  exoPlayer" + mMediaPlayer);
            if (mMediaPlayer instanceof XmExoMediaPlayer){
                Logger.logToFile("PlayerControl init 18-5  exoPlayer" + " prepareAsync " + mOffset);
                ((XmExoMediaPlayer)mMediaPlayer).prepareAsync(mOffset);
                // Cleared for the same reason: the offset is already in prepareAsync, and play()
                // must not seek again.
                mOffset = 0;
            }else{
                Logger.logToFile("PlayerControl init 18-6  mediaPlay=" + mMediaPlayer);
                mMediaPlayer.prepareAsync();
            }
            mState = 9;
            // onBufferingStart is sent only when playback is wanted, so a preload stays quiet.
            if (mShoudPlay && null != mPlayerStatusListener) {
                mPlayerStatusListener.onBufferingStart();
            }
            mDuration = 0;
            mBufferPercent = 0;
            // The model is captured when the source is set. seekTo and the callbacks cast it to
            // Track.
            if (null != XmPlayerService.getPlayerSrvice() && null != XmPlayerService.getPlayerSrvice().mListControl) {
                mRealPlayableModel = XmPlayerService.getPlayerSrvice().mListControl.getCurrentPlayableModel();
            }
        } else {
            if (null != mMediaPlayer) {
                mMediaPlayer.reset();
                mState = 0;
                mDuration = 0;
                mBufferPercent = 0;
            }
            if (null != mPlayerStatusListener) {
                mPlayerStatusListener.onError(new XmPlayerException(612, "播放地址为空"));
            }
        }
    }

    private int mBufferPercent = 0;

    public int getBufferPercent() {
        return mBufferPercent;
    }

    private void unregistListener() {
        if (mMediaPlayer == null) return;
        mMediaPlayer.setOnBufferingUpdateListener(null);
        mMediaPlayer.setOnCompletionListener(null);
        mMediaPlayer.setOnPreparedListener(null);
        mMediaPlayer.setOnSeekCompleteListener(null);
        mMediaPlayer.setOnErrorListener(null);
        mMediaPlayer.setOnInfoListener(null);
        mMediaPlayer.setOnPositionChangeListener(null);
        mMediaPlayer.setOnPlayDataOutputListener(null);
    }

    private void registListener() {
        if (mMediaPlayer == null) return;
        mMediaPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
        mMediaPlayer.setOnPreparedListener(mOnPreparedListener);
        mMediaPlayer.setOnSeekCompleteListener(mOnSeekCompleteListener);
        mMediaPlayer.setOnErrorListener(mOnErrorListener);
        mMediaPlayer.setOnInfoListener(mOnInfoListener);
        mMediaPlayer.setOnPositionChangeListener(mOnPositionChangeListener);
        mMediaPlayer.setOnPlayDataOutputListener(mOnPlayDataOutputListener);
    }


    public boolean initAndPlay(String url, int offset) {
        mShoudPlay = true;
        return init(url, offset);
    }

    public boolean play ( ) {
        return play(false);
    }

    public boolean play(boolean isForce) {
        // Wake mode and mShoudPlay are set before the null checks, so they apply even when play()
        // returns false.
        setWakeMode(true);
        setShouldPlay(true);
        XmPlayerService service = XmPlayerService.getPlayerSrvice();
        if (null == service || null == mMediaPlayer) {
            return false;
        }
        // Forcing clears the focus-loss flag first, so the focus check below does not swallow this
        // call.
        if (isForce) {
            service.setLossAudioFocus(false);
        }
        if (Logger.isDebug) Logger.logToSd("XmPlayerControl play mState:" + mState + "   " + Log.getStackTraceString(new Throwable()));
        switch (mState) {
            case 3: {
                //already play this sound
                break;
            }
            case 2:
            case 5:
            case 6: {

                // After audio focus loss this only clears the flag and returns true. The state
                // stays unchanged and nothing starts.
                if (service.isLossAudioFocus()) {
                    //防止已经失去焦点，但是播放一下的情况。
                    service.setLossAudioFocus(false);
                    return true;
                }
                service.requestAudioFocusControl();
                // In DLNA state the local player is not started, yet the state still becomes 3 and
                // onPlayStart fires.
                if (!isDLNAState) {
                    if (mState == 6) {
                        if (mMediaPlayer instanceof XmExoMediaPlayer){
                            mMediaPlayer.reset();
                        }
                    }
                    mMediaPlayer.start();
                }
                // A player prepared without an offset starts at 0, and the pending offset is
                // applied by a seek right after start.
                if (mOffset > 0) {
                    mMediaPlayer.seekTo(mOffset);
                    mOffset = 0;
                }
                mState = 3;
                mBuffering = false;
                if (null != mPlayerStatusListener) {
                    mPlayerStatusListener.onPlayStart();
                }
                break;
            }
            case 1: {
                if (mMediaPlayer instanceof XmExoMediaPlayer) {
                    Logger.logToFile("PlayerControl init 18-5  exoPlayer" + " prepareAsync " + mOffset);
                    ((XmExoMediaPlayer) mMediaPlayer).prepareAsync(mOffset);
                    mOffset = 0;
                } else {
                    mMediaPlayer.prepareAsync();
                }
                mState = 9;
                break;
            }
            // Preparing is in progress; with mShoudPlay set, onPrepared starts playback.
            case 9: {
                setShouldPlay(true);
                break;
            }
            default:
                return false;
        }
        return true;
    }

    public boolean pause ( ) {
        return pause(true);
    }

    public boolean pause(boolean isUser) {
        boolean result = false;
        // Outside state 3 nothing is paused. Clearing mShoudPlay stops a pending prepare from
        // auto-starting, and the method returns false.
        if (mState != 3) {
            setShouldPlay(false);
        } else {
            mMediaPlayer.pause();
            mState = 5;
            result = true;
            if (null != mPlayerStatusListener) {
                if (isUser) {
                    mPlayerStatusListener.onPlayPause();
                }
                // onBufferingStop is sent only when the player really reports that it is not
                // playing.
                if (null != mMediaPlayer && !mMediaPlayer.isPlaying()) {
                    mPlayerStatusListener.onBufferingStop();
                }
            }
        }
        return result;
    }

    public boolean stop ( ) {
        boolean ret = true;
        switch (mState) {
            case 2:
            case 3:
            case 5:
            case 6: {
                mMediaPlayer.stop();
                mState = 4;
                if (null != mPlayerStatusListener) {
                    mPlayerStatusListener.onPlayStop();
                }
                break;
            }
            case 1:
                break;
            case 9:
                break;
            default:
                ret = false;
                break;
        }
        return ret;
    }

    public void release ( ) {
        // State 8 is set before teardown. Pending retry timers are cancelled, so none fires after
        // release.
        mState = 8;
        releaseLastPlayer();
        mTempo = 1.0f;
        cancleSafeFailCheck();
        removeBufferTimeCheck();

    }

    public int getDuration ( ) {
        return mDuration;
    }

    public boolean seekTo(int ms) {
        Logger.logToFile(TAG + " : seekTo ms=" + ms + "  mState=" + mState);
        Track track = mRealPlayableModel instanceof Track ? (Track) mRealPlayableModel : null;
        // Sample duration is in seconds, so it is scaled to ms. Example: a 30 s sample gives
        // 30000. Any seek at or past 30000 pauses, reports position 30000 and fires completion
        // instead of seeking.
        if (track != null && track.isAudition() && ms >= (track.getSampleDuration() * 1000)) {
            if (!track.isShowVideoAdverts()) {
                PlayProgressManager.getInstance(XmPlayerService.getPlayerSrvice()).saveSoundHistoryPos(track.getDataId(), 0, true);
            } else {
                PlayProgressManager.getInstance(XmPlayerService.getPlayerSrvice()).setLastNeedCompleteTrackId(track.getDataId());
            }
            pause();
            mOnPositionChangeListener.onPositionChange(mMediaPlayer, track.getSampleDuration() * 1000);
            mOnCompletionListener.onCompletion(mMediaPlayer);
            Logger.d("Listen_Scene", "***********track.isAudition()&&ms>=track.getSampleDuration()*1000  NO seekTo***********");
            return false;
        }
        // This is recorded before the state switch so that onSeekComplete can report the target
        // and reset mLastPostion.
        mSeekToPosition = ms;
        isSeek = true;
        if (isDLNAState && ms >= mDuration && mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion(mMediaPlayer);
            Logger.d("Listen_Scene", "***********isDLNAState && ms >= mDuration && mOnCompletionListener != null  NO seekTo***********");
            return true;
        }
        Logger.d("Listen_Scene", "***********mState = " + mState + "***********");
        switch (mState) {
            case 2:
            case 3:
            case 5:
                mMediaPlayer.seekTo(ms);
                Logger.d("Listen_Scene", "***********case PlayerConstants.STATE_PAUSED:seekTo***********");
                return true;
            case 0:
                // The flag is set by the completion of an audition track and is cleared here, so
                // it applies to one seek only. If the inner player's state is in the listed set,
                // the seek restarts playback from state 6.
                if (isAudioTrackChangeState) {
                    isAudioTrackChangeState = false;
                    int state = mMediaPlayer.getPlayState();
                    if (state == 3
                            || state == 7
                            || state == 4
                            || state == 5
                            || state == 11) {
                        mState = 6;
                        play();
                        mMediaPlayer.seekTo(ms);
                        Logger.d("Listen_Scene", "***********case PlayerConstants.STATE_IDLE:seekTo***********");
                    }
                    return true;
                }
                // With no player ready, the offset is stored and used by the next prepare or
                // start.
                mOffset = ms;
                mCurrOffset = ms;
                Logger.d("Listen_Scene", "***********case PlayerConstants.STATE_PREPARING: NO seekTo***********");
                return true;
            case 9:
                mOffset = ms;
                mCurrOffset = ms;
                Logger.d("Listen_Scene", "***********case PlayerConstants.STATE_PREPARING: NO seekTo***********");
                return true;
            case 6:
                // From completion, playback restarts first and then seeks.
                mMediaPlayer.start();
                if (null != mPlayerStatusListener) {
                    mPlayerStatusListener.onPlayStart();
                }
                mMediaPlayer.seekTo(ms);
                Logger.d("Listen_Scene", "***********case PlayerConstants.STATE_COMPLETED:seekTo***********");
                return true;
            default:
                Logger.d("Listen_Scene", "***********case default: NO seekTo***********");
                return false;
        }
    }

    public int getPlayerState() {
        return mState;
    }

    @Override
    public void setPlayerStatusListener(IXmPlayerStatusListener listener) {
        mPlayerStatusListener = listener;
    }

    /**
     * Listeners are removed before stop so that no callback changes state during teardown. release
     * runs in finally even if stop throws, and the field is nulled so the next data source builds
     * a new player.
     */
    private void releaseLastPlayer() {
        if (null == mMediaPlayer) return;
        try {
            unregistListener();
            mMediaPlayer.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } finally {
            try {
                mMediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mMediaPlayer = null;
        }
    }

    /**
     * Proxy and tempo are stored in fields even when no player exists, and are applied here to
     * each new player.
     */
    private XMediaplayerImpl setupPlayer() {
        if (null != mMediaPlayer) {
            return mMediaPlayer;
        }
        mMediaPlayer = XmMediaPlayerFactory.getMediaPlayer(mAppCtx);
        initMediaPlayerListener();
        registListener();
        mMediaPlayer.setProxy(mConfig);
        mMediaPlayer.setTempo(mTempo);
        return mMediaPlayer;
    }

    /**
     * 播放的时候的播放配置
     */
    public DataSpec getFileBufferDataSpec(){
        return fileBufferDataSpec;
    }


    private DataSpec fileBufferDataSpec ;

    private int mSeekToPosition;

    private void initMediaPlayerListener() {
        if (mOnCompletionListener == null) {
            mOnCompletionListener = new XMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(XMediaplayerImpl mp) {
                    Logger.logToSd("XmPlayerControl onCompletion:");
                    // A completion while paused with ads active is ignored, leaving state and
                    // listeners untouched.
                    if (getPlayerState() == 5 && XmPlayerService.getPlayerSrvice() != null
                            && XmPlayerService.getPlayerSrvice().getAdManager() != null &&
                            XmPlayerService.getPlayerSrvice().getAdManager().isAdsActive()) {
                        return;
                    }
                    if (null != mRealPlayableModel) {
                        Track track = (Track) mRealPlayableModel;
                        Logger.logToSd("XmPlayerControl onCompletion track:" + track.toString());
                        // An audition track completes into state 0 with the flag set, so that a
                        // later seekTo can restart it.
                        if (track.isAudition()) {
                            mState = 0;
                            isAudioTrackChangeState = true;
                        } else {
                            mState = 6;
                        }
                    } else {
                        mState = 6;
                    }
                    if (null != mPlayerStatusListener) {
                        mPlayerStatusListener.onSoundPlayComplete();
                    }
                }
            };
        }

        if (mOnPreparedListener == null) {
            mOnPreparedListener = new XMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(XMediaplayerImpl mp) {
                    Logger.logToSd("XmPlayerControl onPrepared:" + mShoudPlay);
                    if (mp instanceof XmExoMediaPlayer){
                        fileBufferDataSpec = ((XmExoMediaPlayer)mp).getFileBufferDataSpec();
                    }
                    if (null != mRealPlayableModel) {
                        Track track = (Track) mRealPlayableModel;
                        Logger.logToSd("XmPlayerControl onPrepared track:" + track.toString());
                    }
                    mState = 2;
                    mDuration = mp.getDuration();
                    if (null != mPlayerStatusListener) {
                        mPlayerStatusListener.onSoundPrepared();
                    }
                    // Force mode is honoured only until its expiry, 8 s after setShouldForcePlay,
                    // and is consumed by one prepare.
                    if (mShoudPlay || (mShoudPlayForce && mShoudForcePlayExpirationTime > System.currentTimeMillis())) {
                        mShoudPlayForce = false;
                        play();
                    } else {
                        //为了防止进入预缓冲时，用户点击了播放，播放被下面语句给覆盖引起的状态错乱
                        mShoudPlay = true;
                    }
                    XmPlayerService service = XmPlayerService.getPlayerSrvice();
                    if (service != null) {
                        // After every prepare, buffering of the next track begins.
                        TrackInfoPrepareManager.getInstance(service).startPrepareNextTrackBuffer(false);
                    }
                }
            };
        }
        if (mOnSeekCompleteListener == null) {
            mOnSeekCompleteListener = new XMediaPlayer.OnSeekCompleteListener() {

                @Override
                public void onSeekComplete(XMediaplayerImpl mp) {
                    int state = mState;
                    if (isSeek) {
                        mLastPostion = mSeekToPosition;
                        if (null != mPlaySeekListener) {
                            mPlaySeekListener.onSeekComplete(mSeekToPosition);
                        }
                        isSeek = false;
                    }
                }
            };
        }
        if (mOnErrorListener == null) {
            mOnErrorListener = new XMediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(XMediaplayerImpl mp, int what, int extra, String msg) {
                    Logger.logToSd("XmPlayerControl onError what:" + what + " extra:" + extra + " time:");
                    if (null != mRealPlayableModel) {
                        Track track = (Track) mRealPlayableModel;
                        Logger.logToSd("XmPlayerControl onError track:" + track.toString());
                    }
                    mState = 7;
                    // The error state is still recorded, but nothing is reported when playback was
                    // not requested.
                    if (!mShoudPlay) {
                        return true;
                    }
                    if (null != mPlayerStatusListener) {
                        // An online source with no network is always reported as 613, whatever the
                        // player's error code.
                        if (!NetworkType.isConnectTONetWork(mAppCtx) && isOnlineSource()) {
                            XmPlayerException e = new XmPlayerException(613, getCheckNetContent(), extra);
                            e.setPlayerType(mp instanceof XmExoMediaPlayer ? 0 : 1);
                            if (e.getMessage().toLowerCase().contains("unable to connect")
                                    || e.getMessage().toLowerCase().contains("socket")) {
                                e.setErrorTypeForDebug(3);
                                e.setErrorMessageForDebug(e.getMessage());
                            } else {
                                e.setErrorTypeForDebug(5);
                                e.setErrorMessageForDebug(e.getMessage());
                            }
                            mPlayerStatusListener.onError(e);
                        } else {
                            XmPlayerException e = new XmPlayerException(what, TextUtils.isEmpty(msg) ? "播放失败，请稍后重试" : msg, extra);
                            e.setPlayerType(mp instanceof XmExoMediaPlayer ? 0 : 1);
                            if (e.getMessage().toLowerCase().contains("unable to connect")
                                    || e.getMessage().toLowerCase().contains("socket")) {
                                e.setErrorTypeForDebug(3);
                                e.setErrorMessageForDebug(e.getMessage());
                            } else {
                                e.setErrorTypeForDebug(5);
                                e.setErrorMessageForDebug(e.getMessage());
                            }
                            mPlayerStatusListener.onError(e);
                        }
                    }

                    return true;
                }
            };
        }
        if (mOnInfoListener == null) {
            mOnInfoListener = new XMediaPlayer.OnInfoListener() {

                @Override
                public boolean onInfo(XMediaplayerImpl mp, int what, int extra) {
                    Logger.logToSd("XmPlayerControl onInfo = " + what);
                    boolean ret = true;
                    switch (what) {
                        case 701: { // MEDIA_BUFFERING_START
                            mBuffering = true;
                            checkBufferTime();
                            break;
                        }
                        case 702: { // MEDIA_BUFFERING_END
                            mBuffering = false;
                            // Buffer end during prepare settles the state from the actual playing
                            // flag. An exception counts as not playing.
                            if (mState == 9) {
                                boolean isPlaying;
                                try {
                                    isPlaying = mMediaPlayer.isPlaying();
                                } catch (Exception e) {
                                    isPlaying = false;
                                    e.printStackTrace();
                                }
                                if (isPlaying) {
                                    mState = 3;
                                } else {
                                    mState = 5;
                                }
                            }
                            removeBufferTimeCheck();
                            break;
                        }
                        default: {
                            ret = false;
                            break;
                        }
                    }
                    if (null != mPlayerStatusListener) {
                        // The listener is told the current buffering flag after every info event,
                        // including codes not handled above.
                        if (mBuffering) { // buffering start
                            mPlayerStatusListener.onBufferingStart();
                        } else {
                            mPlayerStatusListener.onBufferingStop();
                        }
                    }
                    return ret;
                }
            };
        }

        if (mOnBufferingUpdateListener == null) {
            mOnBufferingUpdateListener = new XMediaPlayer.OnBufferingUpdateListener() {

                @Override
                public void onBufferingUpdate(XMediaplayerImpl mp, int percent) {
                    mBufferPercent = percent;
                    if (null != mPlayerStatusListener) {
                        mPlayerStatusListener.onBufferProgress(percent);
                    }
                }
            };
        }
        if (mOnPositionChangeListener == null) {
            mOnPositionChangeListener = new XMediaPlayer.OnPositionChangeListener() {
                @Override
                public void onPositionChange(XMediaplayerImpl mp, int mediapositon) {
                    if (!mp.isPlaying()) {
                        return;
                    }
                    if (!mp.getAudioType().equals(XMediaplayerJNI.AudioType.HLS_FILE)) {
                        int duration = mp.getDuration();
                        if (duration <= 0) {
                            return;
                        }
                        if (null != mPlayerStatusListener) {
                            float tempValue = 0;
                            int tempValue2 = 0;
                            // Only forward steps of 1 to 4000 ms count toward listened time, so
                            // seeks, rewinds and buffering jumps are dropped. Example: last 10000
                            // and now 10500 gives diff 500, adding 500 played and 500/1.5 = 333.3
                            // nature ms at tempo 1.5. A jump to 60000 adds nothing but still moves
                            // mLastPostion.
                            int diff = mediapositon - (int) mLastPostion;
                            if (diff > 0 && diff <= 4000) {
                                // 防止拖动进度条引起统计不准的问题和因为Buffering造成的跳动
                                mPlayedDuration = mPlayedDuration + mediapositon - (int) mLastPostion;
                                mListenedNatureDuration += diff / mTempo;
                                mVagueDuration += (mediapositon - mLastPostion);
                                tempValue2 = diff;
                                tempValue = diff / mTempo;
                            }
                            mLastPostion = mediapositon;
                            XmStatisticsManager.getInstance().updatePlayDuration(mPlayedDuration, mListenedNatureDuration, mVagueDuration);
                            XmPlayStatisticsManager.Companion.getInstance().updateProgress(mediapositon, mListenedNatureDuration, mVagueDuration, mPlayedDuration, duration, tempValue2, tempValue);
                            mPlayerStatusListener.onPlayProgress(mediapositon, duration);
                            // Each progress tick rearms the 5 s watchdog. If ticks stop while the
                            // state is 9 or 3 and playback is wanted, retryPlay() runs. This is
                            // skipped for the exo player.
                            safeFailCheckStart();
                            // This keeps the last reported position so that retryPlay() resumes
                            // from it.
                            mCurrOffset = mediapositon;
                        }
                    } else {
                        // For HLS, mLastPostion holds a wall-clock timestamp, not a media
                        // position. Elapsed real time since the last tick is what gets counted
                        // here.
                        int duration = mp.getDuration();
                        long tmpDuration = System.currentTimeMillis() - mLastPostion;
                        if (tmpDuration <= 0) {
                            mPlayerStatusListener.onPlayProgress(0, 0);
                        } else {
                            mVagueDuration += tmpDuration;
                            mPlayedDuration += tmpDuration;
                            mListenedNatureDuration += tmpDuration / mTempo;
                            float tempValue = tmpDuration / mTempo;
                            XmStatisticsManager.getInstance().updatePlayDuration(mPlayedDuration, mListenedNatureDuration, mVagueDuration);
                            XmPlayStatisticsManager.Companion.getInstance().updateProgress(mediapositon, mListenedNatureDuration, mVagueDuration, mPlayedDuration, duration, (int) tmpDuration, tempValue);
                            mLastPostion = System.currentTimeMillis();
                            mPlayerStatusListener.onPlayProgress(0, 0);
                        }
                    }
                }
            };
        }
    }

    private XMediaPlayer.OnCompletionListener mOnCompletionListener;
    private XMediaPlayer.OnPreparedListener mOnPreparedListener;
    private XMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    private XMediaPlayer.OnErrorListener mOnErrorListener;
    private XMediaPlayer.OnInfoListener mOnInfoListener;
    private XMediaPlayer.OnPositionChangeListener mOnPositionChangeListener;
    private XMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private XMediaPlayer.OnPlayDataOutputListener mOnPlayDataOutputListener;



    public XmPlayerControlOld(Context ctx) {
        mAppCtx = ctx.getApplicationContext();
    }

    /**
     * RetryCount tracks retries for one URL within a rolling one-minute window.
     */
    class RetryCount {
        String mLastUrl;
        long lastRetryTime;
        int retryCount;

        @Override
        public String toString() {
            return "RetryCount{" +
                    "mLastUrl='" + mLastUrl + '\'' +
                    ", lastRetryTime=" + lastRetryTime +
                    ", retryCount=" + retryCount +
                    '}';
        }
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that constructs this object.
     */
    private Handler safeFailHandler = new Handler();
    private Runnable safeFailRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (mMediaPlayer != null) {
                    Logger.logToSd("XmPlayerControl safeFailRunnable  === isPlaying=" + mMediaPlayer.isPlaying() + "     state=" + mState + "   shoudplay=" + mShoudPlay + "  lastUrl=" + mLastUrl + "   currOffset=" + mCurrOffset);
                }
                if (mMediaPlayer != null && (mState == 9 || mState == 3) && mShoudPlay) {
                    retryPlay();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    private final RetryCount retryCount = new RetryCount();

    /**
     * Retry budget per URL: at most 3 retries while less than 60 s has passed since the previous
     * retry. The window restarts at every retry, because lastRetryTime is rewritten each time.
     * Example: retries at 0 s, 10 s and 20 s, then a fourth at 30 s is dropped. A call more than
     * 60 s after the last retry resets the count. A gap of exactly 60000 ms matches neither
     * branch, so the retry runs and the count keeps growing.
     */
    private void retryPlay() {
        Logger.logToSd("XmPlayerControl retryPlay = " + retryCount + "  mLastUrl " + mLastUrl);
        //同一地址1分钟内最多重试3次
        if (TextUtils.equals(retryCount.mLastUrl, mLastUrl)) {
            if (System.currentTimeMillis() - retryCount.lastRetryTime < 1000 * 60 && retryCount.retryCount >= 3) {
                return;
            } else if (System.currentTimeMillis() - retryCount.lastRetryTime > 1000 * 60) {
                //将重试次数重置
                retryCount.retryCount = 0;
            }
        } else {
            retryCount.retryCount = 0;
        }
        retryCount.mLastUrl = mLastUrl;
        retryCount.lastRetryTime = System.currentTimeMillis();
        retryCount.retryCount = retryCount.retryCount + 1;

        String url = mLastUrl;
        // mLastUrl is cleared so that init() treats the URL as new and rebuilds the data source.
        // Otherwise it would take the same-URL state switch.
        mLastUrl = null;
        // The retry restarts from the last known position, not from the original offset.
        initAndPlay(url, mCurrOffset);
    }

    private void safeFailCheckStart() {
        if (mMediaPlayer instanceof XmExoMediaPlayer) {
            return;
        }
        // Rearming also cancels the buffer timeout, so only one timer is pending.
        safeFailHandler.removeCallbacks(safeFailRunnable);
        safeFailHandler.removeCallbacks(checkBufferTimeRunnable);
        safeFailHandler.postDelayed(safeFailRunnable, 5 * 1000);
    }

    private void cancleSafeFailCheck() {
        safeFailHandler.removeCallbacks(safeFailRunnable);
    }

    /**
     * When buffering starts, an 11 s timeout is armed, but only while preparing or buffering,
     * while playback is wanted and while the player is not already playing. The 5 s watchdog is
     * cancelled first so that only one timer is pending.
     */
    private void checkBufferTime() {
        if (mMediaPlayer instanceof XmExoMediaPlayer) {
            return;
        }
        safeFailHandler.removeCallbacks(safeFailRunnable);
        safeFailHandler.removeCallbacks(checkBufferTimeRunnable);
        try {
            if (mMediaPlayer != null && (mState == 9 || mBuffering) && mShoudPlay && !mMediaPlayer.isPlaying()) {
                safeFailHandler.postDelayed(checkBufferTimeRunnable, 11 * 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removeBufferTimeCheck() {
        safeFailHandler.removeCallbacks(checkBufferTimeRunnable);
    }

    private Runnable checkBufferTimeRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (mMediaPlayer != null)
                    Logger.logToSd("XmPlayerControl checkBufferTime  === isPlaying=" + mMediaPlayer.isPlaying() + "      state=" + mState + "   shoudplay=" + mShoudPlay + "  lastUrl=" + mLastUrl + "   currOffset=" + mCurrOffset);
                // A retry happens only if the state is still 9 when the timer fires. A buffer end
                // or prepare that arrives in time cancels or defeats it.
                if (mMediaPlayer != null && !mMediaPlayer.isPlaying() && mState == 9 && mShoudPlay) {
                    retryPlay();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };
    private float mTempo = 1.0f; //music speed

    public void setTempo(float tempo) {
        this.mTempo = tempo;
        // The tempo is always stored; a player created later picks it up in setupPlayer.
        if (mMediaPlayer != null) {
            Logger.log("setTempo tempo:" + tempo);
            mMediaPlayer.setTempo(tempo);
        }
    }

    public float getTempo(){
        return mTempo;
    }

    public boolean isBuffering() {
        return mBuffering;
    }


    @Override
    public void setOnPlayDataOutputListener(final XMediaPlayer.OnPlayDataOutputListener listener) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setOnPlayDataOutputListener(listener);
        }
        // The listener is stored so that players created later receive it through registListener.
        mOnPlayDataOutputListener = listener;
    }

    @Override
    public void setOnLiveStatusListener(XMediaPlayer.OnLiveStatusListener onLiveStatusListener) {
        // This is not stored, so it reaches only the current player.
        if (mMediaPlayer != null) {
            mMediaPlayer.setOnLiveStatusListener(onLiveStatusListener);
        }
    }

    @Override
    public boolean isPlayingRadio() {
        return mMediaPlayer != null && XMediaplayerJNI.AudioType.HLS_FILE.equals(mMediaPlayer.getAudioType());
    }

    @Override
    public boolean isPlayingLive() {
        return getMediaPlayer() != null && XMediaplayerJNI.AudioType.FLV_FILE.equals(getMediaPlayer().getAudioType());
    }

    @Override
    public void setVolumeBalance(boolean useVolumeBalance) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setEnableSoundBalance(useVolumeBalance);
        }
    }

    public boolean isCurEffectConfigCanUsed() {
        return false;
    }

    public interface IPlaySeekListener {
        void onSeekComplete(int position);
    }

    @Override
    public XMediaplayerImpl getMediaPlayer() {
        return null;
    }

    @Override
    public void setPlaySeekListener(XmPlayerControl.IPlaySeekListener listener) {
        mPlaySeekListener = listener;
    }

    //激活锁屏播放权限
    @Override
    public void setWakeMode(final boolean key) {
        // Wake lock handling runs only when the shared config is explicitly true.
        if (CrossProcessTransferValueManager.useWakeLockConfig != null && CrossProcessTransferValueManager.useWakeLockConfig) {
            Logger.logToFile("XmPlayerService : useWakeLock");
            try {
                if (mMediaPlayer != null) {
                    // Stay-awake is not turned off while audio is still playing. The change is
                    // posted to the main thread.
                    if (!key && mMediaPlayer.isPlaying()) {
                        return;
                    }
                    // set wake_lock for lock screen play
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mMediaPlayer.setStayAwake(key);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void setPreBufferUrl(String url, long offset) {
        // Prebuffering is done only for http(s) URLs, case-insensitively, and only with an
        // existing player.
        if (url != null && url.toLowerCase().startsWith("http")&&mMediaPlayer!=null) {
            mMediaPlayer.setPreBufferUrl(offset,url);
        }
    }

    @Override
    public void updateDecoderState() {
        if (mMediaPlayer instanceof XmExoMediaPlayer) {
            TrackDecoderStrategy.getInstance().updateDecoderState(mAppCtx, (XmExoMediaPlayer) mMediaPlayer);
        }
    }

    @Override
    public void setVolumeGain(float gainRate) {
        if (mMediaPlayer instanceof XmExoMediaPlayer) {
            ((XmExoMediaPlayer) mMediaPlayer).setVolumeGain(gainRate);
        }
    }

    @Override
    public void bindSurface(Surface surface) {
        if (mMediaPlayer instanceof XmExoMediaPlayer) {
            mMediaPlayer.bindSurface(surface);
        }
    }

    @Override
    public void releaseSurface() {
        if (mMediaPlayer instanceof XmExoMediaPlayer) {
            mMediaPlayer.releaseSurface();
        }
    }

    @Override
    public void removeSurface(Surface surface) {
        if (mMediaPlayer instanceof XmExoMediaPlayer) {
            mMediaPlayer.removeSurface(surface);
        }
    }

    @Override
    public void setFlvType(int type) {
        if (mMediaPlayer instanceof XmExoMediaPlayer) {
            mMediaPlayer.setFlvType(type);
        }
    }

    @Override
    public void setFlvLoadControl(boolean open) {
        if (mMediaPlayer instanceof XmExoMediaPlayer) {
            ((XmExoMediaPlayer) mMediaPlayer).setFlvLoadControl(open);
        }
    }

    @Override
    public int getCurMediaSourceBitRate() {
        int bitRate = 0;
        if (mMediaPlayer != null) {
            bitRate = mMediaPlayer.getCurMediaSourceBitRate();
        }
        return bitRate;
    }

    @Override
    public float getDownloadSpeed() {
        float downloadSpeed = 0;
        if (mMediaPlayer != null) {
            downloadSpeed = mMediaPlayer.getDownloadSpeed();
        }
        return downloadSpeed;
    }

    @Override
    public boolean setSoundEffect(String name, String config) {
        // A player is created on demand so that the effect can be applied before any source is
        // set.
        if (mMediaPlayer == null) {
            setupPlayer();
        }

        if (mMediaPlayer != null) {
            return mMediaPlayer.setSoundEffectConfig(name, config);
        }

        return false;
    }

    @Override
    public void setShouldForcePlay(boolean shoudPlayForce) {
        this.mShoudPlayForce = shoudPlayForce;
        // Force mode expires 8000 ms after this call, measured in wall-clock ms.
        mShoudForcePlayExpirationTime = System.currentTimeMillis() + 1000 * 8;
    }

    @Override
    public void resetShouldForcePlay() {
        this.mShoudPlayForce = false;
        mShoudForcePlayExpirationTime = 0;
    }

    @Override
    public long getCurrentPosInner() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getCurrentPositionInner();
        }
        return 0;
    }

    private String getCheckNetContent() {
        String errorMsg;
        errorMsg = "当前网络不可用,请检查你的网络设置";
        return errorMsg;
    }


}
