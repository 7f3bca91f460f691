/*
 * Callbacks for a video's play lifecycle, each keyed by the media path: start, pause, stop,
 * completion, loop completion, errors, progress, first render, and blocking start and end. Only
 * onLoopComplete has an empty default.
 */
package com.ximalaya.ting.android.xmplaysdk.video.player;

public interface IVideoPlayStatusListener {
    void onBlockingEnd(String path);

    void onBlockingStart(String path);

    void onComplete(String path, long duration);

    void onError(String path, long what, long extra);

    default void onLoopComplete(String path, long duration) {
    }

    void onPause(String path, long curPos, long duration);

    void onProgress(String path, long curPos, long duration);

    void onRenderingStart(String path, long firstRenderTime);

    void onStart(String path);

    void onStop(String path, long curPos, long duration);
}
