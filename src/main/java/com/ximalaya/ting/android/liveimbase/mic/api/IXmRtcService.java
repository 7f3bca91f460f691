package com.ximalaya.ting.android.liveimbase.mic.api;

import android.app.Application;

import com.ximalaya.ting.android.liveav.lib.api.IXmAVService;
import com.ximalaya.ting.android.liveav.lib.api.IZegoSoLoader;
import com.ximalaya.ting.android.liveav.lib.constant.Role;
import com.ximalaya.ting.android.liveav.lib.data.InitConfig;
import com.ximalaya.ting.android.liveav.lib.listener.IXmInitCompletionCallback;
import com.ximalaya.ting.android.liveim.base.IClientService;
import com.ximalaya.ting.android.liveim.base.ILoginService;
import com.ximalaya.ting.android.liveimbase.mic.listener.IXmLiveEventListener;

/**
 * The voice room's RTC service: the chat-room connection, the mic-seat signalling and the AV room
 * on Zego or Agora, linked so that going on the mic publishes and leaving it stops.
 */
public interface IXmRtcService extends IClientService, ILoginService, IXmAVService, IXmSingleRoomMicService {
    void initImListener();

    void syncMicStatus();

    void init(int rtcProviderType, Application application, InitConfig initConfig, IZegoSoLoader zegoSoLoader, IXmInitCompletionCallback completionCallBack);

    void setInitConfig(InitConfig initConfig);

    void setRole(Role role);

    void setMixId(String mixId);

    void useCurrentMixLayoutMode();

    void updateNickname(String nickname);

    void bindConnectionService(IClientService connectionService);

    void setXmLiveEventListener(IXmLiveEventListener xmLiveEventListener);

    void startPublishOnAuxChannelForBgm();
}
