package com.ximalaya.ting.android.player.video.listener;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Control surface for a video player view. The three setters at the end have empty default bodies,
 * so calling them changes nothing unless an implementation overrides them.
 */
public interface IXmVideoCallback {
    /**
     * 停止引擎,清除播放资源并且不支持再次播放的
     */
    void release(boolean isCleaningTargetObject);

    /**
     * 设置播放的视频资源地址(path)
     */
    void setVideoPath(String path);

    /**
     * 设置播放的视频资源地址(path)
     */
    void setVideoURI(Uri path);

    /**
     * 开始播放
     */
    void start();

    /**
     * 暂停播放
     */
    void pause();

    /**
     * 获取视频总时长
     */
    long getDuration();

    /**
     * 获取当前播放位置
     */
    int getCurrentPosition();

    /**
     * 动态设置播放位置
     * 注意：非合成接口，需要配合暂停或者停止播放使用
     */
    void seekTo(long timeMills);

    /**
     * 设置播放位置
     * 注意：合成接口, 动态实时设置播放位置
     */
    void seekToDirectly(long timeMills);

    /**
     * 设置播放速度
     */
    void setSpeed(float speed);

    /**
     * 获取播放速度
     */
    float getSpeed();

    /**
     * 获取缓冲进度百分比
     */
    int getBufferPercentage();

    /**
     * 视频已经缓冲的总时长
     */
    long getTotalBufferedDuration();

    /**
     * 播放器是否正在播放中
     */
    boolean isPlaying();

    /**
     * 设置单个媒体资源是否循环播放。默认false只播放一次
     */
    void loop(boolean isLooping);

    /**
     * 视频的分辨率是否初始化好了能播放了
     */
    boolean isStart();

    /**
     * 速度越快占CPU越大
     * 默认清晰度（360p ,480p,720p,1080p）
     *
     * @param resolution
     */
    int setDefaultResolution(int resolution);

    /**
     * 切换清晰度（需要放在某个动作结束后立即启动改方法），
     *
     * @param resolution
     */
    void changeResolution(int resolution);

    /**
     * @return 当前清晰度（360p ,480p,720p,1080p）
     */
    int getResolution();

    /**
     * 是否是直播
     *
     * @return
     */
    boolean isLive();

    /**
     * 是否是直播
     *
     * @param isLive
     */
    void setIsLive(boolean isLive);

    /**
     * 当前是否暂停
     *
     * @return
     */
    boolean isPaused();

    /**
     * 当且仅当正在准备时,返回true ,也就是没有正常启动播放
     *
     * @return
     */
    boolean isPreparing();

    /**
     * 获取当前网络下载速度
     *
     * @return
     */
    double getNetSpeed();

    /**
     * 属于贴图,实际是获取一些指定帧（待定）
     * 获取当前画面的截图
     * 注意：这个建议开条子线程去不然会阻塞主线程
     *
     * @return
     */
    Bitmap captureBitmap();

    /**
     * 清除播放视图为空
     * 在播放视图显示的时候需要去掉当前页面的某些用户体验不好的效果
     * 举例：
     * 1.在小窗口播放中需要去掉无音频/或者音频加载失败的一些显示
     * 2.在播放中不需要去除一些需要的操作，比如全屏，退出
     */
    void clearRenderView();

    /** Volume of the video's sound, 0..1 per channel. */
    void setVolume(float leftVolume, float rightVolume);

    /**
     * Empty by default, so 403 errors reach this callback only on implementations that override
     * it.
     */
    default void setPlayErrorCallback(PlayErrorCallback playErrorCallback) {

    }

    /**
     * Empty by default, so the interceptor is stored only by implementations that override it.
     */
    default void setDataInterceptor(IVideoDataInterceptor videoDataInterceptor) {

    }


    /**
     * Empty by default. Unlike IMediaPlayer.setContentId, implementations are not forced to handle
     * it.
     */
    default void setContentId(long contentId) {

    }

}
