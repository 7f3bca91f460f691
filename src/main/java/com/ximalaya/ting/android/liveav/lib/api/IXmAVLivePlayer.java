package com.ximalaya.ting.android.liveav.lib.api;

import android.view.View;

import com.ximalaya.ting.android.liveav.lib.constant.XmVideoViewMode;

/**
 * @description: 播放（混流和拉流功能）
 */
interface IXmAVLivePlayer {
    /**
     * 设置指定流的视频显示模式
     */
    boolean setViewMode(XmVideoViewMode viewMode, String streamId);

    /**
     * 更新放音量
     *
     * @param streamId 远端流id
     * @param volume   音量
     */
    boolean setPlayVolume(int volume, String streamId);

    /**
     * 更新视频的播放View
     *
     * @param streamId     流ID
     * @param playVideoView 播放显示的View
     */
    void updatePlayView(String streamId, View playVideoView);

    /**
     * 开始播放远端视频
     *
     * @param streamId       视频流ID
     * @param playVideoView 渲染控件
     */
    void startPlayVideoStream(String streamId, View playVideoView);

    /**
     * 向SDK添加播放流源，此时SDK会自拉流
     *
     * @param streamId 拉取流ID
     */
    void startPlayAudioStream(String streamId);

    /**
     * 停止对视频流进行拉流渲染（停止视频显示）
     *
     * @param streamId 远端视频id
     */
    void stopPlayVideoStream(String streamId);

    /**
     * 停止对音频流进行拉取（停止播放声音）
     *
     * @param streamId 远端音频id
     */
    void stopPlayAudioStream(String streamId);
}
