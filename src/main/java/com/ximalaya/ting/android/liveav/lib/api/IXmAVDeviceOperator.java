package com.ximalaya.ting.android.liveav.lib.api;

import com.ximalaya.ting.android.liveav.lib.constant.VideoBeautifyType;

/**
 * @description: 设备控制
 */
interface IXmAVDeviceOperator {

    /**
     * 暂停SDK所有设备
     */
    void pauseModule();

    /**
     * 恢复SDK所有设备
     */
    void resumeModule();

    /**
     * 开启关闭摄像头
     *
     * @param isEnable
     */
    void enableCamera(boolean isEnable);

    /**
     * 获取当前摄像头开启状态
     *
     * @return
     */
    boolean getCameraEnabled();

    /**
     * 前后摄像头切换
     *
     * @param isEnable
     */
    void enableCameraFront(boolean isEnable);

    /**
     * 获取当前前置摄像头状态
     *
     * @return
     */
    boolean getCameraFrontEnabled();

    /**
     * 打开关闭预览镜像功能
     *
     * @param isEnable
     */
    void enablePreviewMirror(boolean isEnable);

    /**
     * 预览镜像功能是否开启
     *
     * @return
     */
    boolean getPreviewMirrorEnabled();

    /**
     * 开关扬声器
     *
     * @param isEnable
     */
    void enableSpeaker(boolean isEnable);

    /**
     * 扬声器状态
     *
     * @return
     */
    boolean getSpeakerEnabled();

    /**
     * 开关麦克风
     *
     * @param isEnable
     */
    void enableMic(boolean isEnable);

    /**
     * 麦克风开启状态
     *
     * @return
     */
    boolean getMicEnabled();

    /**
     * 发布中关闭麦克风
     *
     * @param isEnable
     */
    boolean enableMicOffPublish(boolean isEnable);

    /**
     * 设置视频镜像模式
     *
     * @param mode 镜像模式
     * @return 操作结果
     */
    boolean setVideoMirrorMode(int mode ); 

    /**
     * 开启噪音抑制
     *
     * @param isEnable
     */
    void enableNoiseSuppress(boolean isEnable);

    /**
     * 当前设备麦克风噪音抑制
     *
     * @return
     */
    boolean getNoiseSuppressEnabled();

    /**
     * 启用自动音量控制
     *
     * @param isEnable
     */
    void enableAGC(boolean isEnable);

    /**
     * 自动音量控制状态
     *
     * @return
     */
    boolean getAGCEnabled();

    /**
     * 启用声学回音消除
     *
     * @param isEnable
     */
    void enableAEC(boolean isEnable);

    /**
     * 获取声学回音消除状态
     *
     * @return
     */
    boolean getAECEnabled();

    /**
     * 启用不连续传输（DTX）
     *
     * @param isEnable
     */
    void enableDTX(boolean isEnable);

    /**
     * 启用耳机声学回声消除
     *
     * @param isEnable
     */
    void enableHeadsetAEC(boolean isEnable);

    /**
     * 获取耳机声学回声消除开启状态
     *
     * @return
     */
    boolean getHeadsetAECEnabled();

    /**
     * 设置系统音量外设
     *
     * @param mode
     */
    void setAudioDeviceMode(int mode);

    /**
     * 获取当前音量外设
     *
     * @return
     */
    int getCurrentAudioDeviceMode();

    /**
     * 设置音频源
     *
     * @param mode
     * @param repeatCount
     */
    void setAudioSource(int mode, int repeatCount);

    /**
     * 启用辅助播放音频进行推流
     *
     * @param enable
     */
    void enableAux(boolean enable);

    /**
     * 设置辅助音频混音音量
     *
     * @param volume
     */
    void setAuxVolume(int volume);

    /**
     * 设置采集音量
     *
     * @param volume
     */
    void setCaptureVolume(int volume);

    /**
     * 启用耳返回环监测
     *
     * @param enable
     */
    void enableLoopback(boolean enable);

    /**
     * 设置耳返音量
     *
     * @param volume
     */
    void setLoopbackVolume(int volume);

    /**
     * 耳返回环监测状态
     *
     * @return
     */
    boolean getLoopbackEnabled();

    /**
     * 开始播放低延时流（超低延时流专用）
     *
     * @return
     */
    boolean startPlayFlvStreamCdnOnly(String url);

    /**
     * 结束播放低延时流（超低延时流专用）
     *
     * @return
     */
    boolean stopPlayingFlvStream();

    /**
     * 配置播放低延时流（超低延时流专用）
     *
     * @param netLimit 网络抖动缓存
     * @param internalCache 网络播放缓存
     */
    void setRecvBufferLevelLimit(int netLimit, int internalCache);

    /**
     * 美颜
     *
     * @param videoBeautifyType
     */
    void enableCameraBeautify(VideoBeautifyType videoBeautifyType);

    /**
     * 获取美颜状态
     *
     * @return
     */
    VideoBeautifyType getCameraBeautifyEnabled();

    /**
     * 开启麦克风音量采样
     *
     * @param isEnable
     */
    void enableCaptureSoundLevel(boolean isEnable);

    /**
     * 获取麦克风音量采样
     *
     * @return 音量
     */
    int getCaptureSoundLevel();

    /**
     * 自定义视频滤镜
     */
    <T> void setVideoFilterFactory(T factory, int bufferType);
}
