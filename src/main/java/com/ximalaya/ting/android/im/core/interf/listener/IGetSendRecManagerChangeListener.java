package com.ximalaya.ting.android.im.core.interf.listener;

import com.ximalaya.ting.android.im.core.model.SendDataMsgWrapper;
import com.ximalaya.ting.android.im.core.model.protocol.IMProtocolFrame;
import com.ximalaya.ting.android.im.core.model.sendtask.ImSendMsgTask;

/**
 * Events of the send/receive manager for its connection: time-outs, tasks to write, pushed frames
 * and reports.
 */
public interface IGetSendRecManagerChangeListener extends IIMErrUploadListener {

    void onGetSendTimeOut();

    void onGetWriteByteMsgToConn(ImSendMsgTask sendMsgTask, SendDataMsgWrapper.IWriteByteMsgCallback callback);

    void onReceivePushMessage(IMProtocolFrame frame);
}
