/*
 * Contract for a chat-room connection pair. It covers configuration, setting and reading the join
 * data, login, request and notify sending, leaving the room, closing and release. Registered pair
 * listeners receive login failures, incoming room messages, login status changes and network APM
 * records.
 */
package com.ximalaya.ting.android.liveim.lib.connpair;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.liveim.lib.callback.EnterChatRoomResultCallback;
import com.ximalaya.ting.android.liveim.lib.callback.ILiveRequestResultCallBack;
import com.ximalaya.ting.android.liveim.lib.callback.LeaveChatRoomResultCallback;
import com.ximalaya.ting.android.liveim.lib.connconfig.IChatConnectConfig;
import com.ximalaya.ting.android.liveim.lib.constants.IMLiveConnStatus;
import com.ximalaya.ting.android.liveim.lib.model.ImJoinChatRoomData;

public interface IConnectionPair {

    void setConnConfig(IChatConnectConfig config);

    void startLogin(EnterChatRoomResultCallback callback);

    void closeConnection();

    boolean isJoinProcessing();

    /**
     * This check is separate from isJoinProcessing, which reports whether a join is still under
     * way.
     */
    boolean isConnected();

    /**
     * 离开聊天室
     */
    public void leaveChatRoom(final LeaveChatRoomResultCallback leaveChatRoomResultCallback);

    <T extends Message, K extends Message> void sendIMRequest(long cmdId, T refMessage, final ILiveRequestResultCallBack<K> callback);

    /**
     * 向聊天室发送Notify类型消息（无回包）
     */
    void sendIMNotify(long cmdID, Message refMessage, final ILiveRequestResultCallBack<Boolean> callback);

    void addPairListener(IConnectionPairListener ConnectionPairListener);

    void removePairListener(IConnectionPairListener ConnectionPairListener);

    /**
     * Callbacks delivered to listeners added through addPairListener and removed through
     * removePairListener.
     */
    interface IConnectionPairListener {
        void onLoginFail();

        /**
         * Receives each new room message both as the decoded Message and as a String.
         */
        void handleGetNewChatRoomMsg(Message commMsg, String message);

        void onLoginStatusChanged(long roomId, long userId, IMLiveConnStatus status, String msg);

        void onUploadIMNetApmInfo(ConnPairApmInfo apmInfo);
    }

    /**
     * A narrower listener that receives only APM records, with the same signature as the one in
     * IConnectionPairListener.
     */
    interface IIMConnPairApmErrUploadListener {
        void onUploadIMNetApmInfo(ConnPairApmInfo apmInfo);
    }

    void release();

    ImJoinChatRoomData getIMJoinDataInUse();

    /**
     * Sets the join parameters. getIMJoinDataInUse reads back the join data currently held.
     */
    void setJoinData(ImJoinChatRoomData joinRoomInParam);
}
