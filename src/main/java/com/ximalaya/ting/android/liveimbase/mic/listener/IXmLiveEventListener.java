package com.ximalaya.ting.android.liveimbase.mic.listener;

import com.ximalaya.ting.android.liveimbase.micmessage.constants.UserMicType;

/**
 * Events of the RTC service's connections: chat-room status, the AV room's publishing, network
 * quality, sound level and errors.
 */
public interface IXmLiveEventListener {
    void onChatRoomStatusChanged(int connectStatus, String msg);

    void onError(int errorType, int errCode, String errMsg);

    void onDisconnect();

    void onKickOut();

    void onReconnect();

    void onPublishSuccess();

    void onPushNetworkQuality(int quality, float videoLoss, int rtt);

    void onPlayNetworkQuality(int quality, float videoLoss, int rtt);

    /**
     * Network quality of a user in the AV room; optional.
     */
    default void onNetworkQuality(String userId, int txQuality, int rxQuality) {
    }

    void onCaptureSoundLevel(int soundLevel);

    /**
     * Extra info published with the user's stream when the user goes on the mic.
     */
    String buildPublishStreamExtraInfo(UserMicType userMicType);

    void onRecvMediaSideInfo(String info);

    /**
     * The captured voice's activity state changed; optional.
     */
    default void onCapturedVoiceVADStateUpdate() {
    }
}
