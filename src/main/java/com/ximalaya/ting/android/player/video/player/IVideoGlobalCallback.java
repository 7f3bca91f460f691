/*
 * Gathers the hooks the host supplies to the video player: info reporting, domain lookup, logging,
 * boolean switches for player behaviour, error dialog handling, an error callback and an OkHttp
 * Call.Factory. One instance is installed process-wide through VideoGlobalCallbackImpl, and
 * VideoPlayerInner.release reads cacheUsedVideoPlayer from it.
 */
package com.ximalaya.ting.android.player.video.player;

import com.google.android.exoplayer2.ExoPlaybackException;

import okhttp3.Call;

public interface IVideoGlobalCallback {
    /**
     * 上报相关信息
     *
     * @param title
     * @param key
     */
    void uploadInfo(String title, String key);

    /**
     * 获取domain
     *
     * @param title con,home
     * @return
     */
    String getDomain(String title);

    /**
     * 打印日志
     */
    void log(String key, String msg, String value);

    /**
     * 配置数据
     *
     * @param development 使用开发者改变得数据源
     * @param move        移动化方案改变得数据源
     * @return
     */
    boolean getBoolConfig(String development, boolean move);

    /**
     * 是否对特定响应码不进行重试
     */
    boolean noRetryResponseCode();

    /**
     * 是否进行错误处理
     */
    boolean errorHandle();

    /**
     * 是否弹出弹窗
     *
     * @return
     */
    boolean needShowErrorDialog();

    /**
     * 弹出错误弹窗
     */
    void showErrorDialog(String msg);

    /**
     * 是否显示错误视图-非弹窗
     */
    boolean needShowIcon();

    boolean useOkHttpDataSource();

    /**
     * 使用新的视频缓存策略,
     */
    boolean useNewVideoLoadControl();

    /**
     * 使用CacheEvictor的策略
     */
    boolean useXmLRUCacheEvictor();

    boolean needUsePcdn();

    /**
     * 视频缓存的秒数
     */
    int videoCacheSecond();

    boolean checkToHttps();

    boolean resetPlayerToDefault();

    boolean uploadTimeOut();

    boolean cacheVideoPlayer();

    /**
     * When this returns true and the player was stopped, VideoPlayerInner.release detaches the
     * player and hands it to VideoPlayerReuseManager instead of releasing it.
     */
    boolean cacheUsedVideoPlayer();

    boolean skipAndContinueIfSampleTooLarge();

    void onVideoErrorCallback(ExoPlaybackException error, Throwable cause, String host);

    Call.Factory getCallFactory();
}
