package com.ximalaya.ting.android.player.video.listener;

/**
 * Loads the start of a video into the video cache before it is played.
 */
public interface IVideoPreLoadManager {
    void preLoadVideo(String playUrl);
}
