/*
 * Playback callbacks an IXmMediaPlayer delivers to the listener given through
 * setMediaPlayerListener.
 */
package com.ximalaya.ting.android.liveav.lib.listener;

/**
 * Playback events of a media player.
 */
public interface IMediaPlayerListener {
    void onPlayStart();

    void onPlayPause();

    void onPlayResume();

    void onPlayStop();

    void onPlayEnd();

    void onPlayError(int code);

    void onSeekComplete(int code, long millisecond);
}
