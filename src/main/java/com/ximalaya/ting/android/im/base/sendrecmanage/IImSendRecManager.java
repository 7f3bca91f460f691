/*
 * Contract for the component that turns outgoing IM messages into send tasks, receives raw bytes
 * from the connection, tracks connection state, and reports its events to registered listeners.
 * stop halts the active work, and release also tears down the manager's internal wiring.
 */
package com.ximalaya.ting.android.im.base.sendrecmanage;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.im.base.interf.connect.ISendMessageCallback;
import com.ximalaya.ting.android.im.base.interf.listener.IGetSendRecManagerChangeListener;
import com.ximalaya.ting.android.im.core.model.ByteDataMessage;

public interface IImSendRecManager {

    void stop();

    void release();

    void addManagerChangeListener(IGetSendRecManagerChangeListener pListener);

    void removeManagerChangeListener(IGetSendRecManagerChangeListener pListener);

    <T extends Message,K extends Message> void sendImRequestMessage(long pSvrMsgId, T pMessage,
                                                                boolean isNeedDefaultAck, ISendMessageCallback<K> pMessageCallback);

    void onReceiveByteMsg(ByteDataMessage pByteDataMessage);

    void onConnStateChanged(int pState, String pDesc);
}
