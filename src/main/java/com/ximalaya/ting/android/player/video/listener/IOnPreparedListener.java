package com.ximalaya.ting.android.player.video.listener;

/**
 * Asked by a video view once its video is prepared.
 */
public interface IOnPreparedListener {
    /** Whether the prepared video shall play in a loop. */
    boolean loop();
}
