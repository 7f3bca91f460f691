/*
 * Contract for connection policy, namely the close-directly flag and the front and back heartbeat
 * values, and for the chat room join and leave exchanges performed over a given connection, with
 * results delivered through callbacks.
 */
package com.ximalaya.ting.android.liveim.lib.connconfig;

import com.ximalaya.ting.android.im.core.IXmBaseConnection;
import com.ximalaya.ting.android.im.core.interf.IRequestResultCallBack;
import com.ximalaya.ting.android.im.core.interf.connect.IJoinResultCallBack;
import com.ximalaya.ting.android.liveim.lib.model.ImJoinChatRoomData;

public interface IChatConnectConfig {
    boolean isCloseConnDirectly();

    int getHeartBeatFrontTime();

    int getHeartBeatBackTime();

    void doIMBusinessJoin(IXmBaseConnection judgeConnection, boolean recreateConnection, ImJoinChatRoomData joinData,
                          final IJoinResultCallBack callBack);
    void sendRoomLeaveReq(IXmBaseConnection judgeConnection, final IRequestResultCallBack requestResultCallBack);
}
