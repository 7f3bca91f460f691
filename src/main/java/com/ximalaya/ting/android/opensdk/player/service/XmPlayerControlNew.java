/*
 * Wraps XmAudioPlayerManager as the player control. The constructor gives it an AudioPlayerConfig
 * whose handler takes media player creation, the cache flag, audio focus and DLNA state from
 * XmMediaPlayerFactory, MMKV settings and the XmPlayerService singleton, and it installs one
 * OnPlayStatusListener that passes player events to the IXmPlayerStatusListener given to
 * setPlayerStatusListener. Playback starts through initAndPlay or initAndNotAutoPlay, which set
 * the should-play flag before init checks the URL, reports failures and hands url and offset to
 * the manager. Progress callbacks add up three listened-duration counters and push them to the
 * statistics managers. For players other than XmExoMediaPlayer, one Handler runs 5 s and 11 s
 * watchdogs that re-init the same URL at the last offset.
 */
package com.ximalaya.ting.android.opensdk.player.service;

import android.content.Context;
import android.media.AudioTimestamp;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.ximalaya.ting.android.exoplayer.XmExoMediaPlayer;
import com.ximalaya.ting.android.exoplayer.decode.TrackDecoderStrategy;
import com.ximalaya.ting.android.opensdk.httputil.util.freeflow.FreeFlowServiceUtil;
import com.ximalaya.ting.android.opensdk.manager.PlayerPauseMonitor;
import com.ximalaya.ting.android.opensdk.manager.WifiSleepMonitor;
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
import com.ximalaya.ting.android.player.AudioPlayerConfig;
import com.ximalaya.ting.android.player.XMediaPlayer;
import com.ximalaya.ting.android.player.XMediaplayerImpl;
import com.ximalaya.ting.android.player.XMediaplayerJNI;
import com.ximalaya.ting.android.player.XmAudioPlayerManager;
import com.ximalaya.ting.android.player.listener.IXmAudioPlayerHandler;
import com.ximalaya.ting.android.player.model.HttpConfig;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.NetworkType;

import java.io.File;

/**
 * Most methods forward to xmAudioPlayerManager; the ones that reach into the media player cast to
 * XmExoMediaPlayer and do nothing for other players.
 */
public class XmPlayerControlNew implements IXmPlayerControl{

    private final static String TAG = "XmPlayerControl";

    /**
     * Assigned only in the constructor and never replaced, so every delegating method below talks
     * to the same manager.
     */
    private XmAudioPlayerManager xmAudioPlayerManager;
    private Context mAppCtx;

    /**
     * Read live by the handler's isDLNAState and by seekTo, where a seek at or past the duration
     * is turned into a completion instead of a seek.
     */
    private boolean isDLNAState = false;
    /**
     * Set by onSoundPlayComplete when an audition track ends, and cleared by init and by the first
     * seekTo in player state 0; while set, that seek restarts playback instead of seeking
     * normally.
     */
    private boolean isAudioTrackChangeState = false;

    private boolean isSeek = false;
    private int mSeekToPosition;
    /**
     * Last known playback offset in ms, taken from init's offset, every progress tick, or a seek
     * made in player state 9; retryPlay restarts from this value.
     */
    private int mCurrOffset;

    /**
     * Refreshed from the service's list control in init; seekTo checks it for audition limits and
     * onSoundPlayComplete casts it to Track.
     */
    private PlayableModel mRealPlayableModel = null;

    /**
     * Keeps the application context so the long-lived manager and the MMKV lookups do not hold on
     * to the caller's context.
     */
    public XmPlayerControlNew(Context context) {

        mAppCtx = context.getApplicationContext();
        AudioPlayerConfig audioPlayerConfig = new AudioPlayerConfig();
        // The handler reads the service singleton on every call instead of caching it, so it keeps
        // working when the service is created after this control.
        audioPlayerConfig.iXmAudioPlayerHandler = new IXmAudioPlayerHandler() {
            @Override
            public XMediaplayerImpl getMediaPlayer(Context context) {
                return XmMediaPlayerFactory.getMediaPlayer(context);
            }

            @Override
            public boolean canUseMediaCache() {
                // Defaults to true, so the media cache is allowed unless the MMKV key has been
                // explicitly stored as false.
                return MmkvCommonUtil.getInstance(mAppCtx).getBoolean("key_exo_player_can_use_cache", true);
            }

            @Override
            public boolean isLossAudioFocus() {
                // With no running service, focus is reported as not lost and the setters below
                // quietly do nothing.
                if (XmPlayerService.getPlayerSrvice() != null) {
                    return XmPlayerService.getPlayerSrvice().isLossAudioFocus();
                }
                return false;
            }

            @Override
            public void setLossAudioFocus(boolean lossAudioFocus) {
                if (XmPlayerService.getPlayerSrvice() != null) {
                    XmPlayerService.getPlayerSrvice().setLossAudioFocus(lossAudioFocus);
                }
            }

            @Override
            public void requestAudioFocusControl() {
                if (XmPlayerService.getPlayerSrvice() != null) {
                    XmPlayerService.getPlayerSrvice().requestAudioFocusControl();
                }
            }

            @Override
            public boolean isDLNAState() {
                // Reads the outer field on each call, so setDLNAState takes effect without
                // rebuilding the manager.
                return isDLNAState;
            }
        };

        xmAudioPlayerManager = new XmAudioPlayerManager(context, audioPlayerConfig);
        // The relay listener must exist before registListener passes it to the manager; in the
        // other order the manager would be given null.
        initMediaPlayerListener();
        registListener();
    }

    public void setDLNAState(boolean isDLNAState) {
        this.isDLNAState = isDLNAState;
    }

    public boolean isDLNAState() {
        return isDLNAState;
    }

    @Override
    public void setProxy(HttpConfig httpConfig) {
        // A null config is ignored and leaves whatever proxy the manager already has.
        if(httpConfig == null) {
            return;
        }
        xmAudioPlayerManager.setProxy(httpConfig);
    }


    /**
     * mPlayedDuration and mVagueDuration add raw position deltas in ms, while
     * mListenedNatureDuration adds each delta divided by mTempo; at tempo 2.0 a 1000 ms advance
     * adds 1000 to the first two and 500 to the natural one.
     */
    public long mVagueDuration ;
    public float mListenedNatureDuration;
    public long mPlayedDuration;
    /**
     * mLastPostion is not reset here, so the next progress tick is still measured against the last
     * stored position.
     */
    public void resetDuration(){
        mPlayedDuration = 0;
        mListenedNatureDuration = 0;
        mVagueDuration = 0;
    }

    public long getPlayedDuration() {
        return mPlayedDuration;
    }

    public void setPlayedDuration(long duration) {
        mPlayedDuration = duration;
    }

    /**
     * Holds a playback position in ms for ordinary audio but a System.currentTimeMillis value for
     * HLS streams, because onPlayProgress measures the two kinds differently.
     */
    public long mLastPostion;

    public void setLastPosition(long postion){
        mLastPostion = postion;
    }

    public float getVolume(){
        return xmAudioPlayerManager.getVolume();
    }

    /**
     * Returns 0 when no media player has been created yet.
     */
    public long getTotalBufferDuration() {
        if (getMediaPlayer() == null) {
            return 0;
        }
        return getMediaPlayer().getTotalBufferedDuration();
    }

    /**
     * 设置播放器音量
     * @param left    左声道音量
     * @param right   右声道音量
     */
    public void setVolume(float left, float right) {
        xmAudioPlayerManager.setVolume(left,right);
    }

    @Override
    public void setVolumeTransientDuck() {
        xmAudioPlayerManager.setVolumeTransientDuck();
    }

    @Override
    public void resetVolumeOnLastTransientDuck() {
        xmAudioPlayerManager.resetVolumeOnLastTransientDuck();
    }

    /**
     * 播放器是否正在播放中
     * @return  true 播放中
     */
    public boolean isPlaying() {
        return xmAudioPlayerManager.isPlaying();
    }

    public int getCurrentPos() {
        return xmAudioPlayerManager.getCurrentPos();
    }

    public String getCurPlayUrl() {
        return xmAudioPlayerManager.getCurPlayUrl();
    }

    public void updateCurPlayUrl(String newCurPlayUrl) {
        xmAudioPlayerManager.updateCurPlayUrl(newCurPlayUrl);
    }

    @Override
    public boolean isOnlineSource() {
        return xmAudioPlayerManager.isOnlineSource();
    }

    /**
     * Clearing should-play before init makes the manager prepare without starting, and also
     * silences init's error reporting, which only fires while should-play is true.
     */
    public boolean initAndNotAutoPlay(String url, int offset) {
        xmAudioPlayerManager.setShouldPlay(false);
        return init(url, offset);
    }

    public void setShouldPlay(boolean shouldPlay) {
        xmAudioPlayerManager.setShouldPlay(shouldPlay);
    }

    public boolean shouldPlay() {
        return xmAudioPlayerManager.getShouldPlay();
    }

    /**
     * Checks the URL, reports errors for an empty URL or a missing local file, may rewrite https
     * to http, records the offset and then calls the manager's init; returns false for every
     * rejected URL.
     */
    public boolean init(String url,int offset){
        // Cleared first so that an audition-completion flag left from the previous sound cannot
        // make the next seek restart playback.
        isAudioTrackChangeState = false;

        /**
         * 对地址的合法性的校验
         */
        if (TextUtils.isEmpty(url) || "null".equals(url)) {
            // An empty or literal "null" URL returns the player to idle so the previous source
            // does not stay loaded.
            xmAudioPlayerManager.resetMediaPlayerToIdle();

            if (XmPlayerService.getPlayerSrvice() != null && XmPlayerService.getPlayerSrvice().mListControl != null) {
                mRealPlayableModel = XmPlayerService.getPlayerSrvice().mListControl.getCurrentPlayableModel();
            }

            // 地址无效时，根据获取播放信息时的错误回调播放失败
            if (mRealPlayableModel instanceof Track) {
                Track track = (Track) mRealPlayableModel;
                if (mPlayerStatusListener != null && track.canPlayTrack() && track.getType() != 4
                        && xmAudioPlayerManager.getShouldPlay()) {
                    long trackId = track.getDataId();
                    PlayInfoErrorResponseInfo errorInfo = track.getPlayInfoErrorResponseInfo();
                    if (errorInfo != null) {
                        XmPlayerException ex = new XmPlayerException(errorInfo.getCode(), errorInfo.getMessage());
                        ex.setRequestError(errorInfo.getRequestErrorMessage());
                        ex.setFromServiceError(errorInfo.isFromServiceError());
                        // The debug message prefers the request error message and falls back to
                        // the plain message; if both are empty, no debug fields are set.
                        if (!TextUtils.isEmpty(errorInfo.getRequestErrorMessage())
                                || !TextUtils.isEmpty(errorInfo.getMessage())) {
                            ex.setErrorMessageForDebug(TextUtils.isEmpty(errorInfo.getRequestErrorMessage())
                                    ? errorInfo.getMessage() : errorInfo.getRequestErrorMessage());
                            ex.setErrorTypeForDebug(1);
                        }
                        // Code 726 is reported at once; other codes are first offered to the retry
                        // util as a 612 error, and only if it declines is the error reported, as
                        // the original exception when online or as 613 with the
                        // network-unavailable text when offline.
                        if (errorInfo.getCode() == 726) {
                            mPlayerStatusListener.onError(ex);
                        } else if (!OnPlayErrorRetryUtilForPlayProcess.onPlayError(
                                new XmPlayerException(612, errorInfo.getMessage()), trackId)) {
                            if (NetworkType.isConnectTONetWork(mAppCtx)) {
                                mPlayerStatusListener.onError(ex);
                            } else {
                                mPlayerStatusListener.onError(new XmPlayerException(613, getCheckNetContent()));
                            }
                        }
                    }
                }
            }

            return false;

        }

        // Any URL not starting with "http" is treated as a local file path; "https" URLs also
        // match the prefix and go to the else branch.
        if(!url.startsWith("http")){
            File file = new File(url);
            //本地文件不存在
            if(!file.exists()){
                xmAudioPlayerManager.resetMediaPlayerToIdle();
                if (xmAudioPlayerManager.getShouldPlay()) {
                    // Code 614 tells the listener that the downloaded sound file has been deleted
                    // by cleaning software.
                    XmPlayerException ex = new XmPlayerException(614, "下载的声音文件已被其他清理软件误删");
                    mPlayerStatusListener.onError(ex);
                }
                return false;
            }
        } else if (FreeFlowServiceUtil.getFreeFlowService() != null && FreeFlowServiceUtil.getFreeFlowService().isUsingFreeFlow() && url.startsWith("https")) {
            // 流量包小io桥接
            if (XmPlayerService.getPlayerSrvice() == null
                || XmPlayerService.getPlayerSrvice().mConfig == null
                || XmPlayerService.getPlayerSrvice().mConfig.proxyType != 1){
                url = url.replace("https","http");
            }
        }
        /**
         * seek的offset记录一下
         */
        mCurrOffset = offset;

        Logger.logToFile("TraceTimbre XmPlayerControlNew init url = " + url + ", old url = " + xmAudioPlayerManager.getCurPlayUrl());

        boolean bRet = xmAudioPlayerManager.init(url, offset);
        // The model is read after the manager's init, so getRealPlayableModelInPlayer reports the
        // list item that was current when this URL was loaded.
        if (XmPlayerService.getPlayerSrvice() != null && XmPlayerService.getPlayerSrvice().mListControl != null) {
            mRealPlayableModel = XmPlayerService.getPlayerSrvice().mListControl.getCurrentPlayableModel();
        }

        return bRet;
    }

    public PlayableModel getRealPlayableModelInPlayer() {
        return mRealPlayableModel;
    }


    public void resetMediaPlayer() {
        xmAudioPlayerManager.resetMediaPlayer();
    }

    /**
     * The MMKV flag picks between an idle reset, after which a new URL can simply be set, and a
     * full manager reset.
     */
    public void resetMediaPlayerToIdle() {
    	// 如果可以停止恢复播放到IDLE状态，那么就直接停止播放器为IDLE状态，我们重新独自播放的时候直接重新设置url就可以了
        if (MMKVUtil.getInstance().getBoolean("key_reset_to_idle_play")) {
            xmAudioPlayerManager.resetMediaPlayerToIdle();
        } else { // 如果不可以恢复到IDLE，那么就重新直接调用停止播放器
            xmAudioPlayerManager.resetMediaPlayer();
        }
    }
    
    public boolean isExoPlayer() {
        return xmAudioPlayerManager.isExoPlayer();
    }

    /**
     * Only XmExoMediaPlayer can fill an AudioTimestamp; for other players false is returned and
     * this code leaves the argument untouched.
     */
    public boolean getAudioTrackTimeStamp(AudioTimestamp audioTimestamp) {
        if (getMediaPlayer() instanceof XmExoMediaPlayer) {
            return ((XmExoMediaPlayer) getMediaPlayer()).getAudioTrackTimeStamp(audioTimestamp);
        }
        return false;
    }

    public int getBufferPercent() {
        return xmAudioPlayerManager.getBufferPercent();
    }

    public boolean isCurEffectConfigCanUsed() {
        return xmAudioPlayerManager.isCurEffectConfigCanUsed();
    }

    private void unregistListener(){
        xmAudioPlayerManager.setOnPlayStatusListener(null);
    }

    private void registListener(){
        xmAudioPlayerManager.setOnPlayStatusListener(this.mOnPlayStatusListener);
    }

    /**
     * Setting should-play first means init reports URL errors and the manager starts once
     * prepared; retryPlay restarts through this path as well.
     */
    public boolean initAndPlay(String url,int offset){
        boolean bret = false;
        xmAudioPlayerManager.setShouldPlay(true);
        bret = init(url,offset);
        return bret;
    }


    public boolean play(){
        return play(false);
    }

    public boolean play(boolean isRetryOnError){
        // Wake mode is requested before the play call, and setWakeMode only acts when the
        // cross-process wake-lock config is true.
        setWakeMode(true);
        // 无论是在播放暂停状态，只要startplay就停止播放
        PlayerPauseMonitor.playStartHappen();

        // The caller's stack trace is written to the log file only in debug builds.
        if (Logger.isDebug){
            Logger.logToFile("XmPlayerControlNew.play  "+ Log.getStackTraceString(new Throwable()));
        }
        return xmAudioPlayerManager.play(isRetryOnError);
    }

    public boolean pause(){
        // The default pause asks the manager to reset its current offset; pause(false) keeps it.
        return pause(true);
    }

    public boolean pause(boolean needResetCurOffset){
        PlayerPauseMonitor.playPauseHappen();
        return xmAudioPlayerManager.pause(needResetCurOffset);
    }

    public boolean stop(){
        PlayerPauseMonitor.playStopHappen();
        return xmAudioPlayerManager.stop();
    }

    /**
     * Both watchdogs are cancelled after the release so that neither pending runnable can call
     * retryPlay on the released player.
     */
    public void release(){
        xmAudioPlayerManager.release();
        cancleSafeFailCheck();
        removeBufferTimeCheck();
    }

    public int getDuration(){
        return xmAudioPlayerManager.getDuration();
    }


    public XMediaplayerImpl getMediaPlayer(){
        return xmAudioPlayerManager.getMediaPlayer();
    }


    /**
     * Refuses seeks past an audition limit, turns DLNA seeks past the end into completion,
     * restarts an audition sound that ended, only records the target in player state 9, and sends
     * every other seek to the manager.
     */
    public boolean seekTo(int ms){
        Logger.logToFile("XmPlayerControlNew seekTo " + ms + ", playState: " + getPlayerState() + ", " + Log.getStackTraceString(new Throwable()));
        Track track = mRealPlayableModel instanceof Track ? (Track)mRealPlayableModel : null;
        // getSampleDuration is in seconds and ms in milliseconds; with a 30 s sample, any seek to
        // 30000 ms or later is refused.
        if (track != null && track.isAudition()&&ms >= track.getSampleDuration() * 1000) {

            /**
             * 试听声音拖到试听时长之外时不再seek：
             * 没有视频广告时保存播放位置为0，否则记录需要完成的声音id
             */
            if(!track.isShowVideoAdverts()){
                PlayProgressManager.getInstance(XmPlayerService.getPlayerSrvice()).saveSoundHistoryPos(track.getDataId(), 0, true);
            }else{
                PlayProgressManager.getInstance(XmPlayerService.getPlayerSrvice()).setLastNeedCompleteTrackId(track.getDataId());
            }

            // After pausing, the end-of-sample progress and a completion are reported so listeners
            // react as if the audition had played to its end; the seek itself returns false.
            pause();
            /**
             * 主动回调试听结束的进度和播放完成
             */
            if (mOnPlayStatusListener != null) {
                mOnPlayStatusListener.onPlayProgress(track.getSampleDuration() * 1000);
                mOnPlayStatusListener.onSoundPlayComplete();
            }
            Logger.logToFile("***********track.isAudition()&&ms>=track.getSampleDuration()*1000  NO seekTo***********");
            return false;
        }
        this.mSeekToPosition = ms;
        isSeek = true;

        // When no relay listener exists, a DLNA seek past the end falls through to the ordinary
        // seek below.
        if (isDLNAState && ms >= getDuration()) {
            if (mOnPlayStatusListener != null) {
                mOnPlayStatusListener.onSoundPlayComplete();
                Logger.logToFile("***********isDLNAState && ms >= mDuration && mOnCompletionListener != null  NO seekTo***********");
                return true;
            }
        }

        // In state 0 with the audition flag set, only inner states 3, 7, 4, 5 or 11 trigger a
        // restart: state 6 is set, play is called and the media player is seeked directly. Any
        // other inner state still returns true without seeking.
        if(getPlayerState() == 0){
            /**
             * 试听播完后再拖动，重新开始播放并seek
             */
            if(isAudioTrackChangeState){
                isAudioTrackChangeState = false;
                int playState = xmAudioPlayerManager.getInnerPlayerState();
                if(playState == 3 || playState == 7
                        || playState == 4 || playState == 5  || playState == 11){
                    xmAudioPlayerManager.setPlayerState(6);
                    play();
                    // 这里重新调用seek
                    getMediaPlayer().seekTo(ms);
                }
                return true;
            }
        }else if(getPlayerState() == 9){
            mCurrOffset = ms;
            return true;
        }

        // Every case not handled above is passed to the manager.
        return xmAudioPlayerManager.seekTo(ms);
    }

    public int getPlayerState(){
        return xmAudioPlayerManager.getPlayerState();
    }

    /**
     * The one relay instance, created in initMediaPlayerListener and passed to the manager by
     * registListener; seekTo also calls it directly to report audition ends.
     */
    private XmAudioPlayerManager.OnPlayStatusListener mOnPlayStatusListener;
    private IXmPlayerStatusListener mPlayerStatusListener;

    public void setPlayerStatusListener(IXmPlayerStatusListener playerStatusListener){
        mPlayerStatusListener = playerStatusListener;
    }

    /**
     * Taken from the exo player in onSoundPrepared and kept until the next exo prepare; preparing
     * with another player type leaves the old value in place.
     */
    private DataSpec mFileBufferDataSpec;

    public DataSpec getFileBufferDataSpec() {
        return mFileBufferDataSpec;
    }


    /**
     * The null check means repeated calls keep the first listener instead of creating a second
     * one.
     */
    private void initMediaPlayerListener(){
        if(mOnPlayStatusListener==null){
            mOnPlayStatusListener = new XmAudioPlayerManager.OnPlayStatusListener() {
                @Override
                public void onPlayStart() {
                    if(mPlayerStatusListener!=null){
                        mPlayerStatusListener.onPlayStart();
                    }

                    if (xmAudioPlayerManager != null) {
                        Logger.logToFile("TraceTimbre onPlayStart play url = " + xmAudioPlayerManager.getCurPlayUrl());
                    }
                }

                @Override
                public void onPlayPause() {
                    if(mPlayerStatusListener!=null){
                        mPlayerStatusListener.onPlayPause();
                    }
                }

                @Override
                public void onPlayStop() {
                    if(mPlayerStatusListener!=null){
                        mPlayerStatusListener.onPlayStop();
                    }
                }

                @Override
                public void onSoundPlayComplete() {

                    Logger.logToSd("XmPlayerControl onCompletion:");
                    // In state 5 with the ad manager active, the completion is swallowed: no state
                    // change and no relay.
                    if(getPlayerState() == 5 && XmPlayerService.getPlayerSrvice()!=null && XmPlayerService.getPlayerSrvice().getAdManager()!=null && XmPlayerService.getPlayerSrvice().getAdManager().isAdsActive()){
                        // 广告正在进行时不回调该方法
                        return;
                    }

                    if (mRealPlayableModel != null) {
                        // Audition tracks are set to state 0 with the flag raised so a later
                        // seekTo can restart them; other tracks, and a null model, are set to
                        // state 6.
                        Track track = (Track) mRealPlayableModel;
                        Logger.logToSd("XmPlayerControl onCompletion track:" + track.toString());
                        if (track.isAudition()) {
                            if (xmAudioPlayerManager != null) {
                                xmAudioPlayerManager.setPlayerState(0);
                            }
                            isAudioTrackChangeState = true;
                        } else {
                            if (xmAudioPlayerManager != null) {
                                xmAudioPlayerManager.setPlayerState(6);
                            }
                        }
                    } else {
                        if (xmAudioPlayerManager != null) {
                            xmAudioPlayerManager.setPlayerState(6);
                        }
                    }


                    if (mPlayerStatusListener != null) {
                        mPlayerStatusListener.onSoundPlayComplete();
                    }
                }

                @Override
                public void onSoundPrepared() {
                    // The DataSpec is captured before listeners are told, so a listener that calls
                    // getFileBufferDataSpec during onSoundPrepared gets the new value.
                    if (getMediaPlayer() instanceof XmExoMediaPlayer) {
                        XmExoMediaPlayer mediaPlayer = (XmExoMediaPlayer) getMediaPlayer();
                        mFileBufferDataSpec = mediaPlayer.getFileBufferDataSpec();
                    }

                    if(mPlayerStatusListener!=null){
                        mPlayerStatusListener.onSoundPrepared();
                    }

                    XmPlayerService service = XmPlayerService.getPlayerSrvice();
                    if (null  != service) {
                        // Buffering of the next track starts only after the current sound is
                        // prepared and the listener has been told.
                        TrackInfoPrepareManager.getInstance(service).startPrepareNextTrackBuffer(false);
                    }
                }

                @Override
                public void onBufferingStart() {
                    // The 11 s buffering watchdog is armed before the relay, and onBufferingStop
                    // removes it.
                    checkBufferTime();
                    if(mPlayerStatusListener!=null){
                        mPlayerStatusListener.onBufferingStart();
                    }
                }

                @Override
                public void onBufferingStop() {
                    removeBufferTimeCheck();
                    if(mPlayerStatusListener!=null){
                        mPlayerStatusListener.onBufferingStop();
                    }
                }

                @Override
                public void onBufferProgress(int percent) {
                    if(mPlayerStatusListener!=null){
                        mPlayerStatusListener.onBufferProgress(percent);
                    }
                }

                @Override
                public void onPlayProgress(int currPos) {
                    // For non-HLS audio a tick counts only if duration is positive and a listener
                    // exists; for example mLastPostion 10000, currPos 11000, tempo 1.5 adds 1000
                    // to played and vague time and about 666.7 to natural time.
                    if(!getMediaPlayer().getAudioType().equals(XMediaplayerJNI.AudioType.HLS_FILE)){
                        int duration = getMediaPlayer().getDuration();


                        if (duration > 0) {
                            if (mPlayerStatusListener != null) {
                                int diff = (int) (currPos - mLastPostion);
                                float nDiff = 0;
                                // Backward moves or jumps over 4000 ms count as zero but still
                                // update mLastPostion, so the next tick measures from the new
                                // position.
                                if (diff > 0 && diff <= 4000) {
                                    mPlayedDuration += currPos - (int) mLastPostion;
                                    nDiff = diff / mTempo;
                                    mListenedNatureDuration += nDiff;
                                    mVagueDuration += (currPos - mLastPostion);
                                } else {
                                    diff = 0;
                                    nDiff = 0;
                                }

                                mLastPostion = currPos;
                                XmStatisticsManager.getInstance().updatePlayDuration(mPlayedDuration, mListenedNatureDuration, mVagueDuration);
                                XmPlayStatisticsManager.Companion.getInstance().updateProgress(
                                        currPos,
                                        mListenedNatureDuration, mVagueDuration, mPlayedDuration,duration,diff,nDiff);

                                mPlayerStatusListener.onPlayProgress(currPos, duration);
                                // Each tick re-arms the 5 s watchdog, so it fires only after
                                // progress ticks stop for 5 s.
                                safeFailCheckStart();
                                mCurrOffset = currPos;
                            }
                        }
                    }else{
                        /**
                         * 直播流按两次回调的时间差单独统计播放时长
                         * */
                        int duration = getMediaPlayer().getDuration();
                        // HLS streams use wall-clock time between ticks instead of positions: a
                        // tick 1000 ms after the last adds 1000 ms whatever currPos says, with no
                        // 4000 ms cap; listeners then get (0, 0).
                        long currentTime = System.currentTimeMillis();
                        long nDiffMill = currentTime-mLastPostion;
                        int nDiff ;
                        float nDiff2 ;
                        if (nDiffMill > 0) {
                            mVagueDuration += nDiffMill;
                            mPlayedDuration+=nDiffMill;
                            mListenedNatureDuration+=(nDiffMill/mTempo);
                            nDiff = (int)nDiffMill;
                            nDiff2 = (nDiffMill/mTempo);
                            XmStatisticsManager.getInstance().updatePlayDuration(mPlayedDuration, mListenedNatureDuration, mVagueDuration);
                            XmPlayStatisticsManager.Companion.getInstance().updateProgress(
                                    currPos,
                                    mListenedNatureDuration, mVagueDuration, mPlayedDuration,duration,nDiff,nDiff2);
                            // Stores the wall-clock time, not a position, as the reference for the
                            // next HLS tick.
                            mLastPostion = System.currentTimeMillis();
                        }
                        mPlayerStatusListener.onPlayProgress(0, 0);
                    }

                }

                @Override
                public void onError(int what, int extra,String originalErrorMsg) {
                    if(mRealPlayableModel!=null){
                        Logger.logToSd("XmPlayerControl onError track:" + ((Track)mRealPlayableModel).toString());
                    }

                    WifiSleepMonitor.getInstance().wifiCloseInSleep();
                    if(mPlayerStatusListener!=null){
                        if (!NetworkType.isConnectTONetWork(mAppCtx) && isOnlineSource())
                        {
                            /**
                             *   处理声音文件在线播放无网络
                             */
                            XmPlayerException ex = new XmPlayerException(613, getCheckNetContent(), extra);
                            // Player type is 0 for XmExoMediaPlayer and 1 for any other player.
                            ex.setPlayerType(getMediaPlayer() instanceof XmExoMediaPlayer ? 0 : 1);
                            // Messages containing "unable to connect" or "socket", in any case,
                            // get debug type 3; all others get 5.
                            if (ex.getMessage().toLowerCase().contains("unable to connect") || ex.getMessage().toLowerCase().contains("socket")) {
                                // socket网络错误重置下表示socket错就是连接超时请求失败了
                                ex.setErrorTypeForDebug(3);
                                ex.setErrorMessageForDebug(ex.getMessage());
                            } else {
                                ex.setErrorTypeForDebug(5);
                                ex.setErrorMessageForDebug(ex.getMessage());
                            }
                            mPlayerStatusListener.onError(ex);
                        } else{
                            /**
                             *   handle error
                             */
                            XmPlayerException ex = new XmPlayerException(what, TextUtils.isEmpty(originalErrorMsg)?"播放失败，请稍后重试":originalErrorMsg, extra);
                            ex.setPlayerType(getMediaPlayer() instanceof XmExoMediaPlayer ? 0 : 1);
                            if (ex.getMessage().toLowerCase().contains("unable to connect") || ex.getMessage().toLowerCase().contains("socket")) {
                                // socket网络错误重置下表示socket错就是连接超时请求失败了
                                ex.setErrorTypeForDebug(3);
                                ex.setErrorMessageForDebug(ex.getMessage());
                            } else {
                                ex.setErrorTypeForDebug(5);
                                ex.setErrorMessageForDebug(ex.getMessage());
                            }
                            mPlayerStatusListener.onError(ex);

                        }
                    }

                    if (xmAudioPlayerManager != null) {
                        Logger.logToFile("TraceTimbre onError play url = " + xmAudioPlayerManager.getCurPlayUrl());
                    }
                }

                @Override
                public void onInfo(int what, int extra) {
                    //doNothing
                }

                @Override
                public void onSeekComplete(int currPos) {
                    // Moves the progress reference to the seek target so the next tick does not
                    // count the jump as listened time.
                    mLastPostion = currPos;
                    if(mPlaySeekListener!=null){
                        mPlaySeekListener.onSeekComplete(currPos);
                    }
                }

                @Override
                public void onRenderingStart() {
                    if(mPlayerStatusListener!=null){
                        mPlayerStatusListener.onRenderingStart();
                    }
                }

                @Override
                public void onVideoSizeChanged(int width, int height) {
                    if(mPlayerStatusListener!=null){
                        mPlayerStatusListener.onVideoSizeChanged(width, height);
                    }
                }

                @Override
                public void onRotationChanged(int degree) {
                    if(mPlayerStatusListener!=null){
                        mPlayerStatusListener.onRotationChanged(degree);
                    }
                }
            };
        }
    }

    /**
     * Retry bookkeeping for one URL at a time: the URL retried last, when it was last retried, and
     * how often within the current window.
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

    private final RetryCount retryCount = new RetryCount();

    /**
     * On the same URL, once 3 retries have happened within 60 s it gives up; after more than 60 s
     * the count resets. A different URL also resets it. For example, a fourth retry 20 s after the
     * third is dropped, while one 61 s later resets the count to 0 and then to 1.
     */
    private void retryPlay() {
        Logger.logToSd("XmPlayerControl retryPlay = " + retryCount + "  mLastUrl " + xmAudioPlayerManager.getPlayUrl());
        if (TextUtils.equals(retryCount.mLastUrl, xmAudioPlayerManager.getPlayUrl())) {
            // At exactly 60000 ms neither test matches, so the count is not reset and a fourth
            // retry goes ahead.
            if (System.currentTimeMillis() - retryCount.lastRetryTime < 60 * 1000 && retryCount.retryCount >= 3) {
                return;
            }
            if (System.currentTimeMillis() - retryCount.lastRetryTime > 60 * 1000) {
                retryCount.retryCount = 0;
            }
        } else {
            retryCount.retryCount = 0;
        }
        retryCount.mLastUrl = xmAudioPlayerManager.getPlayUrl();
        retryCount.lastRetryTime = System.currentTimeMillis();
        retryCount.retryCount++;
        // The URL is read out before the manager's copy is cleared, and that saved copy is
        // replayed from mCurrOffset with should-play set.
        String playUrl = xmAudioPlayerManager.getPlayUrl();
        xmAudioPlayerManager.setPlayUrl(null);
        initAndPlay(playUrl, mCurrOffset);
    }

    /**
     * Created with no looper argument, so it runs on the constructing thread's looper; both
     * watchdog runnables are posted to it.
     */
    private Handler safeFailHandler = new Handler();
    private Runnable safeFailRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (getMediaPlayer() != null) {
                    Logger.logToSd("XmPlayerControl safeFailRunnable  === isPlaying="
                            + getMediaPlayer().isPlaying() + "     state=" + getPlayerState() + "   shoudplay="
                            + xmAudioPlayerManager.getShouldPlay() + "  lastUrl="
                            + xmAudioPlayerManager.getPlayUrl()
                            + "   currOffset=" + mCurrOffset);
                }
                // Retries only while a player exists, the state is 9 or 3 and should-play is still
                // true.
                if (getMediaPlayer() != null && (getPlayerState() == 9 || getPlayerState() == 3)
                        && xmAudioPlayerManager.getShouldPlay()) {
                    retryPlay();
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    };

    /**
     * 创建safefailRunnable 用于超时后再次请求
     */
    private void safeFailCheckStart() {
        // Does nothing for XmExoMediaPlayer; otherwise a progress tick cancels any pending
        // buffering check and re-arms the 5 s watchdog.
        if (!(getMediaPlayer() instanceof XmExoMediaPlayer)) {
            safeFailHandler.removeCallbacks(safeFailRunnable);
            safeFailHandler.removeCallbacks(checkBufferTimeRunnable);
            safeFailHandler.postDelayed(safeFailRunnable, SAFEFAILTIME);
        }
    }

    private void cancleSafeFailCheck() {
        safeFailHandler.removeCallbacks(safeFailRunnable);
    }

    /**
     * Delay in ms, 5000, before safeFailRunnable checks whether playback has stalled.
     */
    private static final int SAFEFAILTIME = 1000 * 5;
    /**
     * 检查缓冲是否超时，超时仍在缓冲则进行重试
     */
    private Runnable checkBufferTimeRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                if (getMediaPlayer() != null) {
                    Logger.logToSd("XmPlayerControl checkBufferTime  === isPlaying="
                            + getMediaPlayer().isPlaying() + "      state=" + getPlayerState() + "   shoudplay="
                            + xmAudioPlayerManager.getShouldPlay() + "  lastUrl="
                            + xmAudioPlayerManager.getPlayUrl()
                            + "   currOffset=" + mCurrOffset);
                }
                // Retries only when the player exists but is not playing, the state is 9 and
                // should-play is true.
                if (getMediaPlayer() != null && !getMediaPlayer().isPlaying()
                        && getPlayerState() == 9
                        && xmAudioPlayerManager.getShouldPlay()) {
                    retryPlay();
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    };

    /**
     * 开始检查缓冲是否超时
     */
    private void checkBufferTime() {
        // For players other than XmExoMediaPlayer, cancels both watchdogs and arms the 11 s check
        // only if should-play is set, the state is 9 or the manager reports playing, and the media
        // player itself is not playing.
        if (!(getMediaPlayer() instanceof XmExoMediaPlayer)) {
            safeFailHandler.removeCallbacks(safeFailRunnable);
            safeFailHandler.removeCallbacks(checkBufferTimeRunnable);
            try {
                if (getMediaPlayer() != null && ((getPlayerState() == 9
                        || xmAudioPlayerManager.isPlaying()) && xmAudioPlayerManager.getShouldPlay())
                        && !getMediaPlayer().isPlaying()) {
                    safeFailHandler.postDelayed(checkBufferTimeRunnable, 11000);
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    private void removeBufferTimeCheck() {
        safeFailHandler.removeCallbacks(checkBufferTimeRunnable);
    }


    /**
     * Divisor for natural listening time, default 1.0; setTempo updates it together with the
     * manager's tempo.
     */
    private float mTempo=1.0f;

    public void setTempo(float tempo){
        mTempo = tempo;
        xmAudioPlayerManager.setTempo(tempo);
    }

    public float getTempo() {
        return mTempo;
    }


    public boolean isBuffering() {
        return xmAudioPlayerManager.isBuffering();
    }

    public void setOnPlayDataOutputListener(XMediaPlayer.OnPlayDataOutputListener onPlayDataOutputListener) {
        xmAudioPlayerManager.setOnPlayDataOutputListener(onPlayDataOutputListener);
    }

    public void setOnLiveStatusListener(XMediaPlayer.OnLiveStatusListener onLiveStatusListener) {
        xmAudioPlayerManager.setOnLiveStatusListener(onLiveStatusListener);
    }

    public boolean isPlayingRadio() {
        // HLS audio is what counts as radio here, and FLV audio in isPlayingLive counts as live.
        return getMediaPlayer() != null && XMediaplayerJNI.AudioType.HLS_FILE.equals(getMediaPlayer().getAudioType());
    }

    public boolean isPlayingLive() {
        return getMediaPlayer() != null && XMediaplayerJNI.AudioType.FLV_FILE.equals(getMediaPlayer().getAudioType());
    }

    public void setVolumeBalance(boolean balance) {
        if (getMediaPlayer() != null) {
            getMediaPlayer().setEnableSoundBalance(balance);
        }
    }

    public interface IPlaySeekListener {
        void onSeekComplete(int position);
    }

    /**
     * Receives only the onSeekComplete relay; null means seek completions are not passed on.
     */
    private XmPlayerControl.IPlaySeekListener mPlaySeekListener;

    public void setPlaySeekListener(XmPlayerControl.IPlaySeekListener playSeekListener) {
        mPlaySeekListener = playSeekListener;
    }

    public void setWakeMode(boolean play) {
        // The Boolean config is checked for null before unboxing, and any exception from the
        // manager is printed and swallowed.
        if (null != CrossProcessTransferValueManager.useWakeLockConfig && CrossProcessTransferValueManager.useWakeLockConfig){
            Logger.logToFile("XmPlayerService : useWakeLock");
            try {
                xmAudioPlayerManager.setWakeMode(play);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void setPreBufferUrl(String url, long downloadLength){
        // Only URLs starting with "http", in any case, are pre-buffered, and only when a media
        // player exists; note the argument order downloadLength, url.
        if (url != null && url.toLowerCase().startsWith("http")
                && getMediaPlayer() != null) {
            if (getMediaPlayer() != null) {
                getMediaPlayer().setPreBufferUrl(downloadLength, url);
            }
        }
    }

    public void updateDecoderState() {
        if (getMediaPlayer() instanceof XmExoMediaPlayer) {
            TrackDecoderStrategy.getInstance().updateDecoderState(mAppCtx, (XmExoMediaPlayer) getMediaPlayer());
        }
    }

    public void setVolumeGain(float gain) {
        if (getMediaPlayer() instanceof XmExoMediaPlayer) {
            ((XmExoMediaPlayer) getMediaPlayer()).setVolumeGain(gain);
        }
    }

    public void bindSurface(Surface surface) {
        if (getMediaPlayer() instanceof XmExoMediaPlayer) {
            ((XmExoMediaPlayer) getMediaPlayer()).bindSurface(surface);
        }
    }

    public void releaseSurface() {
        if (getMediaPlayer() instanceof XmExoMediaPlayer) {
            ((XmExoMediaPlayer) getMediaPlayer()).releaseSurface();
        }
    }

    public void removeSurface(Surface surface) {
        if (getMediaPlayer() instanceof XmExoMediaPlayer) {
            ((XmExoMediaPlayer) getMediaPlayer()).removeSurface(surface);
        }
    }

    public void setFlvType(int flvType) {
        // Creates the player first so the FLV setting can be applied even before any init; it is
        // applied only to XmExoMediaPlayer.
        if (getMediaPlayer() == null) {
            xmAudioPlayerManager.setupPlayer();
        }
        if (getMediaPlayer() instanceof XmExoMediaPlayer) {
            ((XmExoMediaPlayer) getMediaPlayer()).setFlvType(flvType);
        }
    }

    public void setFlvLoadControl(boolean allowLoad) {
        // Same creation step as setFlvType, so load control can be set before a source is loaded.
        if (getMediaPlayer() == null) {
            xmAudioPlayerManager.setupPlayer();
        }
        if (getMediaPlayer() instanceof XmExoMediaPlayer) {
            ((XmExoMediaPlayer) getMediaPlayer()).setFlvLoadControl(allowLoad);
        }
    }

    public int getCurMediaSourceBitRate() {
        int bitRate = 0;
        if (getMediaPlayer() != null) {
            bitRate = getMediaPlayer().getCurMediaSourceBitRate();
        }
        return bitRate;
    }

    public float getDownloadSpeed() {
        float downloadSpeed = 0;
        if (getMediaPlayer() != null) {
            downloadSpeed = getMediaPlayer().getDownloadSpeed();
        }
        return downloadSpeed;
    }

    public boolean setSoundEffect(String effectName, String jsonEffectConfig) {
        if (xmAudioPlayerManager == null) {
            return false;
        }
        // The player is created first so the effect config has a player to attach to; the result
        // is whatever the manager reports.
        if (xmAudioPlayerManager.getMediaPlayer() == null) {
            xmAudioPlayerManager.setupPlayer();
        }
        return xmAudioPlayerManager.setSoundEffectConfig(effectName, jsonEffectConfig);
    }

    public void setShouldForcePlay(boolean forceToPlay) {
        if (xmAudioPlayerManager != null) {
            // The force-play request is passed with a deadline 8000 ms from now.
            xmAudioPlayerManager.setShouldPlayForce(forceToPlay, System.currentTimeMillis() + 8000L);
        }
    }

    public void resetShouldForcePlay() {
        if (xmAudioPlayerManager != null) {
            xmAudioPlayerManager.resetShouldPlayForce();
        }
    }

    /**
     * Returns 0 when the manager is null.
     */
    public long getCurrentPosInner() {
        if (xmAudioPlayerManager != null) {
            return xmAudioPlayerManager.getCurrentPosInner();
        }
        return 0;
    }

    /**
     * Fixed network-unavailable text used for code 613 errors in init and onError.
     */
    private String getCheckNetContent() {
        return "当前网络不可用,请检查你的网络设置";
    }
}
