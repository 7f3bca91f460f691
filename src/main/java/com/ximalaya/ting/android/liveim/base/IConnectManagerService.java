/*
 * Contract for the object that owns the chat connection manager: it joins and leaves rooms, sends
 * messages and notifies through ISendMessageService, exposes the manager, accepts a logger and a
 * connection config, and lets others wait for the manager through addConnectionCreateCallback.
 */
package com.ximalaya.ting.android.liveim.base;

import com.ximalaya.ting.android.liveim.base.callback.IJoinChatRoomCallback;
import com.ximalaya.ting.android.liveim.base.model.JoinChatRoomConfig;
import com.ximalaya.ting.android.liveim.lib.IConnectLogger;
import com.ximalaya.ting.android.liveim.lib.callback.LeaveChatRoomResultCallback;
import com.ximalaya.ting.android.liveim.lib.connconfig.IChatConnectConfig;
import com.ximalaya.ting.android.liveim.lib.connmanager.IChatConnectManager;

public interface IConnectManagerService extends ISendMessageService, IClientService {
    void joinChatRoom(JoinChatRoomConfig joinChatRoomConfig, IJoinChatRoomCallback joinCallback);

    void leaveChatRoom(LeaveChatRoomResultCallback callback);

    void release();

    void addConnectionCreateCallback(IConnectionCreateCallback createCallback);

    IChatConnectManager getConnectManager();

    void setLogger(IConnectLogger connectLogger);

    void setConnConfig(IChatConnectConfig config);
}
