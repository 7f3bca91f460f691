/*
 * Wraps one IM link. initConnection creates a socket connection manager and a send/receive manager
 * for this connection name, and registers this object as a listener on both, so the two managers
 * reach each other only through this class. Requests, notifies and join requests go to the
 * send/receive manager, which calls back here to have bytes written by the socket manager and to
 * report send timeouts to it. Status changes, incoming frames and link breaks flow the other way:
 * from the socket manager, through here, to the send/receive manager and the registered connection
 * listeners. initConnection must run before connect or any send; otherwise those calls fail
 * locally with code 10001.
 */
package com.ximalaya.ting.android.im.core;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.im.core.app.XmIMAppHelper;
import com.ximalaya.ting.android.im.core.constants.IMConnectionStatus;
import com.ximalaya.ting.android.im.core.interf.connect.IBuildConnectResultCallback;
import com.ximalaya.ting.android.im.core.interf.connect.IDoJoinProcessCallback;
import com.ximalaya.ting.android.im.core.interf.listener.IConnectionListener;
import com.ximalaya.ting.android.im.core.interf.listener.IGetSendRecManagerChangeListener;
import com.ximalaya.ting.android.im.core.interf.listener.IGetSocketManagerChangeListener;
import com.ximalaya.ting.android.im.core.interf.listener.IIMErrUploadListener;
import com.ximalaya.ting.android.im.core.interf.send.IXmIMSendMsgResultCallback;
import com.ximalaya.ting.android.im.core.model.HostAddress;
import com.ximalaya.ting.android.im.core.model.IMCoreParams;
import com.ximalaya.ting.android.im.core.model.SendDataMsgWrapper;
import com.ximalaya.ting.android.im.core.model.apm.ImNetApmInfo;
import com.ximalaya.ting.android.im.core.model.connect.ImConnectionInputData;
import com.ximalaya.ting.android.im.core.model.errinfo.IMErrUploadInfo;
import com.ximalaya.ting.android.im.core.model.msg.IMByteMessage;
import com.ximalaya.ting.android.im.core.model.protocol.IMProtocolFrame;
import com.ximalaya.ting.android.im.core.model.sendtask.ImSendMsgTask;
import com.ximalaya.ting.android.im.core.model.sendtask.SendTaskSetting;
import com.ximalaya.ting.android.im.core.sendrecmanage.IImSendRecManager;
import com.ximalaya.ting.android.im.core.sendrecmanage.ImSendRecManager;
import com.ximalaya.ting.android.im.core.socketmanage.ISocketConnManager;
import com.ximalaya.ting.android.im.core.socketmanage.SocketConnManager;
import com.ximalaya.ting.android.im.core.socketmanage.infostore.ImConnectionInfoStore;
import com.ximalaya.ting.android.im.core.utils.apm.ImApmUtil;
import com.ximalaya.ting.android.im.core.utils.log.IOnGetIMCoreLogCallback;
import com.ximalaya.ting.android.im.core.utils.log.ImLogUtil;
import com.ximalaya.ting.android.im.core.utils.output.IMCoreOutputUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 单条IM 链路对象。
 * 持有IM 连接管理器(ISocketConnManager)，以及IM 请求发送管理对象(IImSendRecManager)。
 * 持有List<ConnectionListener>链路监听列表，当前IM 链路的各种消息和状态回调都通过监听列表回调到业务层。
 * <p>
 * 通过ISocketConnManager#addManagerChangeListener 监听连接管理器状态回推。
 * 通过IImSendRecManager#sendIMRequest 触发发送IM 业务请求。
 * <p>
 * 委托ISocketConnManager 建立IM 链路，委托ImSendRecManager 实现IM请求发送。
 *
 */
public class XmIMConnection implements IXmBaseConnection, IGetSocketManagerChangeListener, IGetSendRecManagerChangeListener, IOnGetIMCoreLogCallback {
    /**
     * Keys this connection's registration in ImLogUtil and is handed to both managers when they
     * are created.
     */
    private final String mConnectionName;
    private final String mAppId;
    private final Context mContext;

    /**
     * Copy-on-write lists let the dispatch loops below iterate while listeners are added or
     * removed, even from inside a callback, without a ConcurrentModificationException. The lists
     * are final and never null, so the null checks on them always pass.
     */
    private final List<IConnectionListener> mConnectionListeners = new CopyOnWriteArrayList<>();
    private final List<IIMErrUploadListener> mConnectionErrUploadListeners = new CopyOnWriteArrayList<>();
    private final List<IOnGetIMCoreLogCallback> mConnectionLogOutputListeners = new CopyOnWriteArrayList<>();

    /**
     * Volatile so that a closeConnection call on another thread sees a stop that is already in
     * progress.
     */
    private volatile boolean isStopping = false;

    private ISocketConnManager mSocketConnManager;
    private IImSendRecManager mImSendRecManager;

    /**
     * Last status passed on to connection listeners, used only by onConnStatusChanged to drop
     * repeated reports. getCurrentIMConnStatus does not read this field; it asks the socket
     * manager directly.
     */
    private IMConnectionStatus mConnStatus = IMConnectionStatus.IM_IDLE;

    private IMCoreParams mConnParams;

    protected XmIMConnection(Context context, String connectionName, String appId) {
        mConnectionName = connectionName;
        mAppId = appId;
        mContext = context;
    }

    /**
     * Initializes the app helper at most once per process state, using the application object. The
     * cast requires getApplicationContext to return an Application, or it throws
     * ClassCastException.
     */
    private void checkIMAppHelper(Context context) {
        if (!XmIMAppHelper.isInited()) {
            // 初始化XmIMAppHelper
            XmIMAppHelper.init((Application) (context.getApplicationContext()));
        }
    }

    /**
     * The helper is initialized first, then both managers are built from the same params.
     * Listeners are registered last, so manager callbacks can only reach this object after both
     * managers exist.
     */
    public void initConnection(IMCoreParams params) {
        checkIMAppHelper(mContext);

        mConnParams = params;

        mSocketConnManager = SocketConnManager.newInstance(mContext, mConnectionName, params);
        mImSendRecManager = ImSendRecManager.newInstance(mContext, mConnectionName);

        registerSubManagerListeners();

        // 注册日志监听
        ImLogUtil.addGetIMCoreLogListener(mConnectionName, this);
    }

    @Override
    public IMCoreParams getIMCoreConfigParams() {
        return mConnParams;
    }

    /**
     * The params are stored even when no socket manager exists yet, so getIMCoreConfigParams
     * returns them. They are only pushed down to the manager once it exists.
     */
    @Override
    public void updateIMCoreParams(IMCoreParams params) {
        mConnParams = params;
        if (mSocketConnManager != null) {
            mSocketConnManager.updateIMCoreParams(params);
        }
    }

    /**
     * These registrations are what link the two managers. Each manager's callbacks arrive here and
     * are relayed to the other manager or to the listeners.
     */
    private void registerSubManagerListeners() {
        if (mSocketConnManager != null) {
            mSocketConnManager.addManagerChangeListener(this);
        }
        if (mImSendRecManager != null) {
            mImSendRecManager.addManagerChangeListener(this);
        }
    }

    private void unRegisterSubManagerListeners() {
        if (mSocketConnManager != null) {
            mSocketConnManager.removeManagerChangeListener(this);
        }
        if (mImSendRecManager != null) {
            mImSendRecManager.removeManagerChangeListener(this);
        }
    }

    /**
     * The wrapping callback discards the text supplied by the socket manager and substitutes the
     * message looked up for the error code. A timeout is always reported with the message for code
     * 7001, whatever timeoutMsg held.
     */
    @Override
    public void connect(ImConnectionInputData inputData, IDoJoinProcessCallback joinProcessCallback, IBuildConnectResultCallback callback) {
        // Before initConnection there is no manager, so the caller gets local error 10001 and no
        // connection attempt is made.
        if (mSocketConnManager == null) {
            if (callback != null) {
                callback.onGetLocalError(10001, IMCoreOutputUtil.getMsgByCode(10001));
            }
            return;
        }
        mSocketConnManager.buildConnection(inputData, true, joinProcessCallback, new IBuildConnectResultCallback() {
            @Override
            public void onSuccess(HostAddress resultInfo) {
                if (callback != null) {
                    callback.onSuccess(resultInfo);
                }
            }

            @Override
            public void onGetLinkTimeOut(String timeoutMsg) {
                if (callback != null) {
                    callback.onGetLinkTimeOut(IMCoreOutputUtil.getMsgByCode(7001));
                }
            }

            @Override
            public void onGetLocalError(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onGetLocalError(errCode, IMCoreOutputUtil.getMsgByCode(errCode));
                }
            }

            @Override
            public void onGetRemoteFail(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onGetRemoteFail(errCode, IMCoreOutputUtil.getMsgByCode(errCode));
                }
            }


        });
    }

    @Override
    public void release() {
        // This object is removed from both managers before they are released. The connection and
        // error-upload lists are then emptied, and the log registration in ImLogUtil is dropped at
        // the end.
        unRegisterSubManagerListeners();

        if (mConnectionListeners != null) {
            mConnectionListeners.clear();
        }
        if (mSocketConnManager != null) {
            mSocketConnManager.release();
        }
        if (mImSendRecManager != null) {
            mImSendRecManager.release();
        }

        if (mConnectionErrUploadListeners != null) {
            mConnectionErrUploadListeners.clear();
        }

        // 释放日志监听
        ImLogUtil.removeGetIMCoreLogListener(mConnectionName, this);

    }

    /**
     * Stops both managers but keeps the managers, their registration with this object, and all
     * listener lists in place, unlike release.
     */
    @Override
    public void closeConnection() {
        // Re-entry guard: a call that arrives while a stop is underway returns at once. The flag
        // is cleared afterwards, so a later close stops the managers again.
        if (isStopping) {
            return;
        }
        isStopping = true;

        if (mSocketConnManager != null) {
            mSocketConnManager.stop();
        }
        if (mImSendRecManager != null) {
            mImSendRecManager.stop();
        }

        isStopping = false;
    }

    /**
     * Checks run in order: no manager gives error 10001, a KICK_OUT status gives error 10008, and
     * otherwise the message is queued with the request task setting. Every result message is
     * replaced by the one looked up for its code.
     */
    @Override
    public void sendIMRequest(IMByteMessage imByteMessage, IXmIMSendMsgResultCallback callBack) {
        if (mImSendRecManager == null) {
            if (callBack != null) {
                callBack.onGetLocalError(10001, IMCoreOutputUtil.getMsgByCode(10001));
            }
            return;
        }

        // The status is read live from the socket manager, not from mConnStatus, so a kick-out is
        // seen even if listeners were not yet notified.
        if (getCurrentIMConnStatus() == IMConnectionStatus.KICK_OUT) {
            if (callBack != null) {
                callBack.onGetLocalError(10008, IMCoreOutputUtil.getMsgByCode(10008));
            }
            return;
        }

        mImSendRecManager.sendIMRequest(imByteMessage, SendTaskSetting.DEFAULT_REQ_TASK_SETTING, new IXmIMSendMsgResultCallback() {
            @Override
            public void onSuccess(IMByteMessage imByteMessage) {
                if (callBack != null) {
                    callBack.onSuccess(imByteMessage);
                }
            }

            @Override
            public void onGetSendTimeOut(int code, String timeOutMsg) {
                if (callBack != null) {
                    callBack.onGetSendTimeOut(code, IMCoreOutputUtil.getMsgByCode(code));
                }
            }

            @Override
            public void onGetLocalError(int errCode, String localErrMsg) {
                if (callBack != null) {
                    callBack.onGetLocalError(errCode, IMCoreOutputUtil.getMsgByCode(errCode));
                }
            }

            @Override
            public void onGetRemoteError(int errCode, String serverMsg) {
                if (callBack != null) {
                    callBack.onGetRemoteError(errCode, IMCoreOutputUtil.getMsgByCode(errCode));
                }
            }
        });
    }

    /**
     * Follows the same path as sendIMRequest. The only difference is that the task is queued with
     * the notify task setting.
     */
    @Override
    public void sendIMNotify(IMByteMessage imByteMessage, IXmIMSendMsgResultCallback callBack) {
        if (mImSendRecManager == null) {
            if (callBack != null) {
                callBack.onGetLocalError(10001, IMCoreOutputUtil.getMsgByCode(10001));
            }
            return;
        }

        if (getCurrentIMConnStatus() == IMConnectionStatus.KICK_OUT) {
            if (callBack != null) {
                callBack.onGetLocalError(10008, IMCoreOutputUtil.getMsgByCode(10008));
            }
            return;
        }

        mImSendRecManager.sendIMRequest(imByteMessage, SendTaskSetting.DEFAULT_NOTIFY_TASK_SETTING, new IXmIMSendMsgResultCallback() {
            @Override
            public void onSuccess(IMByteMessage imByteMessage) {
                if (callBack != null) {
                    callBack.onSuccess(imByteMessage);
                }
            }

            @Override
            public void onGetSendTimeOut(int code, String timeOutMsg) {
                if (callBack != null) {
                    callBack.onGetSendTimeOut(code, IMCoreOutputUtil.getMsgByCode(code));
                }
            }

            @Override
            public void onGetLocalError(int errCode, String localErrMsg) {
                if (callBack != null) {
                    callBack.onGetLocalError(errCode, IMCoreOutputUtil.getMsgByCode(errCode));
                }
            }

            @Override
            public void onGetRemoteError(int errCode, String serverMsg) {
                if (callBack != null) {
                    callBack.onGetRemoteError(errCode, IMCoreOutputUtil.getMsgByCode(errCode));
                }
            }
        });
    }

    /**
     * Unlike the other two send methods, this one has no KICK_OUT check, so a join request is
     * attempted in any status. It is queued with the join task setting.
     */
    @Override
    public void sendAuthJoinRequest(IMByteMessage imByteMessage, IXmIMSendMsgResultCallback callBack) {
        if (mImSendRecManager == null) {
            if (callBack != null) {
                callBack.onGetLocalError(10001, IMCoreOutputUtil.getMsgByCode(10001));
            }
            return;
        }
        mImSendRecManager.sendIMRequest(imByteMessage, SendTaskSetting.DEFAULT_JOIN_TASK_SETTING, new IXmIMSendMsgResultCallback() {
            @Override
            public void onSuccess(IMByteMessage imByteMessage) {
                if (callBack != null) {
                    callBack.onSuccess(imByteMessage);
                }
            }

            @Override
            public void onGetSendTimeOut(int code, String timeOutMsg) {
                if (callBack != null) {
                    callBack.onGetSendTimeOut(code, IMCoreOutputUtil.getMsgByCode(code));
                }
            }

            @Override
            public void onGetLocalError(int errCode, String localErrMsg) {
                if (callBack != null) {
                    callBack.onGetLocalError(errCode, IMCoreOutputUtil.getMsgByCode(errCode));
                }
            }

            @Override
            public void onGetRemoteError(int errCode, String serverMsg) {
                if (callBack != null) {
                    callBack.onGetRemoteError(errCode, IMCoreOutputUtil.getMsgByCode(errCode));
                }
            }
        });
    }

    @Override
    public String getConnectionName() {
        return mConnectionName;
    }

    /**
     * Returns null before initConnection, or whatever store the socket manager holds, so callers
     * must null-check the result.
     */
    private ImConnectionInfoStore getIMConnConfig() {
        ImConnectionInfoStore imConnectionInfoStore = null;
        if (mSocketConnManager != null) {
            imConnectionInfoStore = mSocketConnManager.getIMConnDataStore();
        }
        return imConnectionInfoStore;
    }

    @Override
    public void registerConnListener(IConnectionListener listener) {
        // The contains check means a listener registered twice still gets one callback per event.
        // A null listener is not filtered here, unlike the error-upload and log lists.
        if (mConnectionListeners != null && !mConnectionListeners.contains(listener)) {
            mConnectionListeners.add(listener);
        }
    }

    @Override
    public void unRegisterConnListener(IConnectionListener listener) {
        if (mConnectionListeners != null) {
            mConnectionListeners.remove(listener);
        }
    }

    @Override
    public IMConnectionStatus getCurrentIMConnStatus() {
        // Reports IM_IDLE while no socket manager has been created; otherwise it delegates to the
        // socket manager.
        return mSocketConnManager == null ? IMConnectionStatus.IM_IDLE : mSocketConnManager.getCurrentStatus();
    }

    @Override
    public void changeConnFrontOrBack(boolean front) {
        if (mSocketConnManager != null) {
            mSocketConnManager.onConnFrontOrBackChange(front);
        }
    }

    @Override
    public boolean isConnectionFront() {
        return mSocketConnManager != null && mSocketConnManager.isConnectionFront();
    }

    @Override
    public HostAddress getLastSuccessHost() {
        ImConnectionInfoStore imConnDataStore;
        // The store is fetched once inside the condition. The result is null when either the
        // manager or its store is missing.
        if (mSocketConnManager != null && (imConnDataStore = mSocketConnManager.getIMConnDataStore()) != null) {
            return imConnDataStore.getLastSuccessIpHost();
        }
        return null;
    }

    @Override
    public void registerConnErrUploadListener(IIMErrUploadListener listener) {
        if (listener != null && !mConnectionErrUploadListeners.contains(listener)) {
            mConnectionErrUploadListeners.add(listener);
        }
    }

    @Override
    public void unRegisterConnErrUploadListener(IIMErrUploadListener listener) {
        mConnectionErrUploadListeners.remove(listener);
    }

    @Override
    public void registerConnLogOutPutListener(IOnGetIMCoreLogCallback callback) {
        if (callback != null && !mConnectionLogOutputListeners.contains(callback)) {
            mConnectionLogOutputListeners.add(callback);
        }
    }

    @Override
    public void unRegisterConnLogOutPutListener(IOnGetIMCoreLogCallback callback) {
        if (mConnectionLogOutputListeners != null && callback != null) {
            mConnectionLogOutputListeners.remove(callback);
        }
    }

    /**
     * The send/receive manager is told about every report, repeats included, before the duplicate
     * filter runs; listeners only hear actual transitions. Example: mConnStatus starts as IM_IDLE,
     * so a first report of IM_IDLE reaches the send/receive manager but no listener.
     */
    @Override
    public void onConnStatusChanged(IMConnectionStatus imSocketStatus, IMProtocolFrame imProtocolFrame, String errMsg) {
        if (mImSendRecManager != null) {
            mImSendRecManager.onConnStateChanged(imSocketStatus, errMsg);
        }

        if (mConnStatus == imSocketStatus) return;
        mConnStatus = imSocketStatus;

        // The status frame is converted without its head data, unlike push messages. A null frame
        // gives listeners a null message.
        IMByteMessage imByteMessage = null;
        if (imProtocolFrame != null) {
            imByteMessage = new IMByteMessage(imProtocolFrame.messageName, imProtocolFrame.bodyData);
        }

        if (mConnectionListeners != null && !mConnectionListeners.isEmpty()) {
            for (IConnectionListener listener : mConnectionListeners) {
                listener.onConnectionStatusChange(imSocketStatus, imByteMessage, errMsg);
            }
        }
    }

    /**
     * Incoming frames go only to the send/receive manager. Listeners receive server pushes
     * separately through onReceivePushMessage.
     */
    @Override
    public void onReceiveByteMsg(IMProtocolFrame imProtocolFrame) {
        if (mImSendRecManager != null) {
            mImSendRecManager.onReceiveByteMsg(imProtocolFrame);
        }
    }

    /**
     * needRetry is passed through unchanged, but errMsg is replaced by the message looked up for
     * the code.
     */
    @Override
    public void onCatchIMConnectionBreak(int code, boolean needRetry, String errMsg) {
        if (mConnectionListeners != null && !mConnectionListeners.isEmpty()) {
            for (IConnectionListener listener : mConnectionListeners) {
                listener.onCatchIMConnectionBreak(code, needRetry, IMCoreOutputUtil.getMsgByCode(code));
            }
        }
    }

    /**
     * The send/receive manager reports timeouts here, and they are relayed to the socket manager.
     * They are dropped if the socket manager does not exist.
     */
    @Override
    public void onGetSendTimeOut() {
        if (mSocketConnManager != null) {
            mSocketConnManager.onGetSendTimeOut();
        }
    }

    /**
     * All byte writes go through the socket manager. If it is null, the callback is never invoked
     * here.
     */
    @Override
    public void onGetWriteByteMsgToConn(ImSendMsgTask imSendMsgTask, SendDataMsgWrapper.IWriteByteMsgCallback callback) {
        if (mSocketConnManager != null) {
            mSocketConnManager.onGetWriteByteMsgToConn(imSendMsgTask, callback);
        }
    }

    /**
     * A single message object, including the frame's head data, is built and shared by all
     * listeners. It is not built at all when no listener is registered.
     */
    @Override
    public void onReceivePushMessage(IMProtocolFrame imProtocolFrame) {
        if (mConnectionListeners != null && !mConnectionListeners.isEmpty()) {
            IMByteMessage imByteMessage = new IMByteMessage(
                    imProtocolFrame.messageName,
                    imProtocolFrame.bodyData,
                    imProtocolFrame.headData);
            for (IConnectionListener listener : mConnectionListeners) {
                listener.onReceiveMessages(imByteMessage);
            }
        }
    }

    // 错误日志上报回调
    @Override
    public void onUploadIMCoreErrInfo(IMErrUploadInfo errUploadInfo) {
        // Nothing to relay when no error-upload listener is registered.
        if (mConnectionErrUploadListeners.isEmpty()) {
            return;
        }

        for (IIMErrUploadListener listener : mConnectionErrUploadListeners) {
            listener.onUploadIMCoreErrInfo(errUploadInfo);
        }
    }

    @Override
    public void onUploadIMNetApmInfo(ImNetApmInfo imNetApmInfo) {
        if (mConnectionErrUploadListeners.isEmpty()) {
            return;
        }

        // When the report lacks a usable host or port, both values are taken from the connection
        // info store, but only if the store's port is positive. Example: currentPort 0 and a store
        // holding host h with port 443 give h:443. If the store's port is 0, the report is left as
        // it is. This mutates the object passed in.
        if (imNetApmInfo.currentPort <= 0 || imNetApmInfo.currentHost == null || TextUtils.isEmpty(imNetApmInfo.currentHost)) {
            ImConnectionInfoStore imConnectionInfoStore = getIMConnConfig();
            if (imConnectionInfoStore != null && imConnectionInfoStore.getCurrentPort() > 0) {
                imNetApmInfo.currentHost = imConnectionInfoStore.getCurrentHost();
                imNetApmInfo.currentPort = imConnectionInfoStore.getCurrentPort();
            }
        }

        // Runs after the fill-in, so host and port copied from the store count toward whether the
        // report may be uploaded.
        if (!ImApmUtil.isAbleToUploadApm(imNetApmInfo)) {
            return;
        }

        for (IIMErrUploadListener listener : mConnectionErrUploadListeners) {
            listener.onUploadIMNetApmInfo(imNetApmInfo);
        }
    }

    /**
     * Log lines registered in ImLogUtil under mConnectionName arrive here. They are relayed
     * unchanged to every log output listener, including the connectName supplied by the caller.
     */
    @Override
    public void onGetIMCoreLog(String connectName, String stackInfo, String tag, String msgLog, String spanId, Throwable outException) {
        if (mConnectionLogOutputListeners.isEmpty()) {
            return;
        }

        for (IOnGetIMCoreLogCallback logCallback : mConnectionLogOutputListeners) {
            logCallback.onGetIMCoreLog(connectName, stackInfo, tag, msgLog, spanId, outException);
        }
    }
}
