/*
 * Keeps one IVideoGlobalCallback in a static field; the getter returns null until the setter runs,
 * and each later set replaces the previous value.
 */
package com.ximalaya.ting.android.player.video.player;

public class VideoGlobalCallbackImpl {
    private static IVideoGlobalCallback sVideoGlobalCallback;

    public static void setVideoGlobalCallback(IVideoGlobalCallback videoGlobalCallback) {
        sVideoGlobalCallback = videoGlobalCallback;
    }

    public static IVideoGlobalCallback getVideoGlobalCallback() {
        return sVideoGlobalCallback;
    }
}
