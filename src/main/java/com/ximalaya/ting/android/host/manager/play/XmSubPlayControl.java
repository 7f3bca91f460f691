/*
 * Drives one XMediaplayerImpl as a secondary player and tracks its lifecycle in the integer
 * mState, which both the public calls and the player callbacks read and write. init and its
 * variants store the URL, start offset and end bound, and then either resume according to mState
 * or go through initPlayerDataSource, which resets or creates the player and starts an async
 * prepare. onPrepared then calls play when mShoudPlay is set, and play starts the player and seeks
 * to any pending offset. Progress and buffering callbacks arm delayed checks on a Handler that
 * call initAndPlay again through retryPlay when playback stalls, and RetryCount limits how often
 * that happens. Status goes to an IXmPlayerStatusListener, and seek completion goes to an
 * IPlaySeekListener.
 */
package com.ximalaya.ting.android.host.manager.play;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.ximalaya.ting.android.opensdk.R;
import com.ximalaya.ting.android.opensdk.httputil.Config;
import com.ximalaya.ting.android.opensdk.httputil.util.freeflow.FreeFlowServiceUtil;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmMediaPlayerFactory;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.player.XMediaPlayer;
import com.ximalaya.ting.android.player.XMediaplayerImpl;
import com.ximalaya.ting.android.player.XMediaplayerJNI;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.NetworkType;

public class XmSubPlayControl {

    private static final String TAG = "subPlayControl";
    public static final int PLAYER_DEFAULT_START_TIME = 0;
    /**
     * Marks "no end bound": onPositionChange checks the end position only when mEndPosition
     * differs from this value.
     */
    public static final int PLAYER_DEFAULT_END_TIME = -1;
    private XMediaplayerImpl mMediaPlayer;
    private IXmPlayerStatusListener mPlayerStatusListener;
    // player state: 0 idle, 1 data source set, 2 prepared, 3 playing, 4 stopped,
    // 5 paused, 6 completed, 7 error, 8 released, 9 preparing / buffering
    private volatile int mState;
    private Context mAppCtx;
    private String mLastUrl;
    /**
     * Pending start position. play seeks to it once after start() and then zeroes it; init and
     * seekTo set it while the player is not ready.
     */
    private int mOffset;
    /**
     * Last known position. It is updated from progress callbacks, and retryPlay uses it as the
     * resume point.
     */
    private int mCurrOffset;
    private int mDuration;
    private Config mConfig;
    /**
     * Tells onPrepared whether to start playback. When it is false, onPrepared only sets it back
     * to true, so it holds back just one prepare.
     */
    private boolean mShoudPlay = true;
    private boolean mBuffering = false;
    private XMediaPlayer.OnCompletionListener mOnCompletionListener;
    private XMediaPlayer.OnPreparedListener mOnPreparedListener;
    private XMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    private XMediaPlayer.OnErrorListener mOnErrorListener;
    private XMediaPlayer.OnInfoListener mOnInfoListener;
    private XMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private XMediaPlayer.OnPositionChangeListener mOnPositionChangeListener;
    /**
     * Cleared on every init. seekTo reads it only in state 0.
     */
    private boolean isAudioTrackChangeState = false;
    private int mEndPosition = PLAYER_DEFAULT_END_TIME;
    /**
     * Set by every seekTo. onSeekComplete reports mSeekToPosition to the seek listener and then
     * clears the flag.
     */
    private boolean isSeek = false;
    private int mSeekToPosition;
    private int mBufferPercent = 0;
    /**
     * Created when the object is constructed, so it binds to that thread's looper, and both retry
     * runnables run there.
     */
    private Handler safeFailHandler = new Handler();
    private IPlaySeekListener mPlaySeekListener;

    /**
     * Keeps only the application context, which is then used for the player factory, network
     * checks and string resources.
     */
    public XmSubPlayControl(Context context) {
        mAppCtx = context.getApplicationContext();
    }

    /**
     * Posted 5 s after each playback progress callback. Every new callback removes and re-posts
     * it, so it runs only after progress has been silent for 5 s. It retries only while the state
     * is playing (3) or buffering (9) and playback is wanted.
     */
    private Runnable safeFailRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (mMediaPlayer != null) {
                    Logger.logToSd(TAG + " " + "safeFailRunnable  === " + "isPlaying=" + mMediaPlayer.isPlaying() + "     state=" + mState + "   shoudplay=" + mShoudPlay + "  lastUrl=" + mLastUrl + "   currOffset=" + mCurrOffset);
                }
                if (mMediaPlayer != null && (mState == 9 || mState == 3) && mShoudPlay) {
                    retryPlay();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Per-URL retry bookkeeping that retryPlay reads and updates.
     */
    private final RetryCount retryCount = new RetryCount();

    /**
     * Posted 11 s after buffering starts, and removed when buffering ends. It retries only if the
     * state is still 9, the player is not playing and playback is wanted.
     */
    private Runnable checkBufferTimeRunnable = new Runnable() {
        @Override
        public void run() {

            Logger.logToSd(TAG + "" + "checkBufferTimeRunnable");
            try {
                if (mMediaPlayer != null) {
                    Logger.logToSd(TAG + " " + "checkBufferTime  === " + "isPlaying=" + mMediaPlayer.isPlaying() + "      state=" + mState + "   shoudplay=" + mShoudPlay + "  lastUrl=" + mLastUrl + "   currOffset=" + mCurrOffset);
                }
                if (mMediaPlayer != null && !mMediaPlayer.isPlaying() && mState == 9 && mShoudPlay) {
                    retryPlay();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The config is stored so that setupPlayer can apply it to a player created later. An existing
     * player gets it right away.
     */
    public void setProxy(Config config) {
        Logger.logToSd(TAG + "" + "setProxy " + config);
        mConfig = config;
        if (null != mMediaPlayer) {
            mMediaPlayer.setProxy(
                    FreeFlowServiceUtil.toHttpConfig(config));
        }
    }

    public void setVolume(float leftVolume, float rightVolume) {
        if (mMediaPlayer == null) {
            return;
        }
        try {
            mMediaPlayer.setVolume(leftVolume, rightVolume);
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
     * Asks the player only in states 3, 4, 5 and 6. Any other state, such as preparing (9),
     * returns 0.
     */
    public int getCurrentPos() {
        if (mState == 3 || mState == 4 || mState == 5
                || mState == 6) {
            return mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public String getCurPlayUrl() {
        return mLastUrl;
    }

    public void updateCurPlayUrl(String url) {
        mLastUrl = url;
    }

    public synchronized boolean isOnlineSource() {
        return TextUtils.isEmpty(mLastUrl) ? false : (mLastUrl.contains("http://") || mLastUrl.contains("https://"));
    }

    /**
     * Clearing mShoudPlay before init means the next onPrepared does not start playback.
     */
    public boolean initAndNotAutoPlay(String url, int startTime, int endTime) {
        mShoudPlay = false;
        return init(url, startTime, endTime);
    }

    public void setShouldPlay(boolean shouldPlay) {
        mShoudPlay = shouldPlay;
    }

    /**
     * An empty URL, or the literal string "null", resets the player and returns false. A different
     * URL always rebuilds the data source. The same URL resumes according to mState: in states 2,
     * 3, 6 and 9 only the offsets and end bound change.
     */
    public boolean init(final String url, int startTime, int endTime) {
        Logger.logToSd(TAG + "" + "init1 " + url + ", " + startTime + ", " + endTime + ", " + System.currentTimeMillis());
        isAudioTrackChangeState = false;
        if (TextUtils.isEmpty(url) || "null".equals(url)) {
            mLastUrl = null;
            if (mMediaPlayer != null) {
                mMediaPlayer.reset();
                mState = 0;
                mDuration = 0;
                mBufferPercent = 0;
            }
            return false;
        }

        Logger.logToSd(TAG + "" + "init2 " + ", " + System.currentTimeMillis());

        // Set before the branch so that a re-prepare or a resumed play picks them up. For example,
        // init(url, 30000, -1) makes play seek to 30000 right after start().
        mCurrOffset = mOffset = startTime;
        mEndPosition = endTime;
        if (!TextUtils.isEmpty(mLastUrl) && url.equals(mLastUrl)) {
            Logger.logToSd(TAG + "" + "init3 " + ", " + mState + ", " + System.currentTimeMillis());
            if (mState == 0) {
                initPlayerDataSource();
            } else if (mState == 1) {
                // The data source is already set, so only the prepare step is needed.
                mMediaPlayer.prepareAsync();
                mState = 9;
            } else if (mState == 5) {
                // Resumes without reloading. Because mOffset was just set to startTime, play seeks
                // there if it is greater than 0.
                play();
            } else if (mState == 4) {
                initPlayerDataSource();
            } else if (mState == 7) {
                initPlayerDataSource();
            } else if (mState == 8) {
                initPlayerDataSource();
            }
        } else {
            Logger.logToSd(TAG + "" + "init4 " + ", " + mState + ", " + System.currentTimeMillis());
            mLastUrl = url;
            initPlayerDataSource();
        }
        return true;
    }

    /**
     * Clearing mLastUrl makes the next init with the same URL take the full reload path instead of
     * a state-based resume.
     */
    public void resetMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mState = 0;
            mLastUrl = null;
            mBufferPercent = 0;
        }
    }

    /**
     * The first call creates the player through setupPlayer; later calls reset the existing player
     * and register the listeners again. mState is set to 1 and then to 9 at once, because
     * prepareAsync returns before preparing, and onPrepared later moves the state to 2. Duration
     * and buffer percent are zeroed for the new source.
     */
    private void initPlayerDataSource() {
        final long startPlayTimeStamp = System.currentTimeMillis();
        Logger.logToSd(TAG + " " + "PlayerControl initPlayerDataSource:" + startPlayTimeStamp);
        if (mMediaPlayer == null) {
            mMediaPlayer = setupPlayer();
        } else {
            mMediaPlayer.reset();
            registListener();
        }
        mMediaPlayer.setDataSource(mLastUrl);
        mState = 1;
        mMediaPlayer.prepareAsync();
        mState = 9;
        if (mPlayerStatusListener != null) {
            mPlayerStatusListener.onBufferingStart();
        }
        mDuration = 0;
        mBufferPercent = 0;
    }

    public int getBufferPercent() {
        return mBufferPercent;
    }

    /**
     * Detaches every callback so that stop and release on the outgoing player cannot call back
     * into mState or the status listener.
     */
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

    /**
     * The listener fields must already exist; setupPlayer calls initMediaPlayerListener before
     * this.
     */
    private void registListener() {
        if (mMediaPlayer == null) {
            return;
        }

        mMediaPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
        mMediaPlayer.setOnPreparedListener(mOnPreparedListener);
        mMediaPlayer.setOnSeekCompleteListener(mOnSeekCompleteListener);
        mMediaPlayer.setOnErrorListener(mOnErrorListener);
        mMediaPlayer.setOnInfoListener(mOnInfoListener);
        mMediaPlayer.setOnPositionChangeListener(mOnPositionChangeListener);
        mMediaPlayer.setOnPlayDataOutputListener(mOnPlayDataOutputListener);
    }

    /**
     * Setting mShoudPlay means the onPrepared that follows init starts playback.
     */
    public boolean initAndPlay(final String url, int startTime, int endTime) {
        mShoudPlay = true;
        return init(url, startTime, endTime);
    }

    /**
     * State 1 only prepares; onPrepared then calls play again and lands in the start branch.
     * States 2, 5 and 6 request audio focus, start, apply the pending offset and move to 3. State
     * 9 just keeps the wish to play. State 3 returns true without doing anything. States 0, 4, 7
     * and 8 return false, and playback then needs init again.
     */
    public boolean play() {
        mShoudPlay = true;
        if (mMediaPlayer == null) {
            return false;
        }
        if (Logger.isDebug) {
            Logger.logToFile(TAG + " " + "XmPlayerControl play mState:" + mState + "  " + Log.getStackTraceString(new Throwable()));
        }
        boolean playFlag = true;
        switch (mState) {
            case 1:
                mMediaPlayer.prepareAsync();
                mState = 9;
                break;
            case 2:
            case 5:
            case 6:
                XmSubPlayManager.getInstance(mAppCtx).requestAudioFocusControl();
                mMediaPlayer.start();
                // The offset is zeroed after use, so a later resume from pause does not jump back
                // to the start position.
                if (mOffset > 0) {
                    Logger.logToSd(TAG + " " + "Start Play By Seek " + mOffset);
                    mMediaPlayer.seekTo(mOffset);
                    mOffset = 0;
                }
                mState = 3;
                if (mPlayerStatusListener != null) {
                    mPlayerStatusListener.onPlayStart();
                }
                break;
            case 9:
                setShouldPlay(true);
                break;
            case 3:
                break;

            default:
                playFlag = false;
                break;
        }
        return playFlag;
    }

    public boolean pause() {
        return pause(true);
    }

    /**
     * Only a playing player (state 3) is paused. In every other state, mShoudPlay is cleared so
     * that a pending prepare does not start on its own, and false is returned. notifyPlayer
     * decides whether onPlayPause is reported. onBufferingStop is sent when the player reports it
     * is no longer playing.
     */
    public boolean pause(boolean notifyPlayer) {
        Logger.logToSd(TAG + ", " + "pause: " + mState + ", " + notifyPlayer);
        boolean pauseFlag = true;
        switch (mState) {
            case 3:
                mMediaPlayer.pause();
                mState = 5;
                if (mPlayerStatusListener != null) {
                    if (notifyPlayer) {
                        mPlayerStatusListener.onPlayPause();
                    }
                    if (!mMediaPlayer.isPlaying()) {
                        mPlayerStatusListener.onBufferingStop();
                    }
                }
                break;


            default:
                setShouldPlay(false);
                pauseFlag = false;
                break;
        }
        return pauseFlag;
    }

    /**
     * States 2, 3, 5 and 6 stop the player and move to 4. A later init with the same URL then
     * reloads the data source. States 1 and 9 return true without stopping, and all other states
     * return false.
     */
    public boolean stop() {
        Logger.logToSd(TAG + ", " + "pause: " + mState);
        boolean stopFlag = true;
        switch (mState) {
            case 2:
            case 3:
            case 5:
            case 6:
                mMediaPlayer.stop();
                mState = 4;
                if (mPlayerStatusListener != null) {
                    mPlayerStatusListener.onPlayStop();
                }
                break;
            case 9:
                break;
            case 1:
                break;
            default:
                stopFlag = false;
                break;
        }
        return stopFlag;
    }

    /**
     * mState becomes 8 before the player is dropped, and tempo goes back to 1.0. Cancelling both
     * delayed checks keeps a pending retry from rebuilding the player. The next init creates a
     * fresh player through setupPlayer.
     */
    public void release() {
        Logger.logToSd(TAG + ", " + "release: " + mState);
        mState = 8;
        releaseLastPlayer();
        mTempo = 1.0F;
        mPitch = 1.0F;
        mRate = 1.0F;
        cancleSafeFailCheck();
        removeBufferTimeCheck();
    }

    public int getDuration() {
        return mDuration;
    }

    /**
     * Records the target for onSeekComplete. In state 0, and in state 9 while preparing, the
     * position is stored as the pending offset that play applies after start. States 2, 3 and 5
     * seek directly. State 6 restarts the player and reports the start before seeking. Other
     * states return false.
     */
    public boolean seekTo(int msec) {
        Logger.logToSd(TAG + ", " + "seekTo: " + msec + ", " + mState);
        mSeekToPosition = msec;
        isSeek = true;
        boolean seekFlag = true;
        switch (mState) {
            case 0:
                // The flag is consumed here. If the player's own play state is one of the listed
                // values, mState is set to 6 so that play takes the start branch, and then the
                // seek follows.
                if (isAudioTrackChangeState) {
                    isAudioTrackChangeState = false;
                    int state = mMediaPlayer.getPlayState();
                    if (state == 3 || state == 7 || state == 4 || state == 5 || state == 11) {
                        mState = 6;
                        play();
                        mMediaPlayer.seekTo(msec);
                    }
                } else {
                    mOffset = msec;
                    mCurrOffset = mOffset;
                }
                break;
            case 2:
            case 3:
            case 5:
                mMediaPlayer.seekTo(msec);
                break;
            case 6:
                mMediaPlayer.start();
                if (mPlayerStatusListener != null) {
                    mPlayerStatusListener.onPlayStart();
                }
                mMediaPlayer.seekTo(msec);
                break;
            case 9:
                mOffset = msec;
                mCurrOffset = mOffset;
                break;
            default:
                seekFlag = false;
                break;
        }
        return seekFlag;
    }

    public int getPlayerState() {
        return mState;
    }

    public void setPlayerStatusListener(IXmPlayerStatusListener mPlayerStatusListener) {
        this.mPlayerStatusListener = mPlayerStatusListener;
    }

    /**
     * stop can throw IllegalStateException, so release runs in finally. The field is set to null
     * even if release throws, which makes the next initPlayerDataSource create a new player.
     */
    private void releaseLastPlayer() {
        Logger.logToSd(TAG + ", " + "releaseLastPlayer");
        if (mMediaPlayer == null) {
            return;
        }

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
     * Builds the callbacks, attaches them, and applies the stored proxy config and tempo, so a new
     * player keeps the settings made while no player existed.
     */
    private XMediaplayerImpl setupPlayer() {
        mMediaPlayer = XmMediaPlayerFactory.getMediaPlayer(mAppCtx);
        initMediaPlayerListener();
        registListener();
        mMediaPlayer.setProxy(
                FreeFlowServiceUtil.toHttpConfig(mConfig));
        mMediaPlayer.setTempo(mTempo);
        return mMediaPlayer;
    }

    /**
     * Each callback is created only once, because of the null checks, and is reused for every
     * player instance this object creates.
     */
    private void initMediaPlayerListener() {
        if (mOnCompletionListener == null) {
            mOnCompletionListener = new XMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(com.ximalaya.ting.android.player.XMediaplayerImpl xMediaplayer) {
                    Logger.logToSd(TAG + "initMediaPlayerListener" + " onCompletion: , " + getPlayerState() + ", " + System.currentTimeMillis());
                    // A completion that arrives while paused is ignored, so the paused state and
                    // listener view stay unchanged.
                    if (getPlayerState() == 5) {
                        return;
                    }
                    mState = 6;
                    if (mPlayerStatusListener != null) {
                        mPlayerStatusListener.onSoundPlayComplete();
                    }
                }
            };
        }
        if (mOnPreparedListener == null) {
            // Moves to state 2 and records the duration. If mShoudPlay is set, play takes the
            // start branch and applies any pending offset. If not, the flag is reset to true, so
            // the caller must call play later.
            mOnPreparedListener = new XMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(com.ximalaya.ting.android.player.XMediaplayerImpl xMediaplayer) {
                    Logger.logToSd(TAG + " initMediaPlayerListener onPrepared " + System.currentTimeMillis());
                    mState = 2;
                    mDuration = xMediaplayer.getDuration();
                    if (mPlayerStatusListener != null) {
                        mPlayerStatusListener.onSoundPrepared();
                    }
                    if (mShoudPlay) {
                        play();
                    } else {
                        mShoudPlay = true;
                    }
                }
            };
        }
        if (mOnSeekCompleteListener == null) {
            // Reports only seeks that came through seekTo, and at most once per call, because
            // isSeek is cleared after reporting.
            mOnSeekCompleteListener = new XMediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(com.ximalaya.ting.android.player.XMediaplayerImpl xMediaplayer) {
                    Logger.logToSd(TAG + " initMediaPlayerListener onSeekComplete " + System.currentTimeMillis());
                    int playerState = mState;

                    if (isSeek) {
                        if (mPlaySeekListener != null) {
                            mPlaySeekListener.onSeekComplete(mSeekToPosition);
                        }

                        isSeek = false;
                    }
                }
            };
        }

        if (mOnErrorListener == null) {
            // The state is always set to 7. When playback is not wanted, the error is swallowed
            // without notifying anyone. Otherwise, an online URL with no network gives code 613
            // with the check-network text. Any other case passes on the player's code, using the
            // message or a fixed fallback text when the message is empty.
            mOnErrorListener = new XMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(com.ximalaya.ting.android.player.XMediaplayerImpl xMediaplayer, int what, int extra,
                                       String message) {

                    Logger.logToSd(TAG + " initMediaPlayerListener onError what:" + what + " extra:" + extra + " time:" + System.currentTimeMillis());
                    mState = 7;
                    if (!mShoudPlay) {
                        return true;
                    }
                    if (mPlayerStatusListener != null) {
                        if (!NetworkType.isConnectTONetWork(mAppCtx) && isOnlineSource()) {
                            mPlayerStatusListener.onError(new XmPlayerException(613, getCheckNetContent()));
                        } else {
                            mPlayerStatusListener.onError(new XmPlayerException(what, TextUtils.isEmpty(message) ? "播放失败，请稍后重试" : message));
                        }
                    }
                    return true;
                }
            };
        }

        if (mOnInfoListener == null) {
            // 701 enters state 9 and arms the 11 s buffering check. 702 settles state 9 into 3 or
            // 5, depending on whether the player is actually playing, and cancels the check. Any
            // other code leaves mBuffering unchanged but still reports its current value to the
            // listener.
            mOnInfoListener = new XMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(com.ximalaya.ting.android.player.XMediaplayerImpl xMediaplayer, int what, int extra) {
                    Logger.logToSd(TAG + " initMediaPlayerListener onInfo = " + what + System.currentTimeMillis());
                    boolean result = false;
                    switch (what) {
                        // buffering started
                        case 701:
                            mBuffering = true;
                            mState = 9;
                            result = true;
                            checkBufferTime();
                            break;
                        // buffering ended
                        case 702:
                            mBuffering = false;
                            result = true;
                            if (mState == 9) {
                                boolean isPlaying = false;
                                try {
                                    isPlaying = mMediaPlayer.isPlaying();
                                } catch (Exception e) {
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
                    if (mPlayerStatusListener != null) {
                        if (mBuffering) {
                            mPlayerStatusListener.onBufferingStart();
                        } else {
                            mPlayerStatusListener.onBufferingStop();
                        }
                    }
                    return result;
                }
            };
        }

        if (mOnBufferingUpdateListener == null) {
            // Stores the percent for getBufferPercent and forwards it to the listener.
            mOnBufferingUpdateListener = new XMediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(com.ximalaya.ting.android.player.XMediaplayerImpl xMediaplayer, int percent) {
                    Logger.logToSd(TAG + " initMediaPlayerListener onBufferingUpdate " + percent + ", " + System.currentTimeMillis());
                    mBufferPercent = percent;
                    if (mPlayerStatusListener != null) {
                        mPlayerStatusListener.onBufferProgress(percent);
                    }
                }
            };
        }

        if (mOnPositionChangeListener == null) {
            // If an end bound is set and passed, the player stops and completion is reported. For
            // example, with mEndPosition 60000, a callback at 60010 moves to state 4 and fires
            // onPlayStop and then onSoundPlayComplete. Non-HLS audio reports progress only when
            // the duration is positive, re-arms the 5 s check and saves the position for retries.
            // HLS audio reports (0, 0) and arms nothing.
            mOnPositionChangeListener = new XMediaPlayer.OnPositionChangeListener() {
                @Override
                public void onPositionChange(com.ximalaya.ting.android.player.XMediaplayerImpl xMediaplayer, int current) {

                    Logger.logToSd(TAG + " initMediaPlayerListener onPositionChange " + current + ", " + xMediaplayer.getAudioType() + ", " + System.currentTimeMillis());
                    if (mEndPosition != PLAYER_DEFAULT_END_TIME && current > mEndPosition) {
                        Logger.logToSd(TAG + " " + "initMediaPlayerListener " + "onPositionChange " + "onSoundPlayComplete");
                        stop();
                        mPlayerStatusListener.onSoundPlayComplete();
                    } else {
                        if (!xMediaplayer.getAudioType().equals(XMediaplayerJNI.AudioType.HLS_FILE)) {
                            int duration = xMediaplayer.getDuration();
                            if (duration > 0 && mPlayerStatusListener != null) {
                                mPlayerStatusListener.onPlayProgress(current, duration);
                                safeFailCheckStart();
                                mCurrOffset = current;
                            }
                        } else {
                            mPlayerStatusListener.onPlayProgress(0, 0);
                        }
                    }
                }
            };
        }
    }

    /**
     * Falls back to fixed text if the resource lookup throws.
     */
    private String getCheckNetContent() {
        try {
            return mAppCtx.getString(R.string.tsdk_check_net);
        } catch (Exception e) {
            return "当前网络不可用,请检查你的网络设置";
        }
    }

    /**
     * Holds the URL last retried, the time of that retry and how many retries it has had.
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
     * The same URL is skipped when under 60 s have passed since its last retry and it already has
     * 3 or more retries. Over 60 s resets the count. Because lastRetryTime moves with each retry,
     * retries at 0, 10 and 20 s count 1, 2 and 3. A retry at 30 s is skipped, and one at 81 s
     * resets the count and counts 1. At exactly 60000 ms, neither branch applies and counting goes
     * on.
     */
    private void retryPlay() {
        Logger.logToSd(TAG + " " + "retryPlay");
        if (TextUtils.equals(retryCount.mLastUrl, mLastUrl)) {
            // at most 3 retries of the same url within one minute
            if (System.currentTimeMillis() - retryCount.lastRetryTime < 60000L && retryCount.retryCount >= 3) {
                return;
            } else if (System.currentTimeMillis() - retryCount.lastRetryTime > 60000L) {
                retryCount.retryCount = 0;
            }
        } else {
            retryCount.retryCount = 0;
        }
        retryCount.mLastUrl = mLastUrl;
        retryCount.lastRetryTime = System.currentTimeMillis();
        ++retryCount.retryCount;

        String retryUrl = mLastUrl;
        // Clearing mLastUrl sends init down the different-URL path, which rebuilds the data source
        // and resumes at mCurrOffset.
        mLastUrl = null;
        initAndPlay(retryUrl, mCurrOffset, mEndPosition);
    }

    /**
     * Removing both runnables first means only one check is pending at a time. Progress also
     * cancels any buffering check that is still waiting.
     */
    private void safeFailCheckStart() {
        Logger.logToSd(TAG + "" + "safeFailCheckStart");
        safeFailHandler.removeCallbacks(safeFailRunnable);
        safeFailHandler.removeCallbacks(checkBufferTimeRunnable);
        safeFailHandler.postDelayed(safeFailRunnable, 5000);
    }

    private void cancleSafeFailCheck() {
        safeFailHandler.removeCallbacks(safeFailRunnable);
    }

    /**
     * Arms the 11 s retry only while buffering, wanted and not playing. Otherwise any pending
     * check stays removed.
     */
    private void checkBufferTime() {
        Logger.logToSd(TAG + "" + "checkBufferTime");
        safeFailHandler.removeCallbacks(safeFailRunnable);
        safeFailHandler.removeCallbacks(checkBufferTimeRunnable);
        try {
            if (mMediaPlayer 
                    != null && mState == 9 && mShoudPlay && !mMediaPlayer.isPlaying()) {
                // retry if buffering has not ended after 11 seconds
                safeFailHandler.postDelayed(checkBufferTimeRunnable, 11000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removeBufferTimeCheck() {
        Logger.logToSd(TAG + " " + "removeBufferTimeCheck");
        safeFailHandler.removeCallbacks(checkBufferTimeRunnable);
    }

    /**
     * mTempo is applied by setupPlayer to each new player, and release resets all three to 1.0.
     */
    private float mTempo = 1.0f;
    private float mPitch = 1.0f;
    private float mRate = 1.0f;

    /**
     * All three values are stored, but only the tempo is passed to the player, and only if one
     * exists.
     */
    public void setSoundTouchAllParams(float tempo, float pitch, float rate) {
        mTempo = tempo;
        mPitch = pitch;
        mRate = rate;
        if (mMediaPlayer != null) {
            Logger.logToSd(TAG + "" + "setSoundTouchAllParams tempo:" + tempo + " pitch:" + pitch + " rate:" + rate);
            mMediaPlayer.setTempo(tempo);
        }
    }

    public float getTempo() {
        return mTempo;
    }

    public boolean isBuffering() {
        return mBuffering;
    }

    /**
     * Kept so that registListener attaches it again after a reset and on newly created players.
     */
    private XMediaPlayer.OnPlayDataOutputListener mOnPlayDataOutputListener;

    public void setOnPlayDataOutputListener(XMediaPlayer.OnPlayDataOutputListener listener) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setOnPlayDataOutputListener(listener);
        }
        mOnPlayDataOutputListener = listener;
    }

    /**
     * True when the current audio type is HLS. With no player, it returns false.
     */
    public boolean isPlayingRadio() {
        if (mMediaPlayer != null) {
            return XMediaplayerJNI.AudioType.HLS_FILE.equals(mMediaPlayer.getAudioType());
        }
        return false;
    }

    public void setVolumeBalance(boolean enable) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setEnableSoundBalance(enable);
        }
    }

    public void setPlaySeekListener(IPlaySeekListener playSeekListener) {
        mPlaySeekListener = playSeekListener;
    }

    /**
     * Receives the position passed to seekTo once the player finishes that seek.
     */
    public interface IPlaySeekListener {
        void onSeekComplete(int duration);
    }

}
