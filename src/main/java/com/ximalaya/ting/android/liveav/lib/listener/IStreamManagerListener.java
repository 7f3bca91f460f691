package com.ximalaya.ting.android.liveav.lib.listener;

import android.view.View;

import com.ximalaya.ting.android.liveav.lib.data.StreamInfo;

/**
 * @说明 流管理回调 给 view 层用的
 */
public interface IStreamManagerListener {
    /**
     * 开始播放远端拉流
     * @param streamInfo
     */
    void onStreamStartPlay(StreamInfo streamInfo);

    /**
     * 停止播放远端拉流
     * @param streamInfo
     */
    void onStreamStopPlay(StreamInfo streamInfo);

    /**
     * 播放失败
     * @param streamInfo
     */
    void onStreamPlayFailed(StreamInfo streamInfo);


    /**
     * 更新链接的用户额外信息
     * @param streamInfo
     */
    void onStreamExtraInfoUpdate(StreamInfo streamInfo);

    /**
     * 是否禁止自动播放新增的流
     * @return
     */
    boolean isForbidAutoStreamPlay();

    /**
     * 获取渲染 View 用于拉视频流时候使用
     * @param streamInfo
     * @return
     */
    View getRenderViewByStreamInfo(StreamInfo streamInfo);
}
