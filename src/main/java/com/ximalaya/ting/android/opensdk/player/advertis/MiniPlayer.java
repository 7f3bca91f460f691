/*
 * Plays one short local sound at a time on a lazily made system MediaPlayer, keeping its own
 * status and prepared flags beside it. init resets the player and starts an asynchronous prepare;
 * startPlay either starts at once or sets a flag that the prepared callback acts on, so the two
 * calls may come in either order. The player's callbacks write the same fields as the public
 * methods and pass start, pause, stop, completion and error on to the status listener. release
 * frees the MediaPlayer, and the next init builds a fresh one.
 */
package com.ximalaya.ting.android.opensdk.player.advertis;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.xmutil.Logger;

/**
 * A small player for short local sounds (sound patches, alarm hints) on the system MediaPlayer.
 * init prepares the file; startPlay starts it once prepared (or as soon as it is). Status values
 * are those of {@link IAdPlayer#getStatus()}: 0 idle, 1 preparing, 2 playing, 3 paused,
 * 4 stopped, 5 completed, -1 error.
 */
public class MiniPlayer implements IAdPlayer {
    private static final String TAG = "MiniPlayer";

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_PREPARING = 1;
    public static final int STATUS_PLAYING = 2;
    public static final int STATUS_PAUSED = 3;
    public static final int STATUS_STOPPED = 4;
    public static final int STATUS_COMPLETED = 5;
    public static final int STATUS_ERROR = -1;

    private MediaPlayer mPlayer;
    private int mStatus = STATUS_IDLE;
    /**
     * True only from onPrepared until the next stop, error or init; start, position and duration
     * are gated on it.
     */
    private boolean mPrepared;
    /**
     * Set when startPlay comes while preparing; onPrepared clears it and starts. stopPlay,
     * pausePlay and init cancel it.
     */
    private boolean mStartWhenPrepared;
    /**
     * Kept across init so a volume set before a sound is loaded still applies to it; 1.0 is full
     * volume.
     */
    private float mVolume = 1.0f;
    private Advertis mAdvertis;
    private MediaPlayer.OnCompletionListener mCompletionListener;
    private PlayerStatusListener mStatusListener;

    /**
     * Builds the MediaPlayer and its three listeners once; later inits reuse this instance until
     * release.
     */
    private MediaPlayer getPlayer() {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mPrepared = true;
                    if (mStartWhenPrepared) {
                        mStartWhenPrepared = false;
                        doStart();
                    } else if (mStatus == STATUS_PREPARING) {
                        mStatus = STATUS_IDLE;
                    }
                }
            });
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mStatus = STATUS_COMPLETED;
                    if (mStatusListener != null) {
                        mStatusListener.onComplete();
                    }
                    if (mCompletionListener != null) {
                        mCompletionListener.onCompletion(mp);
                    }
                }
            });
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Logger.i(TAG, "onError " + what + " " + extra);
                    mStatus = STATUS_ERROR;
                    mPrepared = false;
                    mStartWhenPrepared = false;
                    // Handled or not, the completion callback must not follow an error.
                    if (mStatusListener != null) {
                        mStatusListener.onError(null, what, extra);
                    }
                    return true;
                }
            });
        }
        return mPlayer;
    }

    @Override
    public void init(String url) throws Exception {
        MediaPlayer player = getPlayer();
        // reset lets the reused player take a new data source.
        player.reset();
        mPrepared = false;
        mStartWhenPrepared = false;
        mAdvertis = null;
        player.setDataSource(url);
        // Applies the stored volume, so an earlier volumeGain call carries over to the new sound.
        player.setVolume(mVolume, mVolume);
        mStatus = STATUS_PREPARING;
        player.prepareAsync();
    }

    @Override
    public void init(String dataSource, Advertis advertis) throws Exception {
        init(dataSource);
        // Set after init, since init clears mAdvertis.
        mAdvertis = advertis;
    }

    /** Starts the prepared sound (or starts it once prepared). */
    public void startPlay() {
        startPlay(true);
    }

    @Override
    public void startPlay(boolean needPreviewInit) {
        if (mPlayer == null) {
            return;
        }
        if (mPrepared) {
            doStart();
        } else if (mStatus == STATUS_PREPARING) {
            mStartWhenPrepared = true;
        }
    }

    private void doStart() {
        try {
            mPlayer.start();
            mStatus = STATUS_PLAYING;
            if (mStatusListener != null) {
                mStatusListener.onStart();
            }
        } catch (IllegalStateException e) {
            Logger.i(TAG, "start " + e);
            mStatus = STATUS_ERROR;
            if (mStatusListener != null) {
                mStatusListener.onError(e, 0, 0);
            }
        }
    }

    @Override
    public void stopPlay() {
        mStartWhenPrepared = false;
        if (mPlayer == null) {
            return;
        }
        // Read before status becomes stopped, so onStop fires only when a sound had started, not
        // for a stop during preparing.
        boolean wasActive = mStatus == STATUS_PLAYING || mStatus == STATUS_PAUSED;
        try {
            // MediaPlayer.stop is called only once prepared; an unprepared player is just marked
            // stopped.
            if (mPrepared) {
                mPlayer.stop();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        mPrepared = false;
        mStatus = STATUS_STOPPED;
        if (wasActive && mStatusListener != null) {
            mStatusListener.onStop();
        }
    }

    @Override
    public void pausePlay() {
        mStartWhenPrepared = false;
        // Only a playing sound pauses; a pause while preparing just cancels the pending start.
        if (mPlayer == null || mStatus != STATUS_PLAYING) {
            return;
        }
        try {
            mPlayer.pause();
            mStatus = STATUS_PAUSED;
            if (mStatusListener != null) {
                mStatusListener.onPause();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loudness change of the sound in dB (positive louder). The system player can not go above
     * full volume, so only a cut is applied.
     */
    public void volumeGain(double gainDb) {
        float volume = 1.0f;
        if (gainDb < 0) {
            // dB to amplitude: -6 dB gives 10^(-0.3), about 0.50, and -20 dB gives 0.1; zero or
            // positive gain stays at 1.0.
            volume = (float) Math.pow(10, gainDb / 20);
        }
        mVolume = Math.max(0f, Math.min(1f, volume));
        if (mPlayer != null) {
            try {
                mPlayer.setVolume(mVolume, mVolume);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /** Frees the system player; init makes a new one. */
    public void release() {
        // stopPlay runs first so the listener can hear onStop before the player is freed.
        stopPlay();
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mStatus = STATUS_IDLE;
    }

    @Override
    public int getCurrPos() {
        // Before prepare ends, or after a stop or error, position and duration report 0 rather
        // than asking the player.
        if (mPlayer == null || !mPrepared) {
            return 0;
        }
        try {
            return mPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public int getDuration() {
        if (mPlayer == null || !mPrepared) {
            return 0;
        }
        try {
            return mPlayer.getDuration();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener completionListener) {
        mCompletionListener = completionListener;
    }

    @Override
    public boolean isPlaying() {
        return mStatus == STATUS_PLAYING;
    }

    @Override
    public boolean isPaused() {
        return mStatus == STATUS_PAUSED;
    }

    @Override
    public int getStatus() {
        return mStatus;
    }

    @Override
    public Advertis getAdvertis() {
        return mAdvertis;
    }

    @Override
    public boolean canRecordPos() {
        // A completed sound still has a position worth saving; idle, preparing, stopped and error
        // do not.
        return mStatus == STATUS_PLAYING || mStatus == STATUS_PAUSED || mStatus == STATUS_COMPLETED;
    }

    @Override
    public void setPlayerStatueListener(PlayerStatusListener listener) {
        mStatusListener = listener;
    }
}
