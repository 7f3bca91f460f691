/*
 * Plays one background sound at a time for a live room, using a media player from
 * XmMediaPlayerFactory, and reports each state change to an IPlayerCallBack. playSound reuses or
 * creates the player, resets it, sets the source, starts asynchronous preparation and registers
 * the listeners; the prepared listener starts playback only if the sound is still meant to play.
 * mIsPlaying, mIsPlayError and mIsCompleted hold the state that pausePlay uses to choose between
 * resuming and replaying. In live mode the decoded PCM output is copied into a PcmDataPool, which
 * a caller drains with getDataFromBuffer.
 */
package com.calvotix.ting.android.host.util.live;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calvotix.ting.android.host.data.model.live.music.PcmDataPool;
import com.calvotix.ting.android.host.model.live.BgSound;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.player.service.XmMediaPlayerFactory;
import com.ximalaya.ting.android.player.XMediaPlayer;
import com.ximalaya.ting.android.player.XMediaplayerImpl;

/**
 * 直播间音效本地播放器
 *
 */
public class LiveLocalPlayer {
    public final String TAG = "LiveLocalPlayer";
    /**
     * Size passed to each new PcmDataPool: 1024 * 1024 = 1048576.
     */
    private static final int DEFAULT_SIZE= 1024 * 1024;
    /**
     * 立即执行
     */
    public static final int PLAY_MODE_INSTANT = 0;
    /**
     * 播放完成后自动请求下一首
     */
    public static final int PLAY_MODE_AUTO = 1;
    /**
     * Only PLAY_MODE_AUTO changes behavior: when a sound completes, the callback is asked for the
     * next one.
     */
    private int mPlayMode = PLAY_MODE_INSTANT;
    private BgSound mCurrentSound;
    private XMediaplayerImpl mPlayer;
    /**
     * Gain from 0.0 to 1.0, derived from the 0 to 100 scale that callers use; it starts at 0, so
     * playSound without a volume, called before any setVolume, plays at volume 0.
     */
    private float mVolume = 0.0f;
    private boolean mIsPlaying;
    private boolean mIsPlayError;
    private boolean mIsCompleted;
    private IPlayerCallBack mIPlayerCallBack;
    private PcmDataPool mPcmDataPool;
    private boolean mBuffering;
    /**
     * Gate for copying PCM output into mPcmDataPool; off by default.
     */
    private boolean mIsLive = false;
    private Context mContext;

    public LiveLocalPlayer(Context context, int playMode, IPlayerCallBack callBack) {
        mContext = context;
        mIPlayerCallBack = callBack;
        mPlayMode = playMode;
        mPcmDataPool = new PcmDataPool(DEFAULT_SIZE);
    }

    public void setLive(boolean live) {
        mIsLive = live;
    }

    /**
     * Plays at the current volume, as last set by setVolume or playSound.
     */
    public void playSound(BgSound bgSound) {
        // Rounds the stored gain back to the 0 to 100 scale: 0.5f gives 50, which playSound turns
        // back into 0.5f.
        playSound(bgSound, Math.round(mVolume * 100));
    }

    public boolean isBuffering() {
        return mBuffering;
    }

    public void playSound(BgSound bgSound, final int volume) {
        // A null sound, or one whose data source is empty, is ignored without changing any state
        // or firing any callback.
        if (bgSound == null) {
            return;
        }
        try {
            String dataSource = bgSound.getDataSource(mContext);
            if (TextUtils.isEmpty(dataSource)) {
                return;
            }
            // The previous sound is captured first so onSongChanged receives both the old and the
            // new one; the state flags are reset before the player is touched.
            BgSound tempSound = mCurrentSound;
            mCurrentSound = bgSound;
            mIsPlaying = true;
            mIsPlayError = false;
            mIsCompleted = false;

            if (mIPlayerCallBack != null) {
                mIPlayerCallBack.onSongChanged(tempSound, bgSound);
            }

            // A volume of 50 becomes 0.5f; the player receives this gain in onPrepared.
            mVolume = volume / 100.0f;

            // The first call gets a player from the factory; later calls pause it if it is
            // playing, release the PCM pool and reset the player before the new source is set.
            if (mPlayer == null) {
                mPlayer = XmMediaPlayerFactory.getMediaPlayer(mContext);
            } else {
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                }
                if (mPcmDataPool != null) {
                    mPcmDataPool.release();
                }
                log("reset");
                mPlayer.reset();
            }

            mPlayer.setDataSource(dataSource);
            // Buffering is flagged only when a callback exists, so without one isBuffering stays
            // false until an info event arrives.
            if (null != mIPlayerCallBack) {
                mIPlayerCallBack.onBufferingStart();
                mBuffering = true;
            }

            log("setPlaySource " + dataSource);

            // Preparation is asynchronous; the listeners registered below handle the outcome.
            mPlayer.prepareAsync();
            log("prepareAsync");

            mPlayer.setOnPreparedListener(new XMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(XMediaplayerImpl mediaPlayer) {
                    log("onPrepared");
                    if (mPcmDataPool == null) {
                        mPcmDataPool = new PcmDataPool(DEFAULT_SIZE);
                    }
                    // The pool is initialized on every prepare, because playSound and release may
                    // have released it beforehand.
                    mPcmDataPool.init();
                    mPlayer.setVolume(mVolume, mVolume);
                    // If pause or pausePlay cleared mIsPlaying during preparation, the player
                    // stays prepared with its volume set but is not started.
                    if (!mIsPlaying) {
                        return;
                    }
                    mPlayer.start();
                    log("start duration:" + mediaPlayer.getDuration());
                    if (mIPlayerCallBack != null) {
                        mIPlayerCallBack.onPlayStart(mCurrentSound);
                    }
                }
            });

            mPlayer.setOnCompletionListener(new XMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(XMediaplayerImpl mediaPlayer) {
                    log("onPlayCompletion");
                    if (mPlayer != null) {
                        mPlayer.stop();
                    }
                    mIsPlaying = false;
                    mIsCompleted = true;
                    log("stop");
                    // In auto mode the request for the next sound comes before onPlayCompletion,
                    // and mCurrentSound is read afterwards, so if that request starts another
                    // sound synchronously, onPlayCompletion receives the new one.
                    if (mPlayMode == PLAY_MODE_AUTO && mIPlayerCallBack != null) {
                        mIPlayerCallBack.onRequestNextSong();
                    }
                    if (mIPlayerCallBack != null) {
                        mIPlayerCallBack.onPlayCompletion(mCurrentSound);
                    }
                }
            });

            mPlayer.setOnErrorListener(new XMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(XMediaplayerImpl xmediaplayer, int what, int extra, String msg) {
                    if (mIPlayerCallBack != null) {
                        mIPlayerCallBack.onPlayError(mCurrentSound);
                    }
                    String soundInfo = null;
                    if (mCurrentSound != null) {
                        soundInfo = mCurrentSound.getFormatTitle() + ", " + mCurrentSound.path;
                    }
                    log("mPlayer-onError " + what + ", " + extra + ", " + msg + ", " + (soundInfo != null ? soundInfo : ""), true);
                    // mIsPlayError makes the next resume through pausePlay replay the sound via
                    // playSound instead of calling start.
                    mIsPlaying = false;
                    mIsPlayError = true;
                    return true;
                }
            });

            mPlayer.setOnPlayDataOutputListener(new XMediaPlayer.OnPlayDataOutputListener() {
                @Override
                public void onPlayDataOutput(byte[] bytes) {
                    if (ConstantsOpenSdk.isDebug) {
                        Log.i(TAG, "onPlayDataOutput lenght:" + bytes.length);
                    }
                    // Only in live mode is the output kept for getDataFromBuffer; otherwise it is
                    // dropped.
                    if (mIsLive)
                        inputDataToBuffer(bytes);
                }
            });

            mPlayer.setOnPositionChangeListener(new XMediaPlayer.OnPositionChangeListener() {
                @Override
                public void onPositionChange(XMediaplayerImpl xmediaplayer, int position) {
                    if (xmediaplayer != null && xmediaplayer.getDuration() > 0) {
                        // Integer percent of the duration: position 30000 of 120000 gives 25; the
                        // duration check above avoids a division by zero.
                        int percent = (position * 100) / xmediaplayer.getDuration();
                        long id = 0;
                        if (mCurrentSound != null) {
                            id = mCurrentSound.id;
                        }
                        if (ConstantsOpenSdk.isDebug) {
                            log("onPositionChange id: " + id + " percent :" + percent + ", position: " + position + "/" + xmediaplayer.getDuration(), false);
                        }
                        if (mIPlayerCallBack != null) {
                            mIPlayerCallBack.onPlayDurationChanged(mCurrentSound, position);
                            mIPlayerCallBack.onPlayProgress(mCurrentSound, percent);
                        }
                    }
                }
            });

            mPlayer.setOnInfoListener(new XMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(XMediaplayerImpl xmediaplayer, int what, int extra) {
                    boolean res = false;
                    // 701: buffering start, 702: buffering end
                    if (what == 701) {
                        mBuffering = true;
                        res = true;
                    } else if (what == 702) {
                        mBuffering = false;
                        res = true;
                    }

                    // Also fires for other info codes, reporting whatever the buffering state
                    // currently is.
                    if (null != mIPlayerCallBack) {
                        if (mBuffering) {
                            mIPlayerCallBack.onBufferingStart();
                        } else {
                            mIPlayerCallBack.onBufferingStop();
                        }
                    }

                    return res;
                }
            });

        } catch (Exception e) {
            // In debug builds the exception reaches the caller; otherwise it is logged and
            // reported as a play error for mCurrentSound, which is still the old sound if
            // getDataSource threw.
            if (ConstantsOpenSdk.isDebug) {
                throw e;
            } else {
                e.printStackTrace();
                mIsPlayError = true;
                if (mIPlayerCallBack != null) {
                    mIPlayerCallBack.onPlayError(mCurrentSound);
                }
            }
        }
    }

    public void playCurrent() {
        playSound(mCurrentSound);
    }

    private void inputDataToBuffer(byte[] data) {
        if (mPcmDataPool != null) {
            mPcmDataPool.write(data, 0, data.length);
        }
    }
    /**
     * Returns whatever PcmDataPool.read gives for the requested size, or null when there is no
     * pool.
     */
    public byte[] getDataFromBuffer(int size) {
        if (ConstantsOpenSdk.isDebug) {
            Log.i(TAG, "getDataFromBuffer lenght:" + size);
        }
        if (mPcmDataPool != null) {

            return mPcmDataPool.read(size);
        }
        return null;
    }

    public void pause() {
        if (mPlayer != null) {
            if (mIsPlaying) {
                mIsPlaying = false;
                mPlayer.pause();
                log("pause");
                if (mIPlayerCallBack != null) {
                    mIPlayerCallBack.onPause(mCurrentSound);
                }
            }
        }
    }

    public void stopPlay() {
        if (mPlayer != null) {
            // Acts only while playing; clearing mCurrentSound makes a later playCurrent do
            // nothing, and onPause receives null.
            if (mIsPlaying) {
                mPlayer.stop();
                mCurrentSound = null;
                mIsPlaying = false;
                if (mIPlayerCallBack != null) {
                    mIPlayerCallBack.onPause(null);
                }
            }
        }
    }

    public boolean pausePlay() {
        // Without a player or a current sound there is nothing to toggle, so it returns false;
        // otherwise it flips mIsPlaying and returns true.
        if (mPlayer == null || mCurrentSound == null) {
            return false;
        }

        mIsPlaying = !mIsPlaying;
        if (mIsPlaying) {
            if (mIsPlayError || mIsCompleted) {
                // After an error or a completion, the sound is replayed from the start through
                // playSound, keeping the current volume. onPlayStart fires below and again from onPrepared.
                playSound(mCurrentSound, Math.round(mVolume * 100));
            } else {
                // On a plain resume the stored gain is applied again before start.
                mPlayer.setVolume(mVolume, mVolume);
                mPlayer.start();
                log("start");
            }
            if (mIPlayerCallBack != null) {
                mIPlayerCallBack.onPlayStart(mCurrentSound);
            }
        } else {
            mPlayer.pause();
            log("pause");
            if (mIPlayerCallBack != null) {
                mIPlayerCallBack.onPause(mCurrentSound);
            }
        }
        return true;
    }



    public boolean isPlaying() {
        return mIsPlaying;
    }

    public long getCurrentPlayId() {
        if (mCurrentSound != null) {  // mCurrentSound is null before the first play and after stopPlay
            return mCurrentSound.id;
        }
        return -1;
    }

    public int getCurrentPosition() {
        if (mPlayer != null) {
            return mPlayer.getCurrentPosition();
        }
        return -1;
    }

    public boolean checkCurrentBg(BgSound sound) {
        return mCurrentSound != null && sound != null && mCurrentSound.id == sound.id;
    }

    public interface IPlayerCallBack {
        void onRequestNextSong();
        void onSongChanged(BgSound o, BgSound n);
        void onPlayError(BgSound bgSound);
        void onPlayStart(BgSound bgSound);
        void onPause(BgSound bgSound);
        void onPlayProgress(BgSound bgSound, int percent);
        void onBufferingStart();
        void onBufferingStop();
        void onPlayDurationChanged(BgSound bgSound, long duration);
        void onPlayCompletion(BgSound bgSound);
    }

    public void setVolume(int volume) {
        mVolume = volume / 100.0f;
        if (mPlayer != null) {
            mPlayer.setVolume(mVolume, mVolume);
        }
        log("setVolume: " + mVolume + ", " + volume);
    }

    public void release() {
        if (mPlayer != null) {
            // Pauses, empties the PCM pool, then frees the player and drops it, so the next
            // playSound gets a fresh one from the factory; mCurrentSound is kept, so playCurrent
            // can still replay it.
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
            }
            if (mPcmDataPool != null) {
                mPcmDataPool.release();
            }
            mPlayer.release();
            log("release");
            mPlayer = null;
        }
    }

    private void log(String msg) {
        log(msg, false);
    }

    /**
     * Lines with sendXDCS set go to XDCS even in release builds; other lines appear only in the
     * debug log.
     */
    private void log(String msg, boolean sendXDCS) {
        if (ConstantsOpenSdk.isDebug) {
            Log.i(TAG, msg);
        }
        if (sendXDCS) {
            XDCSCollectUtil.statErrorToXDCS("LiveLocalPlayer", msg);
        }
    }

    /**
     * The listeners read this field each time they fire, so the new callback also applies to a
     * sound that is already playing.
     */
    public LiveLocalPlayer setIPlayerCallBack(IPlayerCallBack iPlayerCallBack) {
        mIPlayerCallBack = iPlayerCallBack;
        return this;
    }

    public BgSound getCurrentSound() {
        return mCurrentSound;
    }
}
