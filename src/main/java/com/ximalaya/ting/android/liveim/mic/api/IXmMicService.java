/*
 * Combines the client, audio/video, single-room and multi-room mic interfaces into one service
 * that the app uses for co-hosting inside a live room. On top of the inherited calls it adds an
 * event listener, setup and teardown, playback of other users' streams, and mix-stream layout
 * updates.
 */
package com.ximalaya.ting.android.liveim.mic.api;

import android.app.Application;

import com.ximalaya.ting.android.liveav.lib.api.IXmAVService;
import com.ximalaya.ting.android.liveav.lib.api.IZegoSoLoader;
import com.ximalaya.ting.android.liveav.lib.data.IMUser;
import com.ximalaya.ting.android.liveav.lib.data.InitConfig;
import com.ximalaya.ting.android.liveav.lib.data.StreamInfo;
import com.ximalaya.ting.android.liveav.lib.listener.IXmLiveDataCallBack;
import com.ximalaya.ting.android.liveim.base.IClientService;
import com.ximalaya.ting.android.liveim.mic.listener.IXmMicEventListener;

import java.util.List;

/**
 * Description SDK公开给APP的接口，直播间内连麦接口
 **/
public interface IXmMicService extends IClientService, IXmAVService, IXmSingleRoomMicService, IXmMultiRoomMicService {

    /**
     * 设置事件回调接口
     * @param eventListener
     */
    void setXmMicEventListener(IXmMicEventListener eventListener);

    /**
     * Set-up entry that takes the app id, Application, InitConfig and a so-library loader; its
     * outcome is reported as an Integer through callBack.
     */
    void init(int appId, Application application, InitConfig initConfig, IZegoSoLoader soLoader, IXmLiveDataCallBack<Integer> callBack);

    /**
     * Redeclared from an inherited interface so that it is listed beside init.
     */
    @Override
    void unInit();

    /**
     * 开始播放其他连麦流
     * @param streamInfos 要播放的流的信息
     */
    void startPlayOtherStreams(List<StreamInfo> streamInfos);

    /**
     * Counterpart of startPlayOtherStreams for the given stream list.
     */
    void stopPlayOtherStreams(List<StreamInfo> streamInfos);

    /**
     * 更新混流信息
     */
    void updateMixStreamInfo();

    /**
     * 使用当前的混流布局模式
     */
    void useCurrentMixLayoutMode();

    /**
     * Returns the users currently on the mic as IMUser entries.
     */
    List<IMUser> getConnectedUsers();

}
