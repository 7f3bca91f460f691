package com.ximalaya.ting.android.im.base.interf.listener;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.im.base.model.SendDataMsgWrapper;
import com.ximalaya.ting.android.im.core.interf.listener.IIMErrUploadListener;

/**
 * Events of the send/receive manager of a connection: time-outs, messages to write, pushed
 * messages and reports.
 */
public interface IGetSendRecManagerChangeListener extends IIMErrUploadListener {

    void onGetSendTimeOut();

    void onGetWriteByteMsgToConn(Message message, SendDataMsgWrapper.IWriteByteMsgCallback callback);

    void onReceivePushMessage(Message pushMessage, String msgType);
}
