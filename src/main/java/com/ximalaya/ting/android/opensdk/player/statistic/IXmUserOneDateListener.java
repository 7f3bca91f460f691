package com.ximalaya.ting.android.opensdk.player.statistic;

/** Counts the user's listening of the day from the player's events. */
public interface IXmUserOneDateListener {
    void onSoundSwitch();

    void onPlayStart(int progress, boolean taskBackground);

    void onPlayStop();

    void onSeekComplete(int progress);

    void onPlayProgress(int progress, int totalLength, boolean taskBackground);

    void release();
}
