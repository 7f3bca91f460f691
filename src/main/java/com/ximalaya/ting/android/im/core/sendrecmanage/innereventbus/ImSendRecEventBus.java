/*
 * Acts as an in-process publish/subscribe hub for the send/receive pipeline, keeping one listener
 * list per kind of event. Components such as ConfirmMsgTaskManager subscribe through the add and
 * register methods. Producers such as ByteMsgParseDispatchCenter call the matching dispatch
 * method, which invokes each listener of that kind synchronously on the caller's thread, in
 * registration order, before returning. The bus catches no listener exceptions, so a listener that
 * throws stops delivery to those after it, and the exception reaches the producer. Error reports
 * and APM timings share a single listener list.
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

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every list is a CopyOnWriteArrayList, so each dispatch iterates a snapshot. Listeners may add or
 * remove themselves during a callback without a ConcurrentModificationException, and such changes
 * take effect from the next dispatch on.
 */
public class ImSendRecEventBus implements IMsgManageInnerBus {
    //Connection改变要通知的应用
    List<IConnStateChangeCallback> mConnStateChangeListeners = new CopyOnWriteArrayList<IConnStateChangeCallback>();
    //sendMsg
    List<ISendMsgToConnListener> mSendMsgToConnListeners = new CopyOnWriteArrayList<ISendMsgToConnListener>();

    //获得一个新的send Task,发送到SendMsg队列中
    List<IGetNewSendTaskListener> mGetNewSendTaskListeners = new CopyOnWriteArrayList<IGetNewSendTaskListener>();

    //SendMsg写入network之后，分发给IGetWrittedTaskListener
    List<IGetWrittedTaskListener> mGetWrittedTaskListeners = new CopyOnWriteArrayList<IGetWrittedTaskListener>();

    //Task等待response超时的通知
    List<IGetTaskTimeOutListener> mGetTaskTimeOutListeners = new CopyOnWriteArrayList<IGetTaskTimeOutListener>();

    //ReceiveParsedMessage
    List<IReceiveByteMsgCallback> mReceiveByteMsgListeners = new CopyOnWriteArrayList<IReceiveByteMsgCallback>();
    /**
     * Content listeners get the response frames that ByteMsgParseDispatchCenter routes here. Push
     * listeners get push frames and the responses that ConfirmMsgTaskManager forwards when no
     * task, or no callback, waits for them.
     */
    List<IReceiveContentMessageListener> mReceiveContentMessageListeners = new CopyOnWriteArrayList<IReceiveContentMessageListener>();
    List<IReceivePushMessageListener> mReceivePushMessageListeners = new CopyOnWriteArrayList<IReceivePushMessageListener>();

    //普通重试发送队列
    List<IGetRetrySendTaskListener> mGetRetrySendTaskListeners = new CopyOnWriteArrayList<IGetRetrySendTaskListener>();

    //全局错误信息callback IM_Core层上报
    List<IIMErrUploadListener> mGetIMCoreErrCallbacks = new CopyOnWriteArrayList<IIMErrUploadListener>();

    public ImSendRecEventBus() {
    }

    @Override
    public void changeImConnState(IMConnectionStatus state, String connName) {
        // Listeners receive a null frame, and the connection name goes in the logInfo argument.
        Iterator<IConnStateChangeCallback> iterator = mConnStateChangeListeners.iterator();
        while (iterator.hasNext()) {
            IConnStateChangeCallback listener = iterator.next();
            listener.onConnStateChanged(state, null, connName);
        }
    }

    @Override
    public void registerStateChangeListener(IConnStateChangeCallback listener) {
        // Each add and register method here ignores null and already-present listeners, so
        // registering twice still yields one callback per event; removing an absent listener has
        // no effect.
        if (listener != null && !mConnStateChangeListeners.contains(listener)) {
            mConnStateChangeListeners.add(listener);
        }
    }

    @Override
    public void unRegisterStateChangeListener(IConnStateChangeCallback listener) {
        mConnStateChangeListeners.remove(listener);
    }

    @Override
    public void sendMsgToConnection(ImSendMsgTask sendTask, SendDataMsgWrapper.IWriteByteMsgCallback writeResult) {
        // With no connection listener, writeResult is told 10001; otherwise each registered
        // listener receives the same task and the same writeResult instance.
        int count = mSendMsgToConnListeners.size();
        if (count <= 0) {
            if (writeResult != null) {
                writeResult.onFail(10001, "System Init Failed! Check Code!");
            }
        }

        Iterator<ISendMsgToConnListener> iterator = mSendMsgToConnListeners.iterator();
        while (iterator.hasNext()) {
            ISendMsgToConnListener sendMsgToConnListener = iterator.next();
            sendMsgToConnListener.onSendmsgToConn(sendTask, writeResult);
        }
    }

    @Override
    public void registerSendMsgToConnListener(ISendMsgToConnListener listener) {
        if (listener != null && !mSendMsgToConnListeners.contains(listener)) {
            mSendMsgToConnListeners.add(listener);
        }
    }

    @Override
    public void unRegisterSendMsgToConnListener(ISendMsgToConnListener listener) {
        mSendMsgToConnListeners.remove(listener);
    }

    @Override
    public void addGetNewSendTaskListener(IGetNewSendTaskListener listener) {
        if (listener != null && !mGetNewSendTaskListeners.contains(listener)) {
            mGetNewSendTaskListeners.add(listener);
        }
    }

    @Override
    public void removeGetNewSendMsgListener(IGetNewSendTaskListener listener) {
        mGetNewSendTaskListeners.remove(listener);
    }

    @Override
    public void moveWrittedTaskToConfirmDeque(ImSendMsgTask sendTask) {
        // ConfirmMsgTaskManager listens here; this call starts the response wait that it times
        // from momentEnterConfirmMap.
        Iterator<IGetWrittedTaskListener> iterator = mGetWrittedTaskListeners.iterator();
        while (iterator.hasNext()) {
            IGetWrittedTaskListener listener = iterator.next();
            listener.onGetNewWrittedMsg(sendTask);
        }
    }

    @Override
    public void addGetWrittedTaskListener(IGetWrittedTaskListener listener) {
        if (listener != null && !mGetWrittedTaskListeners.contains(listener)) {
            mGetWrittedTaskListeners.add(listener);
        }
    }

    @Override
    public void removeGetWrittedMsgListener(IGetWrittedTaskListener listener) {
        mGetWrittedTaskListeners.remove(listener);
    }

    @Override
    public void reportSendTaskTimeOut(long requestId) {
        // Only the requestId is passed on, and listeners look the task up themselves, so
        // ConfirmMsgTaskManager ignores a report for an id it no longer holds.
        Iterator<IGetTaskTimeOutListener> iterator = mGetTaskTimeOutListeners.iterator();
        while (iterator.hasNext()) {
            IGetTaskTimeOutListener listener = iterator.next();
            listener.onGetTaskTimeOut(requestId);
        }
    }

    @Override
    public void addGetTaskTimeOutListener(IGetTaskTimeOutListener listener) {
        if (listener != null && !mGetTaskTimeOutListeners.contains(listener)) {
            mGetTaskTimeOutListeners.add(listener);
        }
    }

    @Override
    public void removeGetTaskTimeOutListener(IGetTaskTimeOutListener listener) {
        mGetTaskTimeOutListeners.remove(listener);
    }

    @Override
    public void registerReceiveByteMsgListener(IReceiveByteMsgCallback listener) {
        if (listener != null && !mReceiveByteMsgListeners.contains(listener)) {
            mReceiveByteMsgListeners.add(listener);
        }
    }

    @Override
    public void unRegisterReceiveByteMsgListener(IReceiveByteMsgCallback listener) {
        mReceiveByteMsgListeners.remove(listener);
    }

    @Override
    public void dispatchParsedContentMsg(IMProtocolFrame frame) {
        // When ByteMsgParseDispatchCenter is the caller, this runs inside its posted runnable on
        // the UI thread, so content listeners run there too.
        Iterator<IReceiveContentMessageListener> iterator = mReceiveContentMessageListeners.iterator();
        while (iterator.hasNext()) {
            IReceiveContentMessageListener listener = iterator.next();
            listener.onReceiveMessage(frame);
        }
    }

    @Override
    public void addReceiveContentMessageListener(IReceiveContentMessageListener listener) {
        if (listener != null && !mReceiveContentMessageListeners.contains(listener)) {
            mReceiveContentMessageListeners.add(listener);
        }
    }

    @Override
    public void removeReceiveContentMessageListener(IReceiveContentMessageListener listener) {
        mReceiveContentMessageListeners.remove(listener);
    }

    @Override
    public void dispatchParsedPushMsg(IMProtocolFrame frame) {
        // Both ByteMsgParseDispatchCenter and ConfirmMsgTaskManager call this, so push listeners
        // may see frames that arrived as responses.
        Iterator<IReceivePushMessageListener> iterator = mReceivePushMessageListeners.iterator();
        while (iterator.hasNext()) {
            IReceivePushMessageListener listener = iterator.next();
            listener.onReceivePushMessage(frame);
        }
    }

    @Override
    public void addReceivePushMessageListener(IReceivePushMessageListener listener) {
        if (listener != null && !mReceivePushMessageListeners.contains(listener)) {
            mReceivePushMessageListeners.add(listener);
        }
    }

    @Override
    public void removeReceivePushMessageListener(IReceivePushMessageListener listener) {
        mReceivePushMessageListeners.remove(listener);
    }

    @Override
    public void requestRetrySendTask(List<ImSendMsgTask> msgTaskList, int errCode, String errMsg) {
        // Each listener receives the same list instance, so a listener that changes it affects the
        // listeners called after it.
        Iterator<IGetRetrySendTaskListener> iterator = mGetRetrySendTaskListeners.iterator();
        while (iterator.hasNext()) {
            IGetRetrySendTaskListener listener = iterator.next();
            listener.onGetRetrySendTask(msgTaskList, errCode, errMsg);
        }
    }

    @Override
    public void addGetRetrySendTaskListener(IGetRetrySendTaskListener listener) {
        if (listener != null && !mGetRetrySendTaskListeners.contains(listener)) {
            mGetRetrySendTaskListeners.add(listener);
        }
    }

    @Override
    public void removeGetRetrySendTaskListener(IGetRetrySendTaskListener listener) {
        mGetRetrySendTaskListeners.remove(listener);
    }

    @Override
    public void uploadIMErrInfo(IMErrUploadInfo errInfo) {
        // The isEmpty check only skips creating an iterator; an empty list would deliver nothing
        // either way.
        if (!mGetIMCoreErrCallbacks.isEmpty()) {
            Iterator<IIMErrUploadListener> iterator = mGetIMCoreErrCallbacks.iterator();
            while (iterator.hasNext()) {
                IIMErrUploadListener listener = iterator.next();
                listener.onUploadIMCoreErrInfo(errInfo);
            }
        }
    }

    @Override
    public void uploadApmInfo(ImNetApmInfo apmInfo) {
        // APM timings go to the same listeners as error reports, through onUploadIMNetApmInfo
        // instead of onUploadIMCoreErrInfo.
        if (!mGetIMCoreErrCallbacks.isEmpty()) {
            Iterator<IIMErrUploadListener> iterator = mGetIMCoreErrCallbacks.iterator();
            while (iterator.hasNext()) {
                IIMErrUploadListener listener = iterator.next();
                listener.onUploadIMNetApmInfo(apmInfo);
            }
        }
    }

    @Override
    public void registerIMErrInfoListener(IIMErrUploadListener listener) {
        if (listener != null && !mGetIMCoreErrCallbacks.contains(listener)) {
            mGetIMCoreErrCallbacks.add(listener);
        }

    }

    @Override
    public void unRegisterIMErrInfoListener(IIMErrUploadListener listener) {
        mGetIMCoreErrCallbacks.remove(listener);
    }


}
