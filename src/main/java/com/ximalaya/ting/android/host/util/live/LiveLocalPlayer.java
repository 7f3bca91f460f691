/*
 * Plays one background sound at a time through a media player from XmMediaPlayerFactory and
 * reports what happens through IPlayerCallBack. playSound owns the whole sequence: it records the
 * sound, resets or creates the player, sets the source, starts async preparation and attaches
 * listeners that drive start, completion, error, progress and buffering. The mIsPlaying flag links
 * the public controls to the async listeners, so a pause before preparation ends stops the sound
 * from starting. In live mode, decoded PCM chunks from the player are copied into a PcmDataPool,
 * and getDataFromBuffer reads them back out.
 */
package com.ximalaya.ting.android.host.util.live;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.host.data.model.live.music.PcmDataPool;
import com.ximalaya.ting.android.host.model.live.BgSound;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.player.service.XmMediaPlayerFactory;
import com.ximalaya.ting.android.player.XMediaPlayer;
import com.ximalaya.ting.android.player.XMediaplayerImpl;

public class LiveLocalPlayer {

    public final String TAG = "LiveLocalPlayer";
    /**
     * The pool is 1024 * 1024 = 1048576 bytes, both in the constructor and when onPrepared has to
     * recreate it.
     */
    private static final int DEFAULT_SIZE = 1024 * 1024;
    public static final int PLAY_MODE_INSTANT = 0;
    public static final int PLAY_MODE_AUTO = 1;
    /**
     * Only PLAY_MODE_AUTO changes behaviour: on completion it asks the callback for the next song.
     */
    private int mPlayMode = 0;

    private Context mContext;
    private XMediaplayerImpl mPlayer;
    private BgSound mCurrentSound;
    /**
     * Records the intended play state rather than the player's real state: playSound sets it
     * before preparation finishes, and onPrepared checks it before starting.
     */
    private boolean mIsPlaying;
    /**
     * Set by an error or a failed setup, so pausePlay knows it must rebuild the player through
     * playSound instead of calling start again.
     */
    private boolean mIsPlayError;
    private IPlayerCallBack mIPlayerCallBack;
    /**
     * Kept in the range 0 to 1 as id3Volume / 100, for example 80 becomes 0.8, and applied to both
     * channels.
     */
    private float mVolume = 0;
    private PcmDataPool mPcmDataPool;
    /**
     * Read on every PCM output chunk, so toggling it during playback takes effect at the next
     * chunk.
     */
    private boolean mIsLive = false;
    /**
     * Set only by playSound when a callback exists and by onInfo, and cleared by pause and
     * stopPlay.
     */
    private boolean mBuffering;

    public interface IPlayerCallBack {
        void onPlayStart(BgSound bgSound);

        void onPlayError(BgSound bgSound);

        void onPlayCompletion(BgSound bgSound);

        void onPlayProgress(BgSound bgSound, int progress);

        void onPlayDurationChanged(BgSound bgSound, long duration);

        void onPause(BgSound bgSound);

        void onBufferingStart();

        void onBufferingStop();

        void onRequestNextSong();

        void onSongChanged(BgSound bgSound, BgSound bgSound1);
    }

    public void setLive(boolean live) {
        mIsLive = live;
    }

    public LiveLocalPlayer(Context context, int playMode, IPlayerCallBack iPlayerCallBack) {
        mContext = context;
        mIPlayerCallBack = iPlayerCallBack;
        mPlayMode = playMode;
        mPcmDataPool = new PcmDataPool(DEFAULT_SIZE);
    }

    /**
     * Turns the stored volume back into the 0–100 scale, so 0.8 becomes 80; before any volume is
     * set this passes 0.
     */
    public void playSound(BgSound sound) {
        playSound(sound, Math.round(mVolume * 100));
    }

    /**
     * Ignored when there is no player yet or when stopPlay has cleared the current sound.
     */
    public void seekTo(int position) {
        if (mPlayer != null && mCurrentSound != null) {
            mPlayer.seekTo(position);
        }
    }

    public boolean isBuffering() {
        return mBuffering;
    }

    /**
     * A null sound or an empty data source returns before any state changes. Otherwise the sound
     * becomes current and the player is reset and prepared asynchronously, and listeners are
     * attached. Any exception is rethrown in debug builds; otherwise it marks an error and reports
     * it.
     */
    public void playSound(BgSound bgSound, int id3Volume) {
        if (bgSound == null) {
            return;
        }
        try {
            String playSource = bgSound.getDataSource(mContext);
            if (TextUtils.isEmpty(playSource)) {
                return;
            }

            // Saved before mCurrentSound is overwritten so onSongChanged receives both the
            // previous sound, which may be null, and the new one.
            BgSound lastBgSound = mCurrentSound;
            mCurrentSound = bgSound;
            mIsPlaying = true;
            mIsPlayError = false;
            if (mIPlayerCallBack != null) {
                mIPlayerCallBack.onSongChanged(lastBgSound, mCurrentSound);
            }

            mVolume = (float) id3Volume / 100f;

            // The first call, or the first after release, creates the player; later calls reuse it
            // by pausing, emptying the PCM pool and resetting before the new source is set.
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
            //playSource是播放源的路径,通过本地路径或者网络Url路径设置
            mPlayer.setDataSource(playSource);

            // The buffering flag is set only when a callback is registered, so without one
            // isBuffering stays at its old value here.
            if (mIPlayerCallBack != null) {
                mIPlayerCallBack.onBufferingStart();
                mBuffering = true;
            }
            log("setPlaySource " + playSource);
            //异步处理的方式缓冲播放,缓冲后播放会回调onPrepared
            mPlayer.prepareAsync();
            log("prepareAsync");

            mPlayer.setOnPreparedListener(new XMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(XMediaplayerImpl xmPlayer) {
                    //准备妥当,可以播放的时候回调到此
                    log("onPrepared");
                    // The pool is recreated if it is missing and initialised on every prepare,
                    // which refills it after release() emptied it during reset.
                    if (mPcmDataPool == null) {
                        mPcmDataPool = new PcmDataPool(DEFAULT_SIZE);
                    }
                    mPcmDataPool.init();
                    mPlayer.setVolume(mVolume, mVolume);
                    // Volume and pool are prepared even when a pause happened during preparation,
                    // but start and onPlayStart wait for a later pausePlay.
                    if (!mIsPlaying) {
                        return;
                    }
                    mPlayer.start();
                    log("start duration:" + xmPlayer.getDuration());
                    if (mIPlayerCallBack != null) {
                        mIPlayerCallBack.onPlayStart(mCurrentSound);
                    }
                }
            });

            mPlayer.setOnCompletionListener(new XMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(XMediaplayerImpl xmPlayer) {
                    log("onPlayCompletion");
                    if (mPlayer != null) {
                        mPlayer.stop();
                    }
                    mIsPlaying = false;
                    log("stop");
                    // In auto mode onRequestNextSong fires before onPlayCompletion; if that
                    // request starts another sound synchronously, mCurrentSound already names the
                    // new sound when onPlayCompletion runs.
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
                public boolean onError(XMediaplayerImpl xmediaplayerImpl, int what, int extra, String msg) {
                    // Listeners are told about the error before the flags change. The message,
                    // with title and path, is sent as an error report, and returning true marks
                    // the error as handled.
                    if (mIPlayerCallBack != null) {
                        mIPlayerCallBack.onPlayError(mCurrentSound);
                    }
                    String soundInfo = "";
                    if (mCurrentSound != null) {
                        soundInfo = mCurrentSound.getFormatTitle() + ", " + mCurrentSound.path;
                    }
                    log("mPlayer-onError " + what + ", " + extra + ", " + msg + ", " + soundInfo, true);
                    mIsPlaying = false;
                    mIsPlayError = true;
                    return true;
                }
            });

            mPlayer.setOnPlayDataOutputListener(new XMediaPlayer.OnPlayDataOutputListener() {

                @Override
                public void onPlayDataOutput(byte[] data) {
                    if (ConstantsOpenSdk.isDebug) {
                        Log.i(TAG, "onPlayDataOutput lenght:" + data.length);
                    }
                    // PCM chunks are stored only in live mode; otherwise they are only logged in
                    // debug builds.
                    if (mIsLive) {
                        LiveLocalPlayer.this.inputDataToBuffer(data);
                    }
                }
            });

            mPlayer.setOnPositionChangeListener(new XMediaPlayer.OnPositionChangeListener() {//进度值回调

                @Override
                public void onPositionChange(XMediaplayerImpl xmPlayer, int postion) {
                    if (xmPlayer == null) {
                        return;
                    }
                    int total = xmPlayer.getDuration();
                    // A duration of 0 or less skips the callbacks. For example, position 30000 of
                    // 120000 gives 30000 * 100 / 120000 = 25 percent.
                    if (total > 0) {
                        int progress = postion * 100 / total;
                        long id = mCurrentSound != null ? mCurrentSound.id : 0;
                        if (ConstantsOpenSdk.isDebug) {
                            log("onPositionChange id: " + id + " percent :" + progress + ", position: " + postion + "/" + total);
                        }
                        if (mIPlayerCallBack != null) {
                            // Both callbacks receive the current position; onPlayProgress also
                            // gets the integer percentage.
                            mIPlayerCallBack.onPlayDurationChanged(mCurrentSound, postion);
                            mIPlayerCallBack.onPlayProgress(mCurrentSound, progress);
                        }
                    }
                }
            });

            mPlayer.setOnInfoListener(new XMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(XMediaplayerImpl xmediaplayerImpl, int what, int extra) {
                    boolean isHandle = false;
                    // Code 701 sets the buffering flag and 702 clears it, and only these two count
                    // as handled. Any other code still fires the callback for the unchanged flag.
                    if (what == 701) {
                        mBuffering = true;
                        isHandle = true;
                    } else if (what == 702) {
                        mBuffering = false;
                        isHandle = true;
                    }
                    if (mIPlayerCallBack != null) {
                        if (mBuffering) {
                            mIPlayerCallBack.onBufferingStart();
                        } else {
                            mIPlayerCallBack.onBufferingStop();
                        }
                    }
                    return isHandle;
                }
            });
        } catch (Exception e) {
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

    /**
     * Restarts the current sound from scratch; it does nothing after stopPlay, because that clears
     * the current sound.
     */
    public void playCurrent() {
        playSound(mCurrentSound);
    }

    /**
     * Works only while the play flag is true. Unlike pausePlay it also clears the buffering flag,
     * and it never resumes.
     */
    public void pause() {
        if (mPlayer != null && mIsPlaying) {
            mIsPlaying = false;
            mBuffering = false;
            mPlayer.pause();
            log("pause");
            if (mIPlayerCallBack != null) {
                mIPlayerCallBack.onPause(mCurrentSound);
            }
        }
    }

    /**
     * Works only while the play flag is true. It forgets the current sound and reports onPause
     * with null, and it keeps the player object for reuse.
     */
    public void stopPlay() {
        if (mPlayer != null && mIsPlaying) {
            mPlayer.stop();
            mCurrentSound = null;
            mIsPlaying = false;
            mBuffering = false;

            if (mIPlayerCallBack != null) {
                mIPlayerCallBack.onPause(null);
            }
        }
    }

    /**
     * Toggles play and pause for the current sound and returns false when there is no player or
     * sound. After an error, resuming rebuilds playback through playSound, and onPlayStart is then
     * reported at once, before preparation finishes.
     */
    public boolean pausePlay() {
        if (mPlayer != null && mCurrentSound != null) {
            // 暂停/播放
            mIsPlaying = !mIsPlaying;
            if (mIsPlaying) {
                if (mIsPlayError) {
                    playSound(mCurrentSound);
                } else {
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

        return false;
    }

    private void inputDataToBuffer(byte[] data) {
        if (mPcmDataPool != null) {
            mPcmDataPool.write(data, 0, data.length);
        }
    }

    /**
     * Returns null only when there is no pool; otherwise the result is whatever the pool yields
     * for the requested length.
     */
    public byte[] getDataFromBuffer(int length) {
        if (ConstantsOpenSdk.isDebug) {
            Log.i(TAG, "getDataFromBuffer lenght:" + length);
        }
        if (mPcmDataPool != null) {
            return mPcmDataPool.read(length);
        } else {
            return null;
        }
    }

    public boolean isPlaying() {
        return mIsPlaying;
    }

    /**
     * Returns -1 when no sound is current.
     */
    public long getCurrentPlayId() {
        return mCurrentSound != null ? mCurrentSound.id : -1;
    }

    public int getCurrentPosition() {
        // Returns -1 before the first playSound and after release.
        return mPlayer != null ? mPlayer.getCurrentPosition() : -1;
    }

    public boolean checkCurrentBg(BgSound bgSound) {
        return mCurrentSound != null && bgSound != null && mCurrentSound.id == bgSound.id;
    }

    /**
     * Stores the volume even without a player, so the next onPrepared or resume applies it.
     */
    public void setVolume(int id3Volume) {
        mVolume = (float) id3Volume / 100f;
        if (mPlayer != null) {
            mPlayer.setVolume(mVolume, mVolume);
        }
        log("setVolume: " + mVolume + ", " + id3Volume);
    }

    /**
     * After this the player is null, so the next playSound builds a new one. The pool object is
     * kept and reinitialised on the next prepare.
     */
    public void release() {
        if (mPlayer != null) {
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
     * Debug builds write to logcat; needReport also sends the message as an error report whatever
     * the build type.
     */
    private void log(String msg, boolean needReport) {
        if (ConstantsOpenSdk.isDebug) {
            Log.i(TAG, msg);
        }
        if (needReport) {
            // 上传下日志
            XDCSCollectUtil.statErrorToXDCS(TAG, msg);
        }
    }

    /**
     * Returns this so calls can be chained; passing null turns off every notification.
     */
    public LiveLocalPlayer setIPlayerCallBack(IPlayerCallBack iPlayerCallBack) {
        mIPlayerCallBack = iPlayerCallBack;
        return this;
    }

    public BgSound getCurrentSound() {
        return mCurrentSound;
    }

    /**
     * Returns 0 when there is no player.
     */
    public long getDuration() {
        return mPlayer != null ? mPlayer.getDuration() : 0;
    }
}
