package com.ximalaya.ting.android.liveav.lib.listener;

import com.ximalaya.ting.android.liveav.lib.data.StreamInfo;

import java.util.List;

/**
 * @说明 流监听
 */
public interface IStreamListener {
    /**
     * 拉流播放开始
     * @param streamId streamId
     */
    void onStreamPlaySuccess(String streamId);
    /**
     * 拉流播放失败
     * @param streamId
     */
    void onStreamPlayFailed(String streamId);
    /**
     * 流增加回调
     * @param streamList
     */
    void onStreamAdd(List<StreamInfo> streamList);

    /**
     * 流删除回调
     * @param streamList
     */
    void onStreamDelete(List<StreamInfo> streamList);

    /**
     * 流信息更新回调
     * @param streamInfo
     */
    void onStreamExtraInfoUpdate(StreamInfo streamInfo);
    /**
     * 加入房间成功回调
     *
     * @param streamInfos 流信息列表
     */
    void onLoginRoomCompletion(List<StreamInfo> streamInfos);

    /**
     * 混流中不存在的streamId List
     *
     * @param notExitStreams
     */
    void onMixNotExitStreams(List<String> notExitStreams);

    /**
     * 混流过程中拉取图片错误
     *
     */
    default void onErrorMixStreamsImage(){

    }
}
