package com.ximalaya.ting.android.host.manager.player;

import android.media.MediaPlayer;

/**
 * A small player for short local sounds (alarm hints), apart from the main player.
 */
public class MiniPlayer {

    private MediaPlayer mPlayer;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private boolean mPrepared;

    /** Loads the sound at path (a file path or URL); a failure leaves the player unprepared. */
    public void init(String path) {
        release();
        mPlayer = new MediaPlayer();
        mPlayer.setOnCompletionListener(mOnCompletionListener);
        try {
            mPlayer.setDataSource(path);
            mPlayer.prepare();
            mPrepared = true;
        } catch (Exception e) {
            mPrepared = false;
        }
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
        if (mPlayer != null) {
            mPlayer.setOnCompletionListener(listener);
        }
    }

    public void startPlay() {
        if (mPlayer != null && mPrepared && !mPlayer.isPlaying()) {
            mPlayer.start();
        }
    }

    public void stopPlay() {
        if (mPlayer != null && mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
            mPlayer.seekTo(0);
        }
    }

    public boolean isPlaying() {
        return mPlayer != null && mPrepared && mPlayer.isPlaying();
    }

    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
    }
}
