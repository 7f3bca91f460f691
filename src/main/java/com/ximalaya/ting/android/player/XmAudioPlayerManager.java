/*
 * Wraps one lazily created XMediaplayerImpl and tracks its lifecycle in its own mState machine,
 * relaying the player's callbacks to a single OnPlayStatusListener. init, initAndPlay and
 * initAndNotAutoPlay record a URL and start asynchronous preparation. The prepared callback then
 * calls play() when mShoudPlay is set or a forced-play flag has not yet expired. play, pause, stop
 * and seekTo each switch on mState to choose which player call to make, and a position requested
 * before playback begins is kept in mOffset until a prepare or start can apply it. Tempo, proxy
 * and the data-output and live-status listeners are kept in fields so a newly set-up player
 * receives them. release moves to STATE_END and drops the player, and a later init builds a fresh
 * one.
 */
package com.ximalaya.ting.android.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ximalaya.ting.android.exoplayer.XmExoMediaPlayer;
import com.ximalaya.ting.android.player.listener.IXmAudioPlayerHandler;
import com.ximalaya.ting.android.player.model.HttpConfig;
import com.ximalaya.ting.android.xmutil.Logger;

/**
 * 音频播放管理类
 */
public class XmAudioPlayerManager {
    /**
     * Values held by mState and returned by getPlayerState; the numbers do not follow lifecycle
     * order, since PREPARING is 9 while PREPARED is 2.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_INITIALIZED = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_STARTED = 3;
    public static final int STATE_STOPPED = 4;
    public static final int STATE_PAUSED = 5;
    public static final int STATE_COMPLETED = 6;
    public static final int STATE_ERROR = 7;
    public static final int STATE_END = 8;
    public static final int STATE_PREPARING = 9;

    /**
     * 广告缓冲状态
     */
    public static final int STATE_ADS_BUFFERING = 10;

    /**
     * 正在播放广告状态
     */
    public static final int STATE_PLAYING_ADS = 11;

    //播放url为空
    public static final int ERROR_NO_PLAY_URL = 612;


    /***
     * 是否在播放的，需要在播放类型时就切换不管是否prepared真实定义
     */
    private boolean mShoudPlay = true;
    /**
     * Forced-play request consulted only in onPrepared. It is honoured only while
     * mShoudForcePlayExpirationTime is still in the future, and it is cleared once used.
     */
    private boolean mShoudPlayForce = false;
    /**
     * Wall-clock deadline in milliseconds, compared with System.currentTimeMillis() in onPrepared.
     */
    private long mShoudForcePlayExpirationTime = 0;
    /**
     * Pending start position in ms. An XmExoMediaPlayer receives it through prepareAsync(offset);
     * otherwise play2 seeks to it after start(). Both paths set it back to 0 once it has been
     * applied.
     */
    private int mOffset;

    /**
     * Current source URL; init compares against it to choose between a full reload and a
     * state-based action.
     */
    private String mLastUrl;
    /**
     * Volatile so that a write from one thread, such as a player callback, is seen by readers on
     * another thread.
     */
    private volatile int mState;

    /**
     * Set by onInfo 701, cleared by onInfo 702 and by play2 after a start.
     */
    private boolean mBuffering = false;
    /**
     * Last percentage from onBufferingUpdate; reset to 0 whenever the player is reset or given a
     * new source.
     */
    private int mBufferPercent = 0;
    /**
     * Read from the player in onPrepared; stays 0 until then.
     */
    private int mDuration;
    /**
     * Set by seekTo together with mSeekToPosition; onSeekComplete reports that position only while
     * this flag is set, then clears both.
     */
    private boolean mIsSeeking = false;
    private int mSeekToPosition;

    /**
     * Null until setupPlayer runs, and null again after release.
     */
    private XMediaplayerImpl mMediaPlayer;
    private final Context mContext;
    /**
     * Optional, taken from the config. When present it supplies the player and answers
     * audio-focus, DLNA and cache questions; when null, play2 starts without any focus check.
     */
    private final IXmAudioPlayerHandler iXmAudioPlayerHandler;
    /**
     * Used by setupPlayer only when iXmAudioPlayerHandler is null.
     */
    private final IXmAudioPlayerHandler defaultPlayerFactory;
    private OnPlayStatusListener mOnPlayStatusListener;
    private HttpConfig mHttpConfig;

    /**
     * Last values passed to setVolume, restored by resetVolumeOnLastTransientDuck after a duck.
     */
    private float lastLeftVolume = 1;
    private float lastRightVolume = 1;
    /**
     * Applied to every new player in setupPlayer and reset to 1.0 by release.
     */
    private float mTempo = 1.0f;

    private final AudioPlayerConfig mAudioPlayerConfig;

    public float getTempo() {
        return mTempo;
    }

    /**
     * Receives callbacks relayed from the inner player listeners; onError is also raised directly
     * by init and initPlayerDataSource with ERROR_NO_PLAY_URL when the URL is empty.
     */
    public interface OnPlayStatusListener {
        void onSoundPlayComplete();

        void onSoundPrepared();

        void onSeekComplete(int position);

        void onInfo(int what, int value);

        void onBufferProgress(int position);

        void onPlayProgress(int currentPosition);

        void onPlayStop();

        void onPlayStart();

        void onPlayPause();

        void onError(int what, int extra, String info);

        void onBufferingStop();

        void onBufferingStart();

        void onRenderingStart();

        void onVideoSizeChanged(int width, int height);

        void onRotationChanged(int rotate);
    }

    /**
     * Returns early only when both the stored and the new config are null. A null argument clears
     * the stored config but is not pushed to the current player; a non-null one is applied at
     * once. setupPlayer hands the stored config to any new player.
     */
    public void setProxy(HttpConfig httpConfig) {
        if (mHttpConfig == null && httpConfig == null) {
            return;
        }
        mHttpConfig = httpConfig;

        if (mMediaPlayer != null) {
            if (httpConfig != null) {
                mMediaPlayer.setProxy(httpConfig);
            }
        }
    }

    /**
     * The values are stored only when a player exists, so a call made before setupPlayer is
     * neither applied nor remembered.
     */
    public void setVolume(float leftVolume, float rightVolume) {
        if (mMediaPlayer == null) {
            return;
        }
        try {
            lastLeftVolume = leftVolume;
            lastRightVolume = rightVolume;
            mMediaPlayer.setVolume(leftVolume, rightVolume);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Halves both channels without touching lastLeftVolume and lastRightVolume, so the previous
     * level can be restored afterwards.
     */
    public void setVolumeTransientDuck() {
        if (mMediaPlayer == null) {
            return;
        }
        try {
            mMediaPlayer.setVolume(0.5f, 0.5f);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void resetVolumeOnLastTransientDuck() {
        if (mMediaPlayer == null) {
            return;
        }
        try {
            mMediaPlayer.setVolume(lastLeftVolume, lastRightVolume);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public boolean isPlaying() {
        boolean isPlaying = false;
        if (mMediaPlayer == null) {
            return isPlaying;
        }
        isPlaying = mMediaPlayer.isPlaying();
        return isPlaying;
    }

    /**
     * 获取当前播放进度
     *
     * @return
     */
    public int getCurrentPos() {
        if (mMediaPlayer == null) {
            return 0;
        }
        // Returns 0 in IDLE, INITIALIZED, PREPARING, PREPARED, ERROR and END, so callers never
        // query a player that has no position yet.
        if (mState != STATE_STARTED && mState != STATE_STOPPED && mState != STATE_PAUSED && mState != STATE_COMPLETED) {
            return 0;
        }
        int curPos = mMediaPlayer.getCurrentPosition();
        return curPos;
    }


    /**
     * 这个接口会返回 innerPlay的进度 ，用于end播放结束
     *
     * @return
     */
    public int getCurrentPosInner() {
        if (mMediaPlayer == null) {
            return 0;
        }
        // Same state gate as getCurrentPos; only the position source differs.
        if (mState != STATE_STARTED && mState != STATE_STOPPED && mState != STATE_PAUSED && mState != STATE_COMPLETED) {
            return 0;
        }

        int p = mMediaPlayer.getCurrentPositionInner();

        return p;


    }

    /**
     * 获取当前播放url
     *
     * @return
     */
    public String getCurPlayUrl() {
        return mLastUrl;
    }

    public void updateCurPlayUrl(String url) {
        mLastUrl = url;
    }

    public boolean isOnlineSource() {
        boolean isOnline = false;
        String url = mLastUrl;
        // The prefix test is case-sensitive, so "https" URLs count as online but "HTTP" ones do
        // not; setPreBufferUrl lowercases before its own test.
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            isOnline = true;
        }
        return isOnline;
    }

    /**
     * 初始化，准备播放但不自动播放
     *
     * @param url
     * @param offset
     * @return
     */
    public boolean initAndNotAutoPlay(String url, int offset) {
        // Clearing the flag makes onPrepared skip play(); onPrepared then sets mShoudPlay back to
        // true for later loads.
        mShoudPlay = false;
        return init(url, offset);
    }

    public boolean isExoPlayer() {
        boolean result = false;
        if (mMediaPlayer instanceof XmExoMediaPlayer) {
            result = true;
        }
        return result;
    }

    /**
     * 重置到STATE_IDLE 状态
     */
    public void resetMediaPlayerToIdle() {
        Logger.logToFile("XmAudioPlayerManager" + " resetMediaPlayerToIdle");
        // The URL is cleared even without a player, but state and counters are reset only when a
        // player exists.
        mLastUrl = null;
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mState = STATE_IDLE;
            mBufferPercent = 0;
            mDuration = 0;
        }
    }

    /**
     * 重置到STATE_INITIALIZED 状态
     */
    public void resetMediaPlayer() {
        Logger.logToFile("XmAudioPlayerManager" + " resetMediaPlayer");
        // The state is set to INITIALIZED although the URL is cleared; because mLastUrl is now
        // null, the next init of any URL goes through initPlayerDataSource.
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mState = STATE_INITIALIZED;
            mLastUrl = null;
            mBufferPercent = 0;
            mDuration = 0;
        }
    }

    /**
     * 获取当前播放缓冲百分比
     *
     * @return
     */
    public int getBufferPercent() {
        return mBufferPercent;
    }

    /**
     * 初始化并自动播放
     *
     * @param url
     * @param offset
     * @return
     */
    public boolean initAndPlay(String url, int offset) {
        mShoudPlay = true;
        return init(url, offset);
    }

    /**
     * Attaches the inner listeners built by initMediaPlayerListener plus the stored output and
     * live-status listeners. setupPlayer builds the listeners before calling this, so they are
     * never null here.
     */
    private void registListener() {
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.setOnBufferingUpdateListener(mInnerOnBufferingUpdateListener);
        mMediaPlayer.setOnCompletionListener(mInnerOnCompletionListener);
        mMediaPlayer.setOnPreparedListener(mInnerOnPreparedListener);
        mMediaPlayer.setOnSeekCompleteListener(mInnerOnSeekCompleteListener);
        mMediaPlayer.setOnErrorListener(mInnerOnErrorListener);
        mMediaPlayer.setOnInfoListener(mInnerOnInfoListener);
        mMediaPlayer.setOnPositionChangeListener(mInnerOnPositionChangeListener);
        mMediaPlayer.setOnPlayDataOutputListener(mOnPlayDataOutputListener);
        mMediaPlayer.setOnLiveStatusListener(mOnLiveStatusListener);
    }

    /**
     * 初始化播放数据
     *
     * @param url    播放地址
     * @param offset 起始播放位置
     */
    public boolean init(String url, int offset) {
        // Validates the URL, then either reloads the source (new URL) or acts according to mState
        // (same URL). Returns false only for an empty URL.
        Logger.logToFile("XmAudioPlayerManager" + " init" + " url=" + url + ", offset=" + offset + ", mLastUrl=" + mLastUrl + ", state=" + mState);
        // The literal text "null" is treated like a missing URL: the player is reset to IDLE and
        // the listener receives ERROR_NO_PLAY_URL.
        if (TextUtils.isEmpty(url) || "null".equals(url)) {
            mLastUrl = null;
            if (mMediaPlayer != null) {
                mMediaPlayer.reset();
                mState = STATE_IDLE;
                mDuration = 0;
                mBufferPercent = 0;
            }

            if (mOnPlayStatusListener != null) {
                mOnPlayStatusListener.onError(ERROR_NO_PLAY_URL, -1, "url is null");
            }

            return false;
        }
        // Stored before branching so that both initPlayerDataSource and the INITIALIZED case can
        // use it.
        mOffset = offset;
        if (TextUtils.isEmpty(mLastUrl) || !url.equals(mLastUrl)) {
            mLastUrl = url;
            initPlayerDataSource();
        } else {
            // Same URL: IDLE, STOPPED, ERROR and END reload the source; PREPARING, PREPARED,
            // STARTED and COMPLETED have no case, so only mOffset changes and true is returned.
            // For example, init(sameUrl, 5000) while STARTED does not seek.
            switch (mState) {
                case STATE_IDLE:
                case STATE_STOPPED:
                case STATE_ERROR:
                case STATE_END:
                    initPlayerDataSource();
                    break;
                case STATE_INITIALIZED:
                    // The Exo player takes the offset in prepareAsync and it is cleared; any other
                    // player keeps mOffset so play2 can seek after start().
                    if (mMediaPlayer instanceof XmExoMediaPlayer) {
                        ((XmExoMediaPlayer) mMediaPlayer).prepareAsync(offset);
                        mOffset = 0;
                    }else {
                        mMediaPlayer.prepareAsync();
                    }
                    mState = STATE_PREPARING;
                    break;
                case STATE_PAUSED:
                    // play() sets mShoudPlay back to true, so initAndNotAutoPlay on a paused,
                    // same-URL track still resumes playback.
                    play();
                    break;
            }
        }
        return true;
    }

    /**
     * 初始化数据源
     *
     */
    private void initPlayerDataSource() {
        Logger.logToFile("XmAudioPlayerManager" + " initPlayerDataSource" + " player=" + mMediaPlayer + ", lastUrl=" + mLastUrl + ", offset=" + mOffset);
        // An existing player is reset and its listeners reattached; otherwise setupPlayer creates
        // one, which also attaches listeners and applies proxy and tempo.
        XMediaplayerImpl mediaPlay = mMediaPlayer;
        if (mediaPlay == null) {
            mMediaPlayer = setupPlayer();
        } else {
            mediaPlay.reset();
            registListener();
        }

        XMediaplayerImpl mediaPlay2 = mMediaPlayer;

        // Media caching is configured only for the Exo player, and only when a handler exists to
        // decide it.
        if (mediaPlay2 instanceof XmExoMediaPlayer && iXmAudioPlayerHandler != null) {
            ((XmExoMediaPlayer) mediaPlay2).setCacheEnable(iXmAudioPlayerHandler.canUseMediaCache());
        }

        if (!TextUtils.isEmpty(mLastUrl)) {
            mMediaPlayer.setDataSource(mLastUrl);
            // INITIALIZED holds only until prepareAsync is issued, after which the state becomes
            // PREPARING.
            mState = STATE_INITIALIZED;
            XMediaplayerImpl mediaPlay3 = mMediaPlayer;

            if (mediaPlay3 instanceof XmExoMediaPlayer) {
                ((XmExoMediaPlayer) mediaPlay3).prepareAsync(mOffset);
                mOffset = 0;
            } else {
                Logger.logToFile("PlayerControl init 18-6  mediaPlay=" + mMediaPlayer);

                mMediaPlayer.prepareAsync();
            }

            mState = STATE_PREPARING;
            // Buffering start is announced only when playback is meant to begin automatically.
            if (mShoudPlay && mOnPlayStatusListener != null) {
                mOnPlayStatusListener.onBufferingStart();
            }
            mDuration = 0;
            mBufferPercent = 0;
        } else {
            // Same empty-URL handling as at the top of init.
            if (mMediaPlayer != null) {
                mMediaPlayer.reset();
                mState = STATE_IDLE;
                mDuration = 0;
                mBufferPercent = 0;
            }

            if (mOnPlayStatusListener != null) {
                mOnPlayStatusListener.onError(ERROR_NO_PLAY_URL, -1, "播放地址为空");
            }
        }
    }

    /**
     * Public and idempotent: it returns the existing player unchanged. Called before init, it
     * creates a player that has listeners but no data source and leaves mState untouched.
     */
    public XMediaplayerImpl setupPlayer() {
        if (mMediaPlayer != null) {
            return mMediaPlayer;
        }
        //先检查有没有自己的播放器提供，如果没有使用默认的

        if (iXmAudioPlayerHandler != null) {
            // The handler's player takes precedence over the default factory.
            mMediaPlayer = iXmAudioPlayerHandler.getMediaPlayer(mContext);
        }else {
            mMediaPlayer = defaultPlayerFactory.getMediaPlayer(mContext);
        }

        initMediaPlayerListener();
        registListener();
        mMediaPlayer.setProxy(mHttpConfig);

        mMediaPlayer.setTempo(mTempo);

        return mMediaPlayer;
    }


    /**
     * Created once by initMediaPlayerListener and reused for every player that setupPlayer builds
     * later.
     */
    private XMediaPlayer.OnCompletionListener mInnerOnCompletionListener;
    private XMediaPlayer.OnPreparedListener mInnerOnPreparedListener;
    private XMediaPlayer.OnSeekCompleteListener mInnerOnSeekCompleteListener;
    private XMediaPlayer.OnBufferingUpdateListener mInnerOnBufferingUpdateListener;
    private XMediaPlayer.OnInfoListener mInnerOnInfoListener;
    private XMediaPlayer.OnErrorListener mInnerOnErrorListener;
    private XMediaPlayer.OnPositionChangeListener mInnerOnPositionChangeListener;

    /**
     * The application context is stored rather than the given one; audioPlayerConfig is
     * dereferenced, so it must not be null.
     */
    public XmAudioPlayerManager(Context context, AudioPlayerConfig audioPlayerConfig) {
        this.mAudioPlayerConfig = audioPlayerConfig;
        mContext = context.getApplicationContext();
        iXmAudioPlayerHandler = audioPlayerConfig.iXmAudioPlayerHandler;
        defaultPlayerFactory = new DefaultPlayerHandler();
    }

    /**
     * Each listener is created only if its field is null, so repeated setupPlayer calls after
     * release reuse the same instances.
     */
    private void initMediaPlayerListener() {
        if (mInnerOnCompletionListener == null) {
            mInnerOnCompletionListener = new XMediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(XMediaplayerImpl xMediaplayer) {
                    Logger.logToFile("XmAudioPlayerManager" + " initMediaPlayerListener" + " onCompletion");
                    // COMPLETED lets play2 restart the track and seekTo restart it before seeking.
                    mState = STATE_COMPLETED;

                    if (mOnPlayStatusListener != null) {
                        mOnPlayStatusListener.onSoundPlayComplete();
                    }
                }
            };
        }
        if (mInnerOnPreparedListener == null) {
            mInnerOnPreparedListener = new XMediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(XMediaplayerImpl xMediaplayer) {
                    Logger.logToFile("XmAudioPlayerManager" + " initMediaPlayerListener" + " onPrepared"+ " shouldPlay="+mShoudPlay);
                    mState = STATE_PREPARED;
                    // Duration is read once here; getDuration returns this cached value until the
                    // next reset.
                    mDuration = xMediaplayer.getDuration();
                    boolean shouldPlay = false;
                    // The listener is told about preparation before any auto-start, so it observes
                    // STATE_PREPARED first.
                    if (mOnPlayStatusListener != null) {
                        mOnPlayStatusListener.onSoundPrepared();
                    }

                    // Example: with an expiration of now+3000 and preparation finishing after 1 s,
                    // playback starts and the forced flag is cleared. If preparation finishes
                    // after 5 s, playback does not start and mShoudPlayForce stays set.
                    if(mShoudPlay || (mShoudPlayForce && mShoudForcePlayExpirationTime > System.currentTimeMillis())){
                        shouldPlay=true;
                        mShoudPlayForce = false;
                    }

                    if (shouldPlay) {
                        play();
                    }else {
                        // Restores the default so the next preparation auto-plays unless a caller
                        // clears the flag again.
                        mShoudPlay = true;
                    }
                }
            };
        }

        if (mInnerOnSeekCompleteListener == null) {
            mInnerOnSeekCompleteListener = new XMediaPlayer.OnSeekCompleteListener() {

                @Override
                public void onSeekComplete(XMediaplayerImpl xMediaplayer) {
                    Logger.logToFile("XmAudioPlayerManager" + " initMediaPlayerListener" + " onSeekComplete" + " seeking=" + mIsSeeking);
                    // A seekTo issued while PREPARING leaves this flag set, so the seek later done
                    // in play2 is reported with that position; seeks made without seekTo are
                    // otherwise not reported.
                    if (mIsSeeking) {
                        if (mOnPlayStatusListener != null) {
                            mOnPlayStatusListener.onSeekComplete(mSeekToPosition);
                        }
                        mSeekToPosition = 0;
                        mIsSeeking = false;
                    }
                }
            };
        }

        if (mInnerOnErrorListener == null) {
            mInnerOnErrorListener = new XMediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(XMediaplayerImpl xMediaplayer, int what, int extra, String info) {
                    Logger.logToFile("XmAudioPlayerManager" + " initMediaPlayerListener" + " onError"+ " shouldPlay="+mShoudPlay);
                    // State becomes ERROR in every case. The listener is told only when playback
                    // was wanted, for example not after initAndNotAutoPlay or a pause outside
                    // STARTED. Both paths return true.
                    mState = STATE_ERROR;
                    if (!mShoudPlay) {
                        return true;
                    }
                    if (mOnPlayStatusListener != null) {
                        mOnPlayStatusListener.onError(what, extra, info);
                    }

                    return true;
                }
            };
        }

        if (mInnerOnInfoListener == null) {
            mInnerOnInfoListener = new XMediaPlayer.OnInfoListener() {

                @Override
                public boolean onInfo(XMediaplayerImpl xMediaplayer, int what, int extra) {
                    Logger.logToFile("XmAudioPlayerManager" + " initMediaPlayerListener" + " onInfo" + " what=" + what + ", extra=" + extra + ", state=" + mState);
                    boolean hasHandle = true;
                    // 701: 缓冲开始, 702: 缓冲结束
                    if (what == 701) {
                        mBuffering = true;
                        if (mOnPlayStatusListener != null) {
                            mOnPlayStatusListener.onBufferingStart();
                        }
                    } else if (what == 702) {
                        mBuffering = false;
                        // While PREPARING, the end of buffering settles the state by what the
                        // player is actually doing; if isPlaying throws, the state is treated as
                        // PAUSED.
                        if (mState == STATE_PREPARING) {
                            boolean isPlaying = false;
                            try {
                                isPlaying = mMediaPlayer.isPlaying();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (isPlaying) {
                                mState = STATE_STARTED;
                            } else {
                                mState = STATE_PAUSED;
                            }
                        }
                        if (mOnPlayStatusListener != null) {
                            mOnPlayStatusListener.onBufferingStop();
                        }
                    } else {
                        // 710: 开始渲染, 711: 视频尺寸变化, 712: 视频旋转变化
                        if (what == 710) {
                            if (mOnPlayStatusListener != null) {
                                mOnPlayStatusListener.onRenderingStart();
                            }
                        } else if (what == 711) {
                            if (mOnPlayStatusListener != null && mMediaPlayer != null) {
                                mOnPlayStatusListener.onVideoSizeChanged(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight());
                            }

                        } else if (what == 712) {
                            if (mOnPlayStatusListener != null) {
                                mOnPlayStatusListener.onRotationChanged(extra);
                            }
                        }
                        // Codes other than 701 and 702, including the relayed 710 to 712, are
                        // reported back to the player as unhandled.
                        hasHandle = false;
                    }
                    return hasHandle;
                }
            };
        }

        if (mInnerOnBufferingUpdateListener == null) {
            mInnerOnBufferingUpdateListener = new XMediaPlayer.OnBufferingUpdateListener() {

                @Override
                public void onBufferingUpdate(XMediaplayerImpl xMediaplayer, int percent) {
                    Logger.logToFile("XmAudioPlayerManager" + " initMediaPlayerListener" + " onBufferingUpdate" + " percent=" + percent);
                    mBufferPercent = percent;
                    if (mOnPlayStatusListener != null) {
                        mOnPlayStatusListener.onBufferProgress(percent);
                    }
                }
            };
        }

        if (mInnerOnPositionChangeListener == null) {
            mInnerOnPositionChangeListener = new XMediaPlayer.OnPositionChangeListener() {
                @Override
                public void onPositionChange(XMediaplayerImpl mediaplayer, int newPosition) {
                    // Progress is forwarded only while the player is actually playing, so a paused
                    // player sends no updates.
                    if (!mediaplayer.isPlaying()) {
                        return;
                    }
                    if (mOnPlayStatusListener != null) {
                        mOnPlayStatusListener.onPlayProgress(newPosition);
                    }
                }

            };
        }
    }

    public XMediaplayerImpl getMediaPlayer() {
        return mMediaPlayer;
    }

    /**
     * 获取mediaPlayer的播放状态
     * @return
     */
    public int getInnerPlayerState() {
        // -1 means no player exists; any other value is the player's own state code, not an mState
        // constant.
        if (mMediaPlayer == null) {
            return -1;
        }

        return mMediaPlayer.getPlayState();
    }

    public boolean play() {
        return play(false);
    }

    public boolean play(boolean forcePlay) {

        Logger.logToFile("XmAudioPlayerManager" + " play"+" ignoreAudioFocus="+forcePlay+", state="+mState+", offset="+mOffset);
        // Set first so that a preparation still in progress auto-plays when it finishes.
        setShouldPlay(true);
        if(forcePlay){
            // forcePlay clears the handler's lost-focus flag so that play2 proceeds past the focus
            // check.
            if(iXmAudioPlayerHandler != null) {
                iXmAudioPlayerHandler.setLossAudioFocus(false);
            }
        }
        return play2();
    }

    private boolean play2(){
        boolean requestSuccess = true;
        switch (mState) {
            case STATE_STARTED:  //一般是start后loading结束 ，或者player回调后还没开始播放
                break;
            case STATE_PAUSED:
            case STATE_COMPLETED:
            case STATE_PREPARED:
                // If the handler reports lost audio focus, nothing starts and the flag is cleared
                // instead; the state is unchanged and true is still returned.
                if (iXmAudioPlayerHandler == null || !iXmAudioPlayerHandler.isLossAudioFocus()) {
                    if (iXmAudioPlayerHandler != null) {
                        iXmAudioPlayerHandler.requestAudioFocusControl();
                    }

                    // start() is skipped only while the handler is in DLNA state.
                    // mState still becomes STARTED and onPlayStart is still sent.
                    if (iXmAudioPlayerHandler == null || !iXmAudioPlayerHandler.isDLNAState())
                    {
                        // From COMPLETED, the Exo player is reset before start() is called again.
                        if (mState == STATE_COMPLETED && mMediaPlayer instanceof XmExoMediaPlayer)
                        {
                            mMediaPlayer.reset();
                        }
                        mMediaPlayer.start();
                    }

                    // Applies a position deferred by init or seekTo; 0 means none is pending.
                    if (mOffset > 0) {
                        mMediaPlayer.seekTo(mOffset);
                        mOffset = 0;
                    }
                    mState = STATE_STARTED;
                    mBuffering = false;
                    if (mOnPlayStatusListener != null) {
                        mOnPlayStatusListener.onPlayStart();
                    }
                } else {
                    //缓冲前后需要知道是作为播放状态忽略
                    iXmAudioPlayerHandler.setLossAudioFocus(false);
                }
                break;
            // Only prepares here; the actual start comes from onPrepared, because play() has
            // already set mShoudPlay.
            case STATE_INITIALIZED:
                if (mMediaPlayer instanceof XmExoMediaPlayer) {
                    ((XmExoMediaPlayer) mMediaPlayer).prepareAsync(mOffset);
                    mOffset = 0;
                } else {
                    mMediaPlayer.prepareAsync();
                }
                mState = STATE_PREPARING;
                break;
            case STATE_PREPARING:
                setShouldPlay(true);
                break;
            // IDLE, STOPPED, ERROR and END return false, so a stopped track needs init before it
            // can play again.
            default:
                requestSuccess = false;
        }
        return requestSuccess;
    }

    public String getPlayUrl() {
        String url = mLastUrl;
        return url;
    }

    /**
     * 更新当前播放地址
     *
     * @param url
     */
    public void setPlayUrl(String url) {
        mLastUrl = url;
    }

    public void setShouldPlay(boolean shoudPlay) {
        mShoudPlay = shoudPlay;
    }

    public void setShouldPlayForce(boolean shoudPlay, long forceExpirationTime) {
        mShoudPlayForce = shoudPlay;
        mShoudForcePlayExpirationTime = forceExpirationTime;
    }

    public void resetShouldPlayForce() {
        mShoudPlayForce = false;
        mShoudForcePlayExpirationTime = 0;
    }

    public boolean getShouldPlay() {
        return mShoudPlay;
    }

    public boolean pause() {
        return pause(true);
    }

    /**
     * Only STARTED is actually paused. In any other state mShoudPlay is cleared, so a pause during
     * PREPARING makes onPrepared skip play(), and false is returned.
     */
    public boolean pause(boolean shallNotifyListener) {
        Logger.logToFile("XmAudioPlayerManager" + " pause"+" shallNotifyListener="+shallNotifyListener+", state="+mState);
        if(mState == STATE_STARTED) {
            mMediaPlayer.pause();
            mState = STATE_PAUSED;
            if (mOnPlayStatusListener != null) {
                if(shallNotifyListener) {
                    mOnPlayStatusListener.onPlayPause();
                }
                // After pausing, buffering-stop is also sent if the player is not playing, so a
                // listener showing a buffering indicator can clear it.
                if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
                    mOnPlayStatusListener.onBufferingStop();
                }
            }
            return true;
        }
        setShouldPlay(false);
        return false;
    }

    public boolean stop() {
        Logger.logToFile("XmAudioPlayerManager" + " stop"+" state="+mState);
        boolean stopSuccess = true;
        // INITIALIZED and PREPARING return true without calling the player or changing state;
        // IDLE, STOPPED, ERROR and END return false.
        switch (mState) {
            case STATE_STARTED:
            case STATE_PAUSED:
            case STATE_PREPARED:
            case STATE_COMPLETED:
                mMediaPlayer.stop();
                mState = STATE_STOPPED;
                if (mOnPlayStatusListener != null) {
                    mOnPlayStatusListener.onPlayStop();
                }
                break;
            case STATE_INITIALIZED:
            case STATE_PREPARING:
                break;
            default:
                stopSuccess = false;
                break;
        }
        return stopSuccess;
    }

    public void release() {
        Logger.logToFile("XmAudioPlayerManager" + " release");
        // Set before the player is torn down; a later init on the same URL hits the END case and
        // rebuilds through initPlayerDataSource.
        mState = STATE_END;  // 此状态设置后不会进行播放
        releaseLastPlayer();
        mTempo = 1.0f;
    }

    public int getDuration() {
        return mDuration;
    }

    public boolean seekTo(int ms) {
        Logger.logToFile("XmAudioPlayerManager" + " seekTo" + " ms=" + ms + ", state=" + mState);
        // Position and flag are recorded before the state check, whatever the outcome.
        mSeekToPosition = ms;
        mIsSeeking = true;
        boolean seekSuccessful = true;
        switch (mState) {
            case STATE_IDLE:
            case STATE_PREPARING:
                // Deferred: consumed by prepareAsync(offset) on the Exo player or by the seek
                // after start() in play2.
                mOffset = ms;
                break;
            case STATE_PREPARED:
                // Seeks without starting, so the track stays in PREPARED until play().
                mMediaPlayer.seekTo(ms);
                break;
            // A completed track is restarted before seeking, mState becomes STARTED and
            // onPlayStart is sent.
            case STATE_COMPLETED:
                mMediaPlayer.start();
                mState = STATE_STARTED;
                if (mOnPlayStatusListener != null) {
                    mOnPlayStatusListener.onPlayStart();
                }
                mMediaPlayer.seekTo(ms);
                break;
            case STATE_STARTED:
            case STATE_PAUSED:
                mMediaPlayer.seekTo(ms);
                break;
            default:
                seekSuccessful = false;
                break;
        }
        return seekSuccessful;
    }

    public int getPlayerState() {
        return mState;
    }


    public void setPlayerState(int state) {
        this.mState = state;
    }

    private void releaseLastPlayer() {
        Logger.logToFile("XmAudioPlayerManager" + " releaseLastPlayer");
        if (mMediaPlayer == null) {
            return;
        }
        // Listeners are detached before stop and release so that no callback reaches this manager
        // during teardown.
        try {
            unregistListener();
            mMediaPlayer.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } finally {
            // Release runs in finally, so the player is released and the field nulled even when
            // stop throws IllegalStateException.
            try {
                mMediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mMediaPlayer = null;
        }
    }

    private void unregistListener() {
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.setOnBufferingUpdateListener(null);
        mMediaPlayer.setOnCompletionListener(null);
        mMediaPlayer.setOnPreparedListener(null);
        mMediaPlayer.setOnSeekCompleteListener(null);
        mMediaPlayer.setOnErrorListener(null);
        mMediaPlayer.setOnInfoListener(null);
        mMediaPlayer.setOnPositionChangeListener(null);
        mMediaPlayer.setOnPlayDataOutputListener(null);
    }

    public void setTempo(float tempo) {
        Logger.logToFile("XmAudioPlayerManager" + " setTempo"+" tempo="+tempo);
        // Stored even without a player; setupPlayer applies it to the next player created.
        mTempo = tempo;
        if (mMediaPlayer != null) {
            Logger.log("setTempo" + " tempo:" + tempo);
            mMediaPlayer.setTempo(tempo);
        }
    }

    public boolean isBuffering() {
        return mBuffering;
    }

    public boolean isPlayingRadio() {
        // An HLS audio type is what counts as radio here.
        if (mMediaPlayer != null && XMediaplayerJNI.AudioType.HLS_FILE.equals(mMediaPlayer.getAudioType())) {
            return true;
        }
        return false;
    }

    /**
     * 设置立体声与左右声道平衡
     */
    public void setVolumeBalance(boolean enable) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setEnableSoundBalance(enable);
        }
    }

    public void setWakeMode(final boolean stayAwake) {
        Logger.logToFile("XmAudioPlayerManager" + " setWakeMode"+" stayAwake="+stayAwake);
        try {
            if (mMediaPlayer != null) {
                // Enabling is always scheduled; disabling is scheduled only when the player is not
                // currently playing.
                if (stayAwake || !mMediaPlayer.isPlaying()) {
                    // Runs on the main thread. The field is read when the task runs, and any
                    // exception there is caught and printed.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mMediaPlayer.setStayAwake(stayAwake);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 预缓存 url，在开始播放 url 前提前建立连接
     * @param dataId
     * @param url
     */
    public void setPreBufferUrl(long dataId, String url) {
        Logger.logToFile("XmAudioPlayerManager" + " setPreBufferUrl"+" dataId="+dataId+", url="+url);
        // Unlike isOnlineSource, the prefix test ignores case; the URL is dropped if no player
        // exists yet.
        if (url != null && url.toLowerCase().startsWith("http")) {
            if (mMediaPlayer != null) {
                mMediaPlayer.setPreBufferUrl(dataId, url);
            }
        }
    }

    public void setVolumeGain(float gain) {
        // Exo-only feature; on any other player the gain is ignored.
        if (mMediaPlayer instanceof XmExoMediaPlayer) {
            ((XmExoMediaPlayer) mMediaPlayer).setVolumeGain(gain);
        }
    }

    public boolean setSoundEffectConfig(String value, String key) {
        // Returns false when the player is not an XmExoMediaPlayer.
        if (mMediaPlayer instanceof XmExoMediaPlayer) {
            return ((XmExoMediaPlayer) mMediaPlayer).setSoundEffectConfig(value, key);
        }
        return false;
    }


    public boolean isCurEffectConfigCanUsed() {
        // Returns true when the player is not an XmExoMediaPlayer.
        if (mMediaPlayer instanceof XmExoMediaPlayer) {
            return ((XmExoMediaPlayer) mMediaPlayer).isCurEffectConfigCanUsed();
        }
        return true;
    }

    public float getVolume() {
        // Returns 0 when the player is not an XmExoMediaPlayer, including when no player exists.
        if (mMediaPlayer instanceof XmExoMediaPlayer) {
            return ((XmExoMediaPlayer) mMediaPlayer).getVolume();
        }
        return 0;
    }

    private XMediaPlayer.OnPlayDataOutputListener mOnPlayDataOutputListener;
    private XMediaPlayer.OnLiveStatusListener mOnLiveStatusListener;

    public void setOnPlayStatusListener(OnPlayStatusListener onPlayStatusListener) {
        this.mOnPlayStatusListener = onPlayStatusListener;
    }

    /**
     * Applied to the current player now and stored so registListener attaches it to any later
     * player.
     */
    public void setOnPlayDataOutputListener(XMediaPlayer.OnPlayDataOutputListener onPlayDataOutputListener) {
        XMediaplayerImpl mPlayer = mMediaPlayer;
        if (mPlayer != null) {
            mPlayer.setOnPlayDataOutputListener(onPlayDataOutputListener);
        }
        this.mOnPlayDataOutputListener = onPlayDataOutputListener;
    }

    /**
     * Stored for the same reason; registListener attaches it to any player set up afterwards.
     */
    public void setOnLiveStatusListener(XMediaPlayer.OnLiveStatusListener onLiveStatusListener) {
        XMediaplayerImpl mPlayer = mMediaPlayer;
        if (mPlayer != null) {
            mPlayer.setOnLiveStatusListener(onLiveStatusListener);
        }
        this.mOnLiveStatusListener = onLiveStatusListener;
    }
}
