/*
 * Wraps one SimpleExoPlayer behind ISimpleExoPlayer, and turns each call into a no-op or a default
 * result once the player reference is gone. The wrapper tracks whether stop ran after the last
 * prepare and remembers every listener it attached. Release uses both to decide between releasing
 * the ExoPlayer outright and detaching it for VideoPlayerReuseManager. Whether caching is allowed
 * comes from the global IVideoGlobalCallback held in VideoGlobalCallbackImpl.
 */
package com.ximalaya.ting.android.player.video.player;

import android.view.Surface;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.video.VideoListener;
import com.ximalaya.ting.android.player.video.player.manager.VideoPlayerReuseManager;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerInner implements ISimpleExoPlayer {

    private static final String TAG = "VideoPlayerReuse";

    private SimpleExoPlayer mPlayer;
    /**
     * Set by either stop overload and cleared by prepare; release caches the player only while
     * this is true. For example, prepare, stop, release caches the player, but prepare, stop,
     * prepare, release frees it.
     */
    private boolean mHasStopped = false;

    /**
     * Every added listener of each kind is remembered, so all of them are detached before the
     * player is cached.
     */
    private final List<Player.EventListener> mEventListeners = new ArrayList<>();
    private final List<VideoListener> mVideoListeners = new ArrayList<>();

    public VideoPlayerInner(SimpleExoPlayer player) {
        mPlayer = player;
    }

    @Override
    public SimpleExoPlayer getInnerPlayer() {
        return mPlayer;
    }

    @Override
    public boolean isPlaying() {
        // After release sets mPlayer to null, getters return false, 0 or null and setters do
        // nothing, so a released wrapper can still be called.
        if (null == mPlayer) {
            return false;
        }
        return mPlayer.isPlaying();
    }

    @Override
    public void seekTo(long positionMs) {
        if (null != mPlayer) {
            mPlayer.seekTo(positionMs);
        }

    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (null != mPlayer) {
            mPlayer.setPlayWhenReady(playWhenReady);
        }

    }

    @Override
    public long getCurrentPosition() {
        if (null == mPlayer) {
            return 0;
        }
        return mPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        if (null == mPlayer) {
            return 0;
        }
        return mPlayer.getDuration();
    }

    @Override
    public long getTotalBufferedDuration() {
        if (null == mPlayer) {
            return 0;
        }
        return mPlayer.getTotalBufferedDuration();
    }

    @Override
    public void removeVideoListener(VideoListener videoListener) {
        if (null != mPlayer) {
            mPlayer.removeVideoListener(videoListener);
        }

    }

    @Override
    public void removeListener(Player.EventListener eventListener) {
        if (null != mPlayer) {
            mPlayer.removeListener(eventListener);
        }

    }

    @Override
    public void prepare() {
        if (null != mPlayer) {
            mHasStopped = false;
            mPlayer.prepare();
        }

    }

    @Override
    public void stop() {
        if (null != mPlayer) {
            mPlayer.stop();
            // The flag is set after the ExoPlayer stop call returns, so if that call throws, the
            // wrapper still counts as not stopped.
            mHasStopped = true;

        }

    }

    @Override
    public void stop(boolean resetLastPlayPosition) {
        if (null != mPlayer) {
            mPlayer.stop(resetLastPlayPosition);
            mHasStopped = true;

        }
    }

    @Override
    public void release() {
        // A second release finds mPlayer null and returns here, so releasing twice does nothing
        // more.
        if (null == mPlayer) {
            return;
        }
        // A player that was not stopped after its last prepare is freed here, even when caching is
        // enabled.
        if (!mHasStopped) {
            //等于播放器没有stop
            Logger.logToFile(TAG + "-release no-stop " + mPlayer);
            mPlayer.release();
            mPlayer = null;
        } else {
            //已经stop,可以使用缓存
            IVideoGlobalCallback videoGlobalCallback = VideoGlobalCallbackImpl.getVideoGlobalCallback();
            // Caching needs both an installed global callback and cacheUsedVideoPlayer returning
            // true; with no callback set, the player is freed.
            if (videoGlobalCallback != null && videoGlobalCallback.cacheUsedVideoPlayer()) {
                //清除数据
                mPlayer.clearVideoSurface();
                for (Player.EventListener listener : mEventListeners) {
                    mPlayer.removeListener(listener);
                }
                mEventListeners.clear();
                for (VideoListener listener : mVideoListeners) {
                    mPlayer.removeVideoListener(listener);
                }
                mVideoListeners.clear();

                // The returned code is only logged; mPlayer is dropped either way, so the wrapper
                // no longer reaches that player.
                int ret = VideoPlayerReuseManager.putToCache(mPlayer);
                Logger.logToFile(TAG + "-release put-cache(" + ret + ") " + mPlayer);
                mPlayer = null;
            } else {
                Logger.logToFile(TAG + "-release no-cache " + mPlayer);
                mPlayer.release();
                mPlayer = null;
            }
        }

    }

    @Override
    public void setVolume(float volume) {
        if (null != mPlayer) {
            mPlayer.setVolume(volume);
        }

    }

    @Override
    public PlaybackParameters getPlaybackParameters() {
        if (null == mPlayer) {
            return null;
        }
        return mPlayer.getPlaybackParameters();
    }

    @Override
    public void setPlaybackParameters(PlaybackParameters parameters) {
        if (null != mPlayer) {
            mPlayer.setPlaybackParameters(parameters);
        }

    }

    @Override
    public int getBufferedPercentage() {
        if (null == mPlayer) {
            return 0;
        }
        return mPlayer.getBufferedPercentage();
    }

    @Override
    public TrackSelector getTrackSelector() {
        if (null == mPlayer) {
            return null;
        }
        return mPlayer.getTrackSelector();
    }

    @Override
    public void setVideoSurface(Surface surface) {
        if (null != mPlayer) {
            mPlayer.setVideoSurface(surface);
        }

    }

    @Override
    public void setMediaSource(MediaSource mediaSource) {
        if (null != mPlayer) {
            mPlayer.setMediaSource(mediaSource);
        }

    }

    @Override
    public void addListener(Player.EventListener eventListener) {
        // A listener passed while mPlayer is null is neither attached nor remembered.
        if (null != mPlayer) {
            // Remembered before adding so release can remove it, together with every earlier
            // listener.
            mEventListeners.add(eventListener);
            mPlayer.addListener(eventListener);
        }

    }

    @Override
    public void addVideoListener(VideoListener videoListener) {
        if (null != mPlayer) {
            // Same rule as addListener: every added video listener is removed on release.
            mVideoListeners.add(videoListener);
            mPlayer.addVideoListener(videoListener);
        }

    }
}
