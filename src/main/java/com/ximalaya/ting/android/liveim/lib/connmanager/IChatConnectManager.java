/*
 * Contract for a chat room connection manager: it must be initialized with a context and config,
 * then joins, leaves or exits a room, and sends requests that expect a typed reply or notifies
 * that report a Boolean. Callers can query connection and join state and the join data in use, and
 * register listeners for status changes, pushed protobuf messages and network quality info.
 * release ends the manager's use of its connection.
 */
package com.ximalaya.ting.android.liveim.lib.connmanager;

import android.content.Context;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.liveim.lib.IConnectLogger;
import com.ximalaya.ting.android.liveim.lib.callback.EnterChatRoomResultCallback;
import com.ximalaya.ting.android.liveim.lib.callback.IGetChatRoomStatusChangeListener;
import com.ximalaya.ting.android.liveim.lib.callback.IGetNewChatRoomProtoMsgListener;
import com.ximalaya.ting.android.liveim.lib.callback.IGetUploadApmInfoListener;
import com.ximalaya.ting.android.liveim.lib.callback.ILiveRequestResultCallBack;
import com.ximalaya.ting.android.liveim.lib.callback.LeaveChatRoomResultCallback;
import com.ximalaya.ting.android.liveim.lib.connconfig.IChatConnectConfig;
import com.ximalaya.ting.android.liveim.lib.model.ImJoinChatRoomData;

public interface IChatConnectManager {
    /**
     * In BaseConnectManager this builds the connection, so it must precede join, leave, exit and
     * the send calls.
     */
    void init(Context appContext, IChatConnectConfig chatConnectConfig);
    void joinChatRoom(ImJoinChatRoomData imJoinChatRoomData, EnterChatRoomResultCallback enterChatRoomResultCallback);

    void leaveChatRoom(LeaveChatRoomResultCallback leaveChatRoomResultCallback);

    void exitChatRoom(long roomId);

    <T extends Message> void sendIMMessage(long roomId, Message data, ILiveRequestResultCallBack<T> requestResultCallBack);

    /**
     * The Boolean reply only signals that the notify was sent; no server response is decoded.
     */
    void sendIMNotify(long roomId, Message data, ILiveRequestResultCallBack<Boolean> requestResultCallBack);

    boolean isConnected();

    boolean isJoinProcessing();

    /**
     * In BaseConnectManager this comes from the connection and is null before init.
     */
    ImJoinChatRoomData getIMJoinDataInUse();

    void registerChatRoomStatusListener(IGetChatRoomStatusChangeListener chatRoomStatusListener);

    void unregisterChatRoomStatusListener(IGetChatRoomStatusChangeListener chatRoomStatusListener);

    void registerGetNewProtoMsgListener(IGetNewChatRoomProtoMsgListener newChatRoomProtoMsgListener);

    void unregisterGetNewProtoMsgListener(IGetNewChatRoomProtoMsgListener newChatRoomProtoMsgListener);

    void registerGetApmInfoListener(IGetUploadApmInfoListener getApmInfoListener);

    void unregisterGetApmInfoListener(IGetUploadApmInfoListener getApmInfoListener);

    void setLogger(IConnectLogger logger);

    void setConnConfig(IChatConnectConfig chatConnectConfig);

    void release();
}
