package com.ximalaya.ting.android.alphamovie;

import android.media.MediaPlayer;
import android.view.Surface;

/**
 * Player backend of AlphaMovieView (SystemMediaPlayer on MediaPlayer, ExoPlayerImpl on ExoPlayer).
 * Listener calls pass the IMediaPlayer that raised them.
 */
public interface IMediaPlayer {

    interface OnErrorListener {
        /** e is the backend's exception when there is one. Return true if handled. */
        boolean onError(IMediaPlayer mp, int what, int extra, Exception e);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnFirstFrameListener {
        void onFirstFrame();
    }

    void setOnErrorListener(OnErrorListener listener);

    /** A plain MediaPlayer error listener, used by backends that have a MediaPlayer. */
    void setOnErrorListener(MediaPlayer.OnErrorListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnFirstFrameListener(OnFirstFrameListener listener);

    void setDataSource(String path);

    /** Plays a file from the app's assets. */
    void setAssertSource(String assetName);

    void prepareAsync();

    void start();

    void stop();

    void pause();

    void reset();

    void release();

    void seekTo(int msec);

    void setLooping(boolean looping);

    void setScreenOnWhilePlaying(boolean screenOn);

    void setSurface(Surface surface);

    int getCurrentPosition();

    int getDuration();

    void setVolume(float left, float right);

    boolean isPlaying();
}
