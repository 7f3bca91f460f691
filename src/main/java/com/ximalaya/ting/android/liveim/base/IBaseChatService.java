/*
 * Read-side and listener-registration contract of a chat service, generic over its
 * message-listener type T: it reports connection state, join progress, the join data in use and
 * send-cooldown values, and lets callers add or remove join-status, APM-upload and chat-message
 * listeners.
 */
package com.ximalaya.ting.android.liveim.base;

import com.ximalaya.ting.android.liveim.lib.callback.IGetUploadApmInfoListener;
import com.ximalaya.ting.android.liveim.lib.callback.IJoinRoomStatusChangeListener;
import com.ximalaya.ting.android.liveim.lib.model.ImJoinChatRoomData;

public interface IBaseChatService<T> {
    boolean isConnected();

    boolean isInJoinProcess();

    /**
     * 当前IM正在使用的加入聊天室的数据模型
     */
    ImJoinChatRoomData getIMJoinDataInUse();

    void registerJoinStatusListener(IJoinRoomStatusChangeListener listener);

    void unregisterJoinChatStatusListener(IJoinRoomStatusChangeListener listener);

    void registerUploadApmInfoListener(IGetUploadApmInfoListener listener);

    void unregisterUploadApmInfoListener(IGetUploadApmInfoListener listener);

    void registerChatMessageListener(T listener);

    void unregisterChatMessageListener(T listener);

    int getSendMessageCdInSecond();

    long getLastSendWordMessageTimeInMillis();
}
