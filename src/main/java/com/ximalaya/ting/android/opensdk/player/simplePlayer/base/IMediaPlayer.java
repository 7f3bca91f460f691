/*
 * Declares the contract for a single-source player. The caller sets a URL, prepares it either
 * blocking or asynchronously, then drives playback, and receives events through six nested
 * single-method listener interfaces. Every callback gets the IMediaPlayer that raised it, so one
 * listener object can serve several players.
 */
package com.ximalaya.ting.android.opensdk.player.simplePlayer.base;

import android.os.Bundle;

/**
 * The small player interface of the simple / mix players (one source, play, pause, seek,
 * looping, speed), with MediaPlayer-like listeners.
 */
public interface IMediaPlayer {

    void setDataSource(String url);

    String getDataSource();

    void prepareAsync();

    /**
     * Declares a checked Exception, so callers must handle a failed prepare; prepareAsync declares
     * none.
     */
    void prepare() throws Exception;

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    /**
     * Takes an int millisecond position while the position and duration getters return long, so a
     * read-back value must be narrowed before seeking.
     */
    void seekTo(int msec);

    long getCurrentPosition();

    long getDuration();

    boolean isPlaying();

    void setVolume(float leftVolume, float rightVolume);

    Bundle getExtra();

    void setExtra(Bundle bundle);

    void setLooping(boolean isLooping);

    void setSpeed(float speed);

    boolean isSeekToTheEnd();

    boolean isSeekToTheStart();

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        /**
         * Unlike the void callbacks, onError and onInfo return a boolean whose meaning is left to
         * the implementing player.
         */
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }
}
