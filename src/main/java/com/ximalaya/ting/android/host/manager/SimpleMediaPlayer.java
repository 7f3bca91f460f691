/*
 * Plays one short audio URL at a time through a single shared MediaPlayer, and either pauses the
 * main player or lowers its volume while it plays. play and playWithReduceVolume reset the player,
 * load the URL and prepare it asynchronously. When preparation finishes, they record the main
 * player's state, pause or duck it, pause live video through the "live" router, then start
 * playback and report onStart. Completion reports onCompletion and calls stop, which resumes the
 * main player or restores its saved volume and then releases the MediaPlayer, so the next play
 * builds a fresh one.
 */
package com.ximalaya.ting.android.host.manager;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.LiveActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * description: 简易音频播放器，只能拿来播放不能控制进度的简单音频。
 */
public class SimpleMediaPlayer {

    /**
     * Created lazily by the two play methods and set back to null by release, so null means there
     * is no active player.
     */
    private MediaPlayer mPlayer;
    /**
     * Last URL given to setDataSource; release does not clear it, so getCurrentPlayUrl can still
     * return it after playback ends.
     */
    private String mUrl;
    private boolean isXmPlaying;//开始播放时主播放器是否在播放，停止时据此恢复主播放器
    private boolean isXmVolumeReduced;//主播放器音量是否被调低，停止时据此恢复音量
    /**
     * Captured only on the first reduction, so repeated ducking still restores the original level:
     * 0.8, then duck to 0.3, then duck to 0.1, and stop restores 0.8.
     */
    private float xmVolumeBeforeReduce = 1f;//调低前主播放器的音量
    /**
     * Copy-on-write lets pause iterate while listeners are added or removed on other threads;
     * release empties it.
     */
    private List<IStatusListener> mPlayerStatusListeners = new CopyOnWriteArrayList<>();

    private SimpleMediaPlayer() {
    }

    /**
     * Holder idiom: the JVM creates the instance once, on the first getInstance call.
     */
    private static class Holder {
        static SimpleMediaPlayer sManager = new SimpleMediaPlayer();
    }

    public static SimpleMediaPlayer getInstance() {
        return Holder.sManager;
    }

    /**
     * Acts as a toggle: calling again with the URL that is playing stops it and reports onStop.
     * Any other URL replaces the source and starts preparing, and the result arrives later through
     * listener.
     */
    public synchronized void play(String url, final Callback listener) {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        }

        if (mPlayer.isPlaying()) {
            mPlayer.stop();
            if (mUrl != null && url != null && mUrl.equals(url)) {
                if (listener != null) {
                    listener.onStop();
                }
                return;
            }
        }

        try {
            // reset returns an already used player to the idle state, which setDataSource
            // requires.
            mPlayer.reset();
            mUrl = url;
            mPlayer.setDataSource(url);
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } catch (IOException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFail();
            }
        }

        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listener != null) {
                    listener.onCompletion();
                }

                stop();
            }
        });
        try {
            // Start happens only in onPrepared, not here.
            mPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return;
        }
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Snapshot taken at prepare time so that stop knows whether to resume the main
                // player.
                isXmPlaying = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).isPlaying();
                if (isXmPlaying) {
                    XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).pause();
                }

                // Any failure reaching the live module is caught, so audio playback still starts.
                try {
                    ((LiveActionRouter) Router.getActionRouter("live")).getFunctionAction().pauseLiveVideo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The field may already be null if release ran before preparation finished.
                if (mPlayer != null) {
                    mPlayer.start();
                }
                if (listener != null) {
                    listener.onStart();
                }
            }
        });

    }

    /**
     * 播放时不暂停主播放器，而是把它的音量调到 volume（isMixPlayer 为 true 时不调整）。
     */
    public synchronized void playWithReduceVolume(final float volume, final boolean isMixPlayer, String url, final Callback listener) {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        }

        if (mPlayer.isPlaying()) {
            mPlayer.stop();
            if (mUrl != null && url != null && mUrl.equals(url)) {
                if (listener != null) {
                    listener.onStop();
                }
                return;
            }
        }

        try {
            mPlayer.reset();
            mUrl = url;
            mPlayer.setDataSource(url);
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } catch (IOException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFail();
            }
        }

        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listener != null) {
                    listener.onCompletion();
                }

                stop();
            }
        });
        try {
            mPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return;
        }
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                isXmPlaying = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).isPlaying();
                // With isMixPlayer true the flag ends false, so the volume is left alone and stop
                // will not call play on the main player.
                isXmPlaying = isXmPlaying && !isMixPlayer;
                if (isXmPlaying) {
                    // Skips saving when a reduction is already active, so the second call does not
                    // store the already lowered volume as the original.
                    if (!isXmVolumeReduced) {
                        xmVolumeBeforeReduce = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).getVolume();
                    }
                    XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).setVolume(volume, volume);
                    isXmVolumeReduced = true;
                }

                try {
                    ((LiveActionRouter) Router.getActionRouter("live")).getFunctionAction().pauseLiveVideo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mPlayer != null) {
                    mPlayer.start();
                }
                if (listener != null) {
                    listener.onStart();
                }
            }
        });

    }

    /**
     * Returns true only when it actually paused. Whenever a player exists, listeners get onPause
     * before the isPlaying check, even if false is then returned.
     */
    public synchronized boolean pause() {
        if (mPlayer == null) {
            return false;
        }
        for (IStatusListener listener : mPlayerStatusListeners) {
            listener.onPause();
        }
        if (!mPlayer.isPlaying()) {
            return false;
        }
        mPlayer.pause();
        return true;
    }

    /**
     * Starts the player whenever it exists and is not playing; returns false if there is no player
     * or it is already playing.
     */
    public synchronized boolean resume() {
        if (mPlayer == null) {
            return false;
        }
        if (mPlayer.isPlaying()) {
            return false;
        }
        mPlayer.start();
        return true;
    }

    /**
     * Order: halt this player, restore the main player's playback and volume, then release; after
     * this, mPlayer is null.
     */
    public synchronized void stop() {
        Logger.i("RecordLayout", "停止声音播放");
        if (mPlayer == null) {
            return;
        }
        mPlayer.stop();
        if (isXmPlaying) {
            XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).play();
        }
        if (isXmVolumeReduced) {
            XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).setVolume(xmVolumeBeforeReduce, xmVolumeBeforeReduce);
            // Cleared so that the next reduction captures a fresh original volume.
            isXmVolumeReduced = false;
        }
        release();
    }

    /**
     * Ignores null and duplicates. Because release clears the list, a listener added before a play
     * is dropped once that play stops.
     */
    public void addPlayStatusListener(IStatusListener listener) {
        if (listener != null && !mPlayerStatusListeners.contains(listener)) {
            mPlayerStatusListeners.add(listener);
        }
    }

    public void removePlayerStatusListener(IStatusListener listener) {
        if (listener != null && mPlayerStatusListeners != null) {
            mPlayerStatusListeners.remove(listener);
        }
    }


    /**
     * Frees the native player and drops every status listener; the next play creates a new
     * MediaPlayer.
     */
    public synchronized void release() {
        Logger.i("RecordLayout", "释放播放器");
        if (mPlayer == null) {
            return;
        }
        mPlayer.release();
        mPlayerStatusListeners.clear();
        mPlayer = null;
    }

    /**
     * Position in milliseconds from MediaPlayer, or 0 when no player exists.
     */
    public synchronized int getCurrentPosition() {
        if (mPlayer != null) {
            return mPlayer.getCurrentPosition();
        }
        return 0;
    }

    public synchronized boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    public synchronized String getCurrentPlayUrl() {
        return mUrl;
    }

    /**
     * Per-call callback passed to the play methods; onFail fires when setDataSource throws
     * IOException.
     */
    public interface Callback {
        /**
         * 开始播放。
         */
        void onStart();

        /**
         * 停止播放。
         */
        void onStop();

        /**
         * 播放失败。
         */
        void onFail();

        /**
         * 播放完成。
         */
        void onCompletion();
    }

    /**
     * Shared listeners registered on the singleton; pause calls onPause on each one.
     */
    public interface IStatusListener {
        void onCompletion();

        /**
         * 暂停时回调这里。
         */
        void onPause();
    }
}
