/*
 * Wraps one media player from XmMediaPlayerFactory, created lazily, and keeps its own state code
 * beside it. The start, pause and stop methods check that state before acting, and reset and the
 * player's callbacks update it. A start asked for while the source is still preparing is
 * remembered, and the prepared callback carries it out after seeking to any start position. While
 * the state is started, a runnable on a main-thread handler reads position and duration and
 * reposts itself at the progress frequency. Each event goes to every registered status listener,
 * most of them with the current url.
 */
package com.ximalaya.ting.android.opensdk.player.simplePlayer.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.player.constants.PlayerConstants;
import com.ximalaya.ting.android.opensdk.player.service.XmMediaPlayerFactory;
import com.ximalaya.ting.android.player.XMediaplayerImpl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A mix player on the app's player (XmMediaPlayerFactory): plays a url, loops, reports progress. */
public class SimplePlayerService implements ISimplePlayerService {
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so a listener may add or remove listeners inside a callback without breaking
     * the loops that send events.
     */
    private final List<ISimplePlayerStatusListener> mListeners = new CopyOnWriteArrayList<>();
    private XMediaplayerImpl mPlayer;
    private String mUrl;
    private int mState = PlayerConstants.STATE_IDLE;
    private boolean mLooping;
    /**
     * Set by a start() that arrives before preparation ends; read by the prepared callback.
     */
    private boolean mStartWhenPrepared;
    /**
     * Kept across setDataSource and cleared only by reset(), so each later prepare also seeks here
     * while it is above 0.
     */
    private int mStartPosition;
    private int mProgressFrequency = 1000;

    private final Runnable mProgressTicker = new Runnable() {
        @Override
        public void run() {
            // Ends the chain once playback leaves the started state, so a post left over from
            // before does nothing.
            if (mState != PlayerConstants.STATE_STARTED) {
                return;
            }
            // Positions are cast to int for the listener; with no player both read 0.
            int position = (int) getCurrentPosition();
            int duration = (int) getDuration();
            for (ISimplePlayerStatusListener l : mListeners) {
                l.onPlayProgress(position, duration);
            }
            // Reposts with the frequency current at this moment, so a setProgressFrequency change
            // applies from the next tick; at 1000 a listener hears about once a second.
            mHandler.postDelayed(this, mProgressFrequency);
        }
    };

    private SimplePlayerService(Context context) {
        // Keeps only the application context, so the service does not hold on to the caller's
        // context.
        mContext = context.getApplicationContext();
    }

    public static ISimplePlayerService createService(Context context) {
        return new SimplePlayerService(context);
    }

    @Override
    public void onCreateService() {
        // The player and its callbacks are set up once, so setDataSource, setVolume and setSpeed
        // can each call this first.
        if (mPlayer != null) {
            return;
        }
        mPlayer = XmMediaPlayerFactory.getMediaPlayer(mContext);
        mPlayer.setOnPreparedListener(mp -> {
            mState = PlayerConstants.STATE_PREPARED;
            // The seek comes before listeners hear prepared and before any deferred start, so
            // playback begins at the start position.
            if (mStartPosition > 0) {
                mp.seekTo(mStartPosition);
            }
            for (ISimplePlayerStatusListener l : mListeners) {
                l.onSoundPrepared(mUrl);
            }
            if (mStartWhenPrepared) {
                start();
            }
        });
        mPlayer.setOnCompletionListener(mp -> {
            // When looping, playback restarts at 0 with no complete event; the state stays started
            // and the ticker keeps running.
            if (mLooping) {
                mp.seekTo(0);
                mp.start();
                return;
            }
            mState = PlayerConstants.STATE_COMPLETED;
            mHandler.removeCallbacks(mProgressTicker);
            for (ISimplePlayerStatusListener l : mListeners) {
                l.onPlayComplete(mUrl);
            }
        });
        mPlayer.setOnErrorListener((mp, what, extra, msg) -> {
            mState = PlayerConstants.STATE_ERROR;
            mHandler.removeCallbacks(mProgressTicker);
            boolean handled = false;
            // The |= operator does not short-circuit, so every listener hears the error, and it
            // counts as handled if any one returns true.
            for (ISimplePlayerStatusListener l : mListeners) {
                handled |= l.onError(what, msg);
            }
            return handled;
        });
        mPlayer.setOnSeekCompleteListener(mp -> {
            for (ISimplePlayerStatusListener l : mListeners) {
                l.onSeekComplete();
            }
        });
        mPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            for (ISimplePlayerStatusListener l : mListeners) {
                l.onBufferProgress(percent);
            }
        });
        mPlayer.setOnInfoListener((mp, what, extra) -> {
            // 701 / 702 are android's buffering start / end
            if (what == 701) {
                for (ISimplePlayerStatusListener l : mListeners) {
                    l.onBufferingStart(mUrl);
                }
            } else if (what == 702) {
                for (ISimplePlayerStatusListener l : mListeners) {
                    l.onBufferingStop();
                }
            }
            return false;
        });
    }

    @Override
    public void setDataSource(String url) {
        onCreateService();
        mUrl = url;
        // The reset comes before setDataSource so a player that already holds a source can take a
        // new one.
        mPlayer.reset();
        mPlayer.setDataSource(url);
        mState = PlayerConstants.STATE_INITIALIZED;
        // A new source does not start on its own; a start() before preparation ends sets the flag
        // again.
        mStartWhenPrepared = false;
        mPlayer.prepareAsync();
        mState = PlayerConstants.STATE_PREPARING;
    }

    @Override
    public void start() {
        if (mPlayer == null || mUrl == null) {
            return;
        }
        // Too early to start: the prepared callback calls start() again once the flag is set.
        if (mState == PlayerConstants.STATE_PREPARING || mState == PlayerConstants.STATE_INITIALIZED) {
            mStartWhenPrepared = true;
            return;
        }
        if (mState == PlayerConstants.STATE_STOPPED || mState == PlayerConstants.STATE_ERROR
                || mState == PlayerConstants.STATE_IDLE) {
            // After stop, error or reset the source must be loaded again; setDataSource clears the
            // flag, so it is set only after that call.
            setDataSource(mUrl);
            mStartWhenPrepared = true;
            return;
        }
        mPlayer.start();
        mState = PlayerConstants.STATE_STARTED;
        for (ISimplePlayerStatusListener l : mListeners) {
            l.onPlayStart(mUrl);
        }
        // Removing before posting keeps a single ticker chain even when start() is called twice.
        mHandler.removeCallbacks(mProgressTicker);
        mHandler.post(mProgressTicker);
    }

    @Override
    public void pause() {
        // Clears a pending deferred start even when nothing plays yet.
        mStartWhenPrepared = false;
        if (mPlayer != null && mState == PlayerConstants.STATE_STARTED) {
            mPlayer.pause();
            mState = PlayerConstants.STATE_PAUSED;
            mHandler.removeCallbacks(mProgressTicker);
            for (ISimplePlayerStatusListener l : mListeners) {
                l.onPlayPause(mUrl);
            }
        }
    }

    @Override
    public void stop() {
        mStartWhenPrepared = false;
        // Skipped when idle or already stopped, so repeated stop() calls send one onPlayStop; a
        // source still preparing is stopped too.
        if (mPlayer != null && mState != PlayerConstants.STATE_IDLE && mState != PlayerConstants.STATE_STOPPED) {
            mPlayer.stop();
            mState = PlayerConstants.STATE_STOPPED;
            mHandler.removeCallbacks(mProgressTicker);
            for (ISimplePlayerStatusListener l : mListeners) {
                l.onPlayStop(mUrl);
            }
        }
    }

    @Override
    public void reset() {
        mHandler.removeCallbacks(mProgressTicker);
        mStartWhenPrepared = false;
        // The url is kept, so a start() after reset loads it again through setDataSource.
        mStartPosition = 0;
        if (mPlayer != null) {
            mPlayer.reset();
        }
        mState = PlayerConstants.STATE_IDLE;
    }

    @Override
    public void seekTo(int position) {
        if (mPlayer != null) {
            mPlayer.seekTo(position);
        }
    }

    @Override
    public void setStartPosition(int position) {
        mStartPosition = position;
    }

    @Override
    public void setVolume(float left, float right) {
        onCreateService();
        mPlayer.setVolume(left, right);
    }

    @Override
    public void setSpeed(float speed) {
        onCreateService();
        mPlayer.setTempo(speed);
    }

    @Override
    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    @Override
    public boolean isLooping() {
        return mLooping;
    }

    @Override
    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    @Override
    public int getMediaPlayerState() {
        // The state this class tracks, not one asked of the player; isPlaying asks the player
        // itself.
        return mState;
    }

    @Override
    public long getCurrentPosition() {
        return mPlayer != null ? mPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return mPlayer != null ? mPlayer.getDuration() : 0;
    }

    @Override
    public void setProgressFrequency(int frequencyMs) {
        // Zero or a negative value falls back to 1000 ms.
        mProgressFrequency = frequencyMs > 0 ? frequencyMs : 1000;
    }

    @Override
    public void addPlayerStatusListener(ISimplePlayerStatusListener listener) {
        // Null and a listener already present are ignored.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void removePlayerStatusListener(ISimplePlayerStatusListener listener) {
        mListeners.remove(listener);
    }
}
