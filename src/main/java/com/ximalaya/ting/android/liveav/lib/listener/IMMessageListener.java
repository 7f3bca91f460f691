package com.ximalaya.ting.android.liveav.lib.listener;

import com.ximalaya.ting.android.liveav.lib.data.IMRoomMessage;
import com.ximalaya.ting.android.liveav.lib.data.IMUserState;

/**
 * Messages of the AV room itself: users coming and going, room messages, custom commands, the
 * online count and the users' network quality.
 */
public interface IMMessageListener {
    void onUserUpdate(IMUserState[] userStates, int type);

    void onRecvRoomMessage(String roomId, IMRoomMessage[] messages);

    void onRecvCustomCommand(String userId, String userName, String content, String roomId);

    void onUpdateOnlineCount(String roomId, int count);

    void onNetworkQuality(String userId, int txQuality, int rxQuality);
}
