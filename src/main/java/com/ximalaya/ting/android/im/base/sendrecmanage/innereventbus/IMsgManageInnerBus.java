package com.ximalaya.ting.android.im.base.sendrecmanage.innereventbus;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.im.base.interf.connect.IConnStateChangeCallback;
import com.ximalaya.ting.android.im.base.interf.connect.IReceiveByteMsgCallback;
import com.ximalaya.ting.android.im.base.model.ImSendMsgTask;
import com.ximalaya.ting.android.im.base.model.SendDataMsgWrapper;
import com.ximalaya.ting.android.im.core.interf.listener.IIMErrUploadListener;
import com.ximalaya.ting.android.im.core.model.apm.ImNetApmInfo;
import com.ximalaya.ting.android.im.core.model.errinfo.IMErrUploadInfo;

import java.util.List;

/**
 * Internal bus of the send/receive modules of one connection: the write queue, the confirm map,
 * the time-out monitor and the parse centre talk to each other only through it.
 */
public interface IMsgManageInnerBus {

    void changeImConnState(int state, String stateRemark);

    void registerStateChangeListener(IConnStateChangeCallback listener);

    void unRegisterStateChangeListener(IConnStateChangeCallback listener);

    void sendMsgToConnection(Message message, SendDataMsgWrapper.IWriteByteMsgCallback listener);

    void registerSendMsgToConnListener(ISendMsgToConnListener listener);

    void unRegisterSendMsgToConnListener(ISendMsgToConnListener listener);

    void addGetNewSendTaskListener(IGetNewSendTaskListener listener);

    void removeGetNewSendMsgListener(IGetNewSendTaskListener listener);

    void moveWrittedTaskToConfirmDeque(ImSendMsgTask task);

    void addGetWrittedTaskListener(IGetWrittedTaskListener listener);

    void removeGetWrittedMsgListener(IGetWrittedTaskListener listener);

    void reportSendTaskTimeOut(long token);

    void addGetTaskTimeOutListener(IGetTaskTimeOutListener listener);

    void removeGetTaskTimeOutListener(IGetTaskTimeOutListener listener);

    void registerReceiveByteMsgListener(IReceiveByteMsgCallback callback);

    void unRegisterReceiveByteMsgListener(IReceiveByteMsgCallback callback);

    void dispatchParsedContentMsg(long token, Message protoBufferMsg, int code);

    void addReceiveContentMessageListener(IReceiveContentMessageListener listener);

    void removeReceiveContentMessageListener(IReceiveContentMessageListener listener);

    void dispatchParsedPushMsg(Message protoBufferMsg, String eventType);

    void addReceivePushMessageListener(IReceivePushMessageListener listener);

    void removeReceivePushMessageListener(IReceivePushMessageListener listener);

    void requestRetrySendTask(List<ImSendMsgTask> retryTasks, int state, String stateInfo);

    void addGetRetrySendTaskListener(IGetRetrySendTaskListener listener);

    void removeGetRetrySendTaskListener(IGetRetrySendTaskListener listener);

    void uploadIMErrInfo(IMErrUploadInfo errInfo);

    void uploadApmInfo(ImNetApmInfo apmInfo);

    void registerIMErrInfoListener(IIMErrUploadListener callback);

    void unRegisterIMErrInfoListener(IIMErrUploadListener callback);

    interface ISendMsgToConnListener {
        void onSendmsgToConn(Message message, SendDataMsgWrapper.IWriteByteMsgCallback callback);
    }

    interface IGetNewSendTaskListener {
        void onGetNewImSendMsg(ImSendMsgTask task);
    }

    interface IGetWrittedTaskListener {
        void onGetNewWrittedMsg(ImSendMsgTask task);
    }

    interface IGetTaskTimeOutListener {
        void onGetTaskTimeOut(long token);
    }

    interface IReceiveContentMessageListener {
        void onReceiveMessage(long token, Message message, int code);
    }

    interface IReceivePushMessageListener {
        void onReceivePushMessage(Message message, String msgType);
    }

    interface IGetRetrySendTaskListener {
        void onGetRetrySendTask(List<ImSendMsgTask> tasks, int errCode, String errMsg);
    }
}
