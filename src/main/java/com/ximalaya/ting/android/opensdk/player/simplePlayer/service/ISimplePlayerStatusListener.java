package com.ximalaya.ting.android.opensdk.player.simplePlayer.service;

/** Told how one simple player goes (its url given with each event). */
public interface ISimplePlayerStatusListener {
    void onSoundPrepared(String url);

    void onPlayStart(String url);

    void onPlayPause(String url);

    void onPlayStop(String url);

    void onPlayComplete(String url);

    void onSeekComplete();

    /** True when the error was handled. */
    boolean onError(int what, String msg);

    void onPlayProgress(int position, int duration);

    void onBufferingStart(String url);

    void onBufferProgress(int percent);

    void onBufferingStop();
}
