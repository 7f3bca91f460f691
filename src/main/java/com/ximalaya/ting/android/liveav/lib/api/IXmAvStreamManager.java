package com.ximalaya.ting.android.liveav.lib.api;

import com.ximalaya.ting.android.liveav.lib.data.StreamInfo;
import com.ximalaya.ting.android.liveav.lib.listener.IStreamManagerListener;

import java.util.List;

/**
 *  拉流重连自动化管理
 */
public interface IXmAvStreamManager {
    /**
     * 登录房间完成，持有StreamList
     * @param streamList
     */
    void onLoginRoomCompletion(List<StreamInfo> streamList);

    /**
     *  sdk 通知播放模块，新增流
     * @param streamList
     */
    void onStreamAdd(List<StreamInfo> streamList);

    /**
     * 新增
     * @param streamList 变更的streamlist
     * @param needStartPlayer 是否需要拉流
     */
    default void onStreamAdd(List<StreamInfo> streamList, boolean needStartPlayer) {
        // The default ignores needStartPlayer and always forwards to the one-argument overload.
        // Implementations that must skip starting playback have to override this method.
        onStreamAdd(streamList);
    }

    /**
     * 删除流
     *
     * @param streamList
     */
    void onStreamDelete(List<StreamInfo> streamList);

    /**
     * 删除流
     *
     * @param streamList
     * @param needStopPlay 是否需要停止拉流
     */
    default void onStreamDelete(List<StreamInfo> streamList, boolean needStopPlay) {
        // needStopPlay is dropped here too, so by default a deletion behaves the same whatever
        // value the flag has.
        onStreamDelete(streamList);
    }

    /**
     * 更新混流信息
     */
    void updateMixStreamInfo();

    /**
     * 播放流Manager
     * @param streamManagerListener
     */
    void setStreamManagerListener(IStreamManagerListener streamManagerListener);

    /**
     * 重连
     */
    void onReconnect();
}
