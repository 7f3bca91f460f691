/*
 * Plays a list of media items on endless repeat through one shared ExoPlayer and forwards its
 * events to a single IPreInstallPlayerListener. Callers get the singleton, set a listener, then
 * call initAndPlay. That call builds the player on demand, loads the items, prepares them and
 * starts playback. pause, start, seekToNext and addSource then act on that player. Every method
 * that touches exoPlayer does nothing while it is null, which is the case before init and after
 * releasePlayer. A later initAndPlay builds a fresh player.
 */
package com.ximalaya.ting.android.opensdk.player.simplePlayer.base;

import android.content.Context;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.List;

public class PreInstallSimplePlayer {
    /**
     * Holds the last playback state reported by the player listener. It starts as idle.
     */
    private int curState = Player.STATE_IDLE;
    private SimpleExoPlayer exoPlayer;
    private IPreInstallPlayerListener listener;
    private Context context;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile PreInstallSimplePlayer simplePlayer;

    private PreInstallSimplePlayer(Context context) {
        this.context = context;
    }

    /**
     * Only the context from the first call is kept; contexts passed later are ignored.
     */
    public static PreInstallSimplePlayer getInstance(Context context) {
        if (simplePlayer == null) {
            synchronized (PreInstallSimplePlayer.class) {
                if (simplePlayer == null) {
                    simplePlayer = new PreInstallSimplePlayer(context);
                }
            }
        }
        return simplePlayer;
    }

    public void setPlayerChangeListener(IPreInstallPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Builds a new player on each call and attaches a listener that turns ExoPlayer events into
     * callbacks on whichever listener is set at the time.
     */
    public void init() {
        exoPlayer = new SimpleExoPlayer.Builder(context).build();
        exoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(@Player.State int state) {
                Player.Listener.super.onPlaybackStateChanged(state);
                Logger.log("PreInstallSimplePlayer onPlaybackStateChanged state " + state);
                curState = state;
                if (state == Player.STATE_ENDED) {
                    if (listener != null) {
                        listener.onPlayComplete();
                    }
                } else if (state == Player.STATE_READY) {
                    // READY is also reached while paused, so start is reported only when
                    // playWhenReady is set. This means onPlayStart can fire both here and from
                    // onPlayWhenReadyChanged.
                    if (listener != null && exoPlayer != null && exoPlayer.getPlayWhenReady()) {
                        listener.onPlayStart();
                    }
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Player.Listener.super.onPlayerError(error);
                Logger.log("PreInstallSimplePlayer onPlayerError error " + error);
            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason);
                Logger.log("PreInstallSimplePlayer onPlayWhenReadyChanged playWhenReady " + playWhenReady
                        + " reason " + reason);
                if (playWhenReady) {
                    if (listener != null) {
                        listener.onPlayStart();
                    }
                } else {
                    if (listener != null) {
                        listener.onPlayPause();
                    }
                }
            }

            @Override
            public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
                Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
                // Only automatic moves to the next item count, including the wrap back to the
                // first item under repeat-all. Seeks and removals do not trigger onSoundSwitch.
                if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
                    if (null != listener) {
                        listener.onSoundSwitch();
                    }
                }
            }

        });


    }

    public int getCurIndex() {
        // Returns 0 when no player exists, so callers cannot tell this apart from the first item.
        if (exoPlayer == null) return 0;
        return exoPlayer.getCurrentWindowIndex();
    }

    public boolean isPlaying() {
        return exoPlayer != null && exoPlayer.isPlaying();
    }

    /**
     * Creates the player lazily; any playlist already loaded is replaced by mediaItems.
     */
    public void initAndPlay(List<MediaItem> mediaItems) {
        if (exoPlayer == null) {
            init();
        }
        if (exoPlayer != null) {
            initSource(mediaItems);
            exoPlayer.prepare();
            exoPlayer.setPlayWhenReady(true);
            exoPlayer.play();
        }
    }

    public void start() {
        if (exoPlayer != null) {
            exoPlayer.play();
        }
    }

    public void seekToNext() {
        if (exoPlayer != null) {
            long totalDuration = exoPlayer.getDuration();
            // Skipped when the duration is unknown or at most 5 s. A 180000 ms item seeks to
            // 175000 ms.
            if (totalDuration != C.TIME_UNSET && totalDuration > 5000) {
                exoPlayer.seekTo(totalDuration - 5000);//提前5秒过度到下一集
            }
        }
    }

    private void initSource(List<MediaItem> mediaItems) {
        if (exoPlayer != null) {
            DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(context);
            ConcatenatingMediaSource sources = new ConcatenatingMediaSource();
            for (MediaItem mediaItem : mediaItems) {
                sources.addMediaSource(mediaSourceFactory.createMediaSource(mediaItem));
            }

            LoopingMediaSource loopingSource = new LoopingMediaSource(sources);
            // 循环播放由 setRepeatMode 实现
            exoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
            // The player's playlist is set straight from mediaItems, and REPEAT_MODE_ALL makes it
            // loop.
            exoPlayer.setMediaItems(mediaItems);

        }

    }

    public void addSource(MediaItem mediaItem) {
        if (exoPlayer != null) {
            // Appends to the end of the current playlist, so the new item joins the repeat-all
            // loop.
            exoPlayer.addMediaItem(mediaItem);
        }
    }

    /**
     * 获取当前的MediaItem个数，播放器未初始化时返回-1
     */
    public int getMediaItemCount() {
        if (exoPlayer == null) {
            return -1;
        } else {
            return exoPlayer.getMediaItemCount();
        }
    }

    public void pause() {
        if (exoPlayer != null) {
            exoPlayer.pause();
        }
    }

    public void release() {
        // Clears the listener first, so callbacks raised while the player shuts down reach no
        // listener.
        setPlayerChangeListener(null);
        releasePlayer();
    }

    public void releasePlayer() {
        if (exoPlayer != null) {
            exoPlayer.release();
            // Nulling the field turns later calls into no-ops and lets initAndPlay build a fresh
            // player.
            exoPlayer = null;
        }
    }
}
