/*
 * Wraps one player taken from XmMediaPlayerFactory when it is built and forwards each call to it
 * unchanged. Source, listeners and play state all live in that player, so callers keep its order:
 * setDataSource, prepareAsync, start once prepared, then release.
 */
package com.ximalaya.ting.android.player;

import android.content.Context;

import com.ximalaya.ting.android.opensdk.player.service.XmMediaPlayerFactory;

/**
 * A simple player for short sounds (hints, sound patches): a file or url played once, on the
 * app's player (XmMediaPlayerFactory).
 */
public class SMediaPlayer {
    private final XMediaplayerImpl mPlayer;

    /**
     * The factory call alone decides which XMediaplayerImpl class backs this object.
     */
    public SMediaPlayer(Context context) {
        mPlayer = XmMediaPlayerFactory.getMediaPlayer(context);
    }

    public void setDataSource(String path) {
        mPlayer.setDataSource(path);
    }

    public void prepareAsync() {
        mPlayer.prepareAsync();
    }

    public void start() {
        mPlayer.start();
    }

    public void pause() {
        mPlayer.pause();
    }

    public void stop() {
        mPlayer.stop();
    }

    public void reset() {
        mPlayer.reset();
    }

    public void release() {
        mPlayer.release();
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    public void setOnCompletionListener(XMediaPlayer.OnCompletionListener listener) {
        // Listeners are stored by the inner player and receive whatever player reference it passes
        // when reporting.
        mPlayer.setOnCompletionListener(listener);
    }

    public void setOnErrorListener(XMediaPlayer.OnErrorListener listener) {
        mPlayer.setOnErrorListener(listener);
    }

    public void setOnPreparedListener(XMediaPlayer.OnPreparedListener listener) {
        mPlayer.setOnPreparedListener(listener);
    }
}
