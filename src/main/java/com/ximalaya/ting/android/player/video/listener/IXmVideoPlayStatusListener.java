package com.ximalaya.ting.android.player.video.listener;

/**
 * Playback events keyed by path. Only onLoopComplete has a default body, so every other event must
 * be implemented even when a listener ignores it.
 */
public interface IXmVideoPlayStatusListener {

    /**
     * 播放开始
     *
     * @param path
     */
    void onStart(String path);

    /**
     * 播放暂停
     *
     * @param path
     * @param curPos
     * @param duration
     */
    void onPause(String path, long curPos, long duration);

    /**
     * 播放结束
     *
     * @param path 视频播放地址
     */
    void onComplete(String path, long duration);

    /**
     * 播放循环结束
     *
     * @param path 视频播放地址
     */
    default void onLoopComplete(String path, long duration) {

    }

    /**
     * 播放停止
     *
     * @param path
     * @param curPos   停止时得播放位置
     * @param duration 视频总时长
     */
    void onStop(String path, long curPos, long duration);

    /**
     * 播放中
     *
     * @param path
     * @param curPos   当前播放位置
     * @param duration 视频总时长
     */
    void onProgress(String path, long curPos, long duration);

    /**
     * 播放错误
     *
     * @param path
     * @param what
     * @param extra
     */
    void onError(String path, long what, long extra);

    /**
     * 缓冲处理开始
     *
     * @param path
     */
    void onBlockingStart(String path);

    /**
     * 缓冲处理结束
     *
     * @param path
     */
    void onBlockingEnd(String path);

    /**
     * 渲染视频帧
     *
     * @param path
     * @param firstRenderTime
     */
    void onRenderingStart(String path, long firstRenderTime);


}
