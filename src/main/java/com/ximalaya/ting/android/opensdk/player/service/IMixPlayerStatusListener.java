package com.ximalaya.ting.android.opensdk.player.service;

/** Told how the mix player (sounds mixed over the track: ambience, background) goes. */
public interface IMixPlayerStatusListener {
    void onMixStart();

    void onMixPause();

    void onMixStop();

    void onMixComplete();

    /** One sound (by its key) of the mix ended. */
    void onMixSoundComplete(double key);

    void onMixProgressUpdate(int progress);

    void onMixError(String source, int what, String msg);

    void onMixStatusChanged(double key, boolean isPlaying, String state, long position);

    default void notifyMixProgressChanged(double key, int position, int duration) {
    }

    default void onMixTrackCleared() {
    }
}
