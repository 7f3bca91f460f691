/*
 * Acts as an in-process publish/subscribe hub for the message send and receive pipeline. Each
 * event kind has its own listener list, and each dispatch method walks that list in registration
 * order, calling every listener synchronously on the caller's thread. A listener that throws stops
 * delivery to the listeners after it. The lists are CopyOnWriteArrayList, so a listener may
 * register or unregister during a dispatch without a ConcurrentModificationException, while the
 * running loop keeps the snapshot it started with.
 */
package com.ximalaya.ting.android.im.base.sendrecmanage.innereventbus;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.im.base.interf.connect.IConnStateChangeCallback;
import com.ximalaya.ting.android.im.base.interf.connect.IReceiveByteMsgCallback;
import com.ximalaya.ting.android.im.core.interf.listener.IIMErrUploadListener;
import com.ximalaya.ting.android.im.base.model.ImSendMsgTask;
import com.ximalaya.ting.android.im.base.model.SendDataMsgWrapper;
import com.ximalaya.ting.android.im.core.model.apm.ImNetApmInfo;
import com.ximalaya.ting.android.im.core.model.errinfo.IMErrUploadInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ImSendRecEventBus implements IMsgManageInnerBus {

    /**
     * Receivers of changeImConnState; ImMsgTimeoutMonitor registers itself here from its
     * constructor.
     */
    List<IConnStateChangeCallback> mConnStateChangeListeners;

    /**
     * Writers that put outgoing messages on a connection; while this is empty, sendMsgToConnection
     * fails the caller's callback instead of sending.
     */
    List<ISendMsgToConnListener> mSendMsgToConnListeners;

    List<IGetNewSendTaskListener> mGetNewSendTaskListeners;

    /**
     * Receivers of moveWrittedTaskToConfirmDeque; ImMsgTimeoutMonitor listens here to start a
     * timer for each written task.
     */
    List<IGetWrittedTaskListener> mGetWrittedTaskListeners;

    /**
     * Receivers of reportSendTaskTimeOut, which ImTimeOutTask's runnable calls when its delay
     * expires.
     */
    List<IGetTaskTimeOutListener> mGetTaskTimeOutListeners;

    List<IReceiveByteMsgCallback> mReceiveByteMsgListeners;

    /**
     * Receivers of dispatchParsedContentMsg; ImMsgTimeoutMonitor uses these token-tagged replies
     * to cancel pending timers.
     */
    List<IReceiveContentMessageListener> mReceiveContentMessageListeners;

    List<IReceivePushMessageListener> mReceivePushMessageListeners;

    List<IGetRetrySendTaskListener> mGetRetrySendTaskListeners;

    /**
     * Shared by uploadIMErrInfo and uploadApmInfo, so one registered listener receives both error
     * reports and network APM data.
     */
    List<IIMErrUploadListener> mGetIMCoreErrCallbacks;

    public ImSendRecEventBus() {
        // CopyOnWriteArrayList copies the array on every add or remove but iterates without
        // locking, which suits lists that are read on every event and changed rarely.
        mConnStateChangeListeners = new CopyOnWriteArrayList<>();
        mSendMsgToConnListeners = new CopyOnWriteArrayList<>();
        mGetNewSendTaskListeners = new CopyOnWriteArrayList<>();
        mGetWrittedTaskListeners = new CopyOnWriteArrayList<>();
        mGetTaskTimeOutListeners = new CopyOnWriteArrayList<>();
        mReceiveByteMsgListeners = new CopyOnWriteArrayList<>();
        mReceiveContentMessageListeners = new CopyOnWriteArrayList<>();
        mReceivePushMessageListeners = new CopyOnWriteArrayList<>();
        mGetRetrySendTaskListeners = new CopyOnWriteArrayList<>();
        mGetIMCoreErrCallbacks = new CopyOnWriteArrayList<>();
    }

    /**
     * Passes the same state and remark to every listener with no filtering of repeated states, so
     * listeners such as ImMsgTimeoutMonitor must ignore duplicates themselves.
     */
    public void changeImConnState(int state, String stateRemark) {
        for (IConnStateChangeCallback listener : mConnStateChangeListeners) {
            listener.onConnStateChanged(state, stateRemark);
        }
    }

    /**
     * Ignores null and already-registered listeners (compared with equals), so registering a
     * listener twice still gets it only one call per event; the other add and register methods
     * follow the same rule.
     */
    public void registerStateChangeListener(IConnStateChangeCallback listener) {
        if (listener != null && !mConnStateChangeListeners.contains(listener)) {
            mConnStateChangeListeners.add(listener);
        }
    }

    /**
     * Removing null or a listener that was never registered leaves the list unchanged.
     */
    public void unRegisterStateChangeListener(IConnStateChangeCallback listener) {
        mConnStateChangeListeners.remove(listener);
    }

    /**
     * Fans the message out to every registered writer with the same write callback, so with two
     * writers both receive that callback. With no writers, a non-null callback gets onFail at once
     * and the message goes nowhere.
     */
    public void sendMsgToConnection(Message message, SendDataMsgWrapper.IWriteByteMsgCallback listener) {
        if (mSendMsgToConnListeners.isEmpty()) {
            // no connection has registered to write messages yet
            if (listener != null) {
                listener.onFail(10001, "System Init Failed! Check Code!");
            }
        } else {
            for (ISendMsgToConnListener listener2 : mSendMsgToConnListeners) {
                listener2.onSendmsgToConn(message, listener);
            }
        }
    }

    public void registerSendMsgToConnListener(ISendMsgToConnListener listener) {
        if (listener != null && !mSendMsgToConnListeners.contains(listener)) {
            mSendMsgToConnListeners.add(listener);
        }
    }

    public void unRegisterSendMsgToConnListener(ISendMsgToConnListener listener) {
        mSendMsgToConnListeners.remove(listener);
    }

    public void addGetNewSendTaskListener(IGetNewSendTaskListener listener) {
        if (listener != null && !mGetNewSendTaskListeners.contains(listener)) {
            mGetNewSendTaskListeners.add(listener);
        }
    }

    public void removeGetNewSendMsgListener(IGetNewSendTaskListener listener) {
        mGetNewSendTaskListeners.remove(listener);
    }

    /**
     * Announces a task that has just been written to the connection; ImMsgTimeoutMonitor reacts by
     * scheduling that task's timeout.
     */
    public void moveWrittedTaskToConfirmDeque(ImSendMsgTask task) {
        for (IGetWrittedTaskListener listener : mGetWrittedTaskListeners) {
            listener.onGetNewWrittedMsg(task);
        }
    }

    public void addGetWrittedTaskListener(IGetWrittedTaskListener listener) {
        if (listener != null && !mGetWrittedTaskListeners.contains(listener)) {
            mGetWrittedTaskListeners.add(listener);
        }
    }

    public void removeGetWrittedMsgListener(IGetWrittedTaskListener listener) {
        mGetWrittedTaskListeners.remove(listener);
    }

    /**
     * Carries only the timed-out task's token; it is called from ImTimeOutTask's runnable on the
     * monitor's handler thread.
     */
    public void reportSendTaskTimeOut(long token) {
        for (IGetTaskTimeOutListener listener : mGetTaskTimeOutListeners) {
            listener.onGetTaskTimeOut(token);
        }
    }

    public void addGetTaskTimeOutListener(IGetTaskTimeOutListener listener) {
        if (listener != null && !mGetTaskTimeOutListeners.contains(listener)) {
            mGetTaskTimeOutListeners.add(listener);
        }
    }

    public void removeGetTaskTimeOutListener(IGetTaskTimeOutListener listener) {
        mGetTaskTimeOutListeners.remove(listener);
    }

    public void registerReceiveByteMsgListener(IReceiveByteMsgCallback callback) {
        if (callback != null && !mReceiveByteMsgListeners.contains(callback)) {
            mReceiveByteMsgListeners.add(callback);
        }
    }

    public void unRegisterReceiveByteMsgListener(IReceiveByteMsgCallback callback) {
        mReceiveByteMsgListeners.remove(callback);
    }

    /**
     * Delivers a decoded reply tagged with the token of the send task it answers; the monitor
     * removes and cancels the timeout for that token.
     */
    public void dispatchParsedContentMsg(long token, Message protoBufferMsg, int code) {
        for (IReceiveContentMessageListener listener : mReceiveContentMessageListeners) {
            listener.onReceiveMessage(token, protoBufferMsg, code);
        }
    }

    public void addReceiveContentMessageListener(IReceiveContentMessageListener listener) {
        if (listener != null && !mReceiveContentMessageListeners.contains(listener)) {
            mReceiveContentMessageListeners.add(listener);
        }
    }

    public void removeReceiveContentMessageListener(IReceiveContentMessageListener listener) {
        mReceiveContentMessageListeners.remove(listener);
    }

    /**
     * Push messages carry an event type instead of a task token, so they do not affect send-task
     * timeouts.
     */
    public void dispatchParsedPushMsg(Message protoBufferMsg, String eventType) {
        for (IReceivePushMessageListener listener : mReceivePushMessageListeners) {
            listener.onReceivePushMessage(protoBufferMsg, eventType);
        }
    }

    public void addReceivePushMessageListener(IReceivePushMessageListener listener) {
        if (listener != null && !mReceivePushMessageListeners.contains(listener)) {
            mReceivePushMessageListeners.add(listener);
        }
    }

    public void removeReceivePushMessageListener(IReceivePushMessageListener listener) {
        mReceivePushMessageListeners.remove(listener);
    }

    /**
     * Hands the list of tasks to resend to each retry listener, together with a state code and its
     * description; every listener receives the same list object.
     */
    @Override
    public void requestRetrySendTask(List<ImSendMsgTask> retryTasks, int state, String stateInfo) {
        for (IGetRetrySendTaskListener listener : mGetRetrySendTaskListeners) {
            listener.onGetRetrySendTask(retryTasks, state, stateInfo);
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

    /**
     * Does nothing when no error listener is registered; the loop alone would also do nothing, so
     * the isEmpty check only avoids creating an iterator.
     */
    @Override
    public void uploadIMErrInfo(IMErrUploadInfo errInfo) {
        if (!mGetIMCoreErrCallbacks.isEmpty()) {
            for (IIMErrUploadListener callback : mGetIMCoreErrCallbacks) {
                callback.onUploadIMCoreErrInfo(errInfo);
            }
        }
    }

    /**
     * Sends network APM data through the same listener list as error reports, calling
     * onUploadIMNetApmInfo instead of onUploadIMCoreErrInfo.
     */
    @Override
    public void uploadApmInfo(ImNetApmInfo apmInfo) {
        if (!mGetIMCoreErrCallbacks.isEmpty()) {
            for (IIMErrUploadListener callback : mGetIMCoreErrCallbacks) {
                callback.onUploadIMNetApmInfo(apmInfo);
            }
        }
    }

    @Override
    public void registerIMErrInfoListener(IIMErrUploadListener callback) {
        if (callback != null && !mGetIMCoreErrCallbacks.contains(callback)) {
            mGetIMCoreErrCallbacks.add(callback);
        }
    }

    @Override
    public void unRegisterIMErrInfoListener(IIMErrUploadListener callback) {
        mGetIMCoreErrCallbacks.remove(callback);
    }
}
