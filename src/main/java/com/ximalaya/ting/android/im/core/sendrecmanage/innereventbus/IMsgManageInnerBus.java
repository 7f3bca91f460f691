/*
 * Declares the hub through which the send and receive parts of an IM connection reach each other.
 * Most features come as an announce method plus an add/register and remove/unRegister pair, and
 * each listener interface has one callback that takes that announce method's arguments. For
 * example, dispatchParsedPushMsg(frame) matches
 * IReceivePushMessageListener.onReceivePushMessage(frame). By the method names, a task goes out
 * through sendMsgToConnection, is moved to the confirm deque once written, can be reported as
 * timed out by its request id, and can be handed back for a retry.
 */
package com.ximalaya.ting.android.im.core.sendrecmanage.innereventbus;

import com.ximalaya.ting.android.im.core.constants.IMConnectionStatus;
import com.ximalaya.ting.android.im.core.interf.connect.IConnStateChangeCallback;
import com.ximalaya.ting.android.im.core.interf.connect.IReceiveByteMsgCallback;
import com.ximalaya.ting.android.im.core.interf.listener.IIMErrUploadListener;
import com.ximalaya.ting.android.im.core.model.SendDataMsgWrapper;
import com.ximalaya.ting.android.im.core.model.apm.ImNetApmInfo;
import com.ximalaya.ting.android.im.core.model.errinfo.IMErrUploadInfo;
import com.ximalaya.ting.android.im.core.model.protocol.IMProtocolFrame;
import com.ximalaya.ting.android.im.core.model.sendtask.ImSendMsgTask;

import java.util.List;

/**
 * Internal bus of the send/receive modules of one connection: the write queue, the confirm map,
 * the time-out monitor and the parse centre talk to each other only through it.
 */
public interface IMsgManageInnerBus {

    void changeImConnState(IMConnectionStatus state, String connName);

    void registerStateChangeListener(IConnStateChangeCallback listener);

    void unRegisterStateChangeListener(IConnStateChangeCallback listener);

    /**
     * writeResult goes along with the task, so ISendMsgToConnListener.onSendmsgToConn receives
     * both.
     */
    void sendMsgToConnection(ImSendMsgTask sendTask, SendDataMsgWrapper.IWriteByteMsgCallback writeResult);

    void registerSendMsgToConnListener(ISendMsgToConnListener listener);

    void unRegisterSendMsgToConnListener(ISendMsgToConnListener listener);

    /**
     * The matching remove method is removeGetNewSendMsgListener, not removeGetNewSendTaskListener.
     */
    void addGetNewSendTaskListener(IGetNewSendTaskListener listener);

    void removeGetNewSendMsgListener(IGetNewSendTaskListener listener);

    void moveWrittedTaskToConfirmDeque(ImSendMsgTask sendTask);

    void addGetWrittedTaskListener(IGetWrittedTaskListener listener);

    void removeGetWrittedMsgListener(IGetWrittedTaskListener listener);

    /**
     * Only the request id is passed on, so a listener must find the task by that id itself.
     */
    void reportSendTaskTimeOut(long requestId);

    void addGetTaskTimeOutListener(IGetTaskTimeOutListener listener);

    void removeGetTaskTimeOutListener(IGetTaskTimeOutListener listener);

    void registerReceiveByteMsgListener(IReceiveByteMsgCallback listener);

    void unRegisterReceiveByteMsgListener(IReceiveByteMsgCallback listener);

    void dispatchParsedContentMsg(IMProtocolFrame frame);

    void addReceiveContentMessageListener(IReceiveContentMessageListener listener);

    void removeReceiveContentMessageListener(IReceiveContentMessageListener listener);

    void dispatchParsedPushMsg(IMProtocolFrame frame);

    void addReceivePushMessageListener(IReceivePushMessageListener listener);

    void removeReceivePushMessageListener(IReceivePushMessageListener listener);

    /**
     * One errCode and errMsg go with the whole list, so every task in it shares the same failure
     * reason.
     */
    void requestRetrySendTask(List<ImSendMsgTask> msgTaskList, int errCode, String errMsg);

    void addGetRetrySendTaskListener(IGetRetrySendTaskListener listener);

    void removeGetRetrySendTaskListener(IGetRetrySendTaskListener listener);

    /**
     * Error reports and APM records both reach IIMErrUploadListener listeners, which are
     * registered below.
     */
    void uploadIMErrInfo(IMErrUploadInfo errInfo);

    void uploadApmInfo(ImNetApmInfo apmInfo);

    void registerIMErrInfoListener(IIMErrUploadListener listener);

    void unRegisterIMErrInfoListener(IIMErrUploadListener listener);

    /**
     * Nested listener interfaces; each has one callback, as described above.
     */
    interface ISendMsgToConnListener {
        void onSendmsgToConn(ImSendMsgTask sendTask, SendDataMsgWrapper.IWriteByteMsgCallback callback);
    }

    interface IGetNewSendTaskListener {
        void onGetNewImSendMsg(ImSendMsgTask sendTask);
    }

    interface IGetWrittedTaskListener {
        void onGetNewWrittedMsg(ImSendMsgTask sendTask);
    }

    interface IGetTaskTimeOutListener {
        void onGetTaskTimeOut(long requestId);
    }

    interface IReceiveContentMessageListener {
        void onReceiveMessage(IMProtocolFrame frame);
    }

    interface IReceivePushMessageListener {
        void onReceivePushMessage(IMProtocolFrame frame);
    }

    interface IGetRetrySendTaskListener {
        void onGetRetrySendTask(List<ImSendMsgTask> tasks, int errCode, String errMsg);
    }
}
