package com.ximalaya.ting.android.liveim.mic.listener;

import com.ximalaya.ting.android.liveav.lib.data.MixStreamLayoutInfo;
import com.ximalaya.ting.android.liveav.lib.data.StreamInfo;
import com.ximalaya.ting.android.liveav.lib.listener.IXmLiveDataCallBack;
import com.ximalaya.ting.android.liveim.micmessage.entity.MicStatus;

import java.util.List;

/**
 * Room-wide events of the mic service: the AV room's state, sound level, network quality and
 * errors, and the mic's open state.
 */
public interface IXmMicEventListener {
    /**
     * The AV engine must be set up before the user can go on the mic; answer true once it is.
     */
    void onInitNeeded(IXmLiveDataCallBack<Boolean> callBack);

    void onMicStatusChanged(MicStatus status, boolean isQueryResult);

    MixStreamLayoutInfo[] getMicMixStreamInfo(StreamInfo publisher, List<StreamInfo> players);

    void onCaptureSoundLevel(int level);

    void onStreamPlaySuccess(String streamId);

    void onStreamExtraInfoUpdate(StreamInfo info);

    boolean isForbidAutoStreamPlay();

    void onError(int result, int errType, String errMsg);

    void onKickOut();

    void onRecvMediaSideInfo(String sideInfo);

    void onDisconnect();

    void onReconnect();

    void onMixStreamFailed(int error);

    void onNetworkQuality(int errCode, float lossRate, int delay);
}
