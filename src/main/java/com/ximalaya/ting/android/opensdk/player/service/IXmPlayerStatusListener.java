package com.ximalaya.ting.android.opensdk.player.service;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;

/**
 * Playback status callbacks. The rendering, size and rotation methods have empty defaults, so
 * audio-only listeners need not implement them.
 */
public interface IXmPlayerStatusListener {

    /**
     * 声音准备播放播放，在播放器准备好之后会回调
     */
    void onSoundPrepared();

    /**
     * 声音切换,从声音A切换到声音B
     *
     * @param lastModel       上一个声音的Model
     * @param curModel        当前声音的Model
     */
    void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel);

    void onBufferingStart();

    void onBufferingStop();

    /**
     * 缓存进度变回
     *
     * @param percent 百分比
     */
    void onBufferProgress(int percent);

    /**
     * 播放进度
     *
     * @param position 当前进度
     * @param duration 总进度
     */
    void onPlayProgress(int position, int duration);

    void onPlayStart();

    void onPlayPause();

    void onPlayStop();

    /**
     * 播放出错
     *
     * @param exception 异常类
     */
    boolean onError(XmPlayerException exception);

    void onSoundPlayComplete();

    default void onRenderingStart(){}

    default void onVideoSizeChanged(int width, int height){}

    default void onRotationChanged(int rotation){}
}
