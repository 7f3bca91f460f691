/*
 * Joins a socket manager and a send/receive manager into one named IM connection and fans their
 * events out to registered listeners. Outgoing requests and notifies go to the send/receive
 * manager, and write requests that come back here through onGetWriteByteMsgToConn are passed on to
 * the socket manager. Byte messages arriving through onReceiveByteMsg go to the send/receive
 * manager, and pushes reported through onReceivePushMessage reach the listeners. Status changes
 * reach the send/receive manager every time, but reach listeners only when the mapped enum
 * changes. Build through IMConnectionBuilder, call initConnection before connect or sending, and
 * finish with closeConnection or release.
 */
package com.ximalaya.ting.android.im.base;

import android.content.Context;
import android.text.TextUtils;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.im.core.constants.IMConnectionStatus;
import com.ximalaya.ting.android.im.base.constants.ImConnectionState;
import com.ximalaya.ting.android.im.core.interf.IRequestResultCallBack;
import com.ximalaya.ting.android.im.base.interf.connect.IBuildConnectionResultCallback;
import com.ximalaya.ting.android.im.base.interf.connect.ISendMessageCallback;
import com.ximalaya.ting.android.im.base.interf.listener.IConnectionListener;
import com.ximalaya.ting.android.im.base.interf.listener.IGetSendRecManagerChangeListener;
import com.ximalaya.ting.android.im.base.interf.listener.IGetSocketManagerChangeListener;
import com.ximalaya.ting.android.im.core.interf.listener.IIMErrUploadListener;
import com.ximalaya.ting.android.im.core.model.ByteDataMessage;
import com.ximalaya.ting.android.im.core.model.HostAddress;
import com.ximalaya.ting.android.im.core.model.IMCoreParams;
import com.ximalaya.ting.android.im.base.model.ImConnectionInputConfig;
import com.ximalaya.ting.android.im.base.model.JoinResultInfo;
import com.ximalaya.ting.android.im.base.model.SendDataMsgWrapper;
import com.ximalaya.ting.android.im.core.model.apm.ImNetApmInfo;
import com.ximalaya.ting.android.im.core.model.errinfo.IMErrUploadInfo;
import com.ximalaya.ting.android.im.base.sendrecmanage.IImSendRecManager;
import com.ximalaya.ting.android.im.base.sendrecmanage.ImSendRecManager;
import com.ximalaya.ting.android.im.base.sendrecmanage.bytemsgparse.BaseImMessageAdapter;
import com.ximalaya.ting.android.im.base.sendrecmanage.joinprocess.BaseJoinMsgHandler;
import com.ximalaya.ting.android.im.base.sendrecmanage.tasksetting.BaseMsgToTaskConvertor;
import com.ximalaya.ting.android.im.base.socketmanage.ISocketConnManager;
import com.ximalaya.ting.android.im.base.socketmanage.SocketConnManager;
import com.ximalaya.ting.android.im.base.socketmanage.infostore.ImConnectionInfoStore;
import com.ximalaya.ting.android.im.base.utils.apm.ImApmUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class XmIMConnection implements IXmBaseConnection, IGetSocketManagerChangeListener,
        IGetSendRecManagerChangeListener {
    /**
     * Heartbeat settings, set only by IMConnectionBuilder.buid; with the plain constructor this is
     * still null when initConnection hands it to the socket manager.
     */
    private IMCoreParams mConnParams;
    private ISocketConnManager mSocketConnManager;
    private IImSendRecManager mImSendRecManager;
    /**
     * Copy-on-write lists let listeners register or unregister while an event is being dispatched,
     * because each loop walks a snapshot and cannot throw ConcurrentModificationException.
     */
    private List<IConnectionListener> mConnectionListeners = new CopyOnWriteArrayList<>();
    private List<IIMErrUploadListener> mConnectionErrUploadListeners = new CopyOnWriteArrayList<>();
    /**
     * Guards closeConnection against a nested call while the managers are stopping.
     */
    private volatile boolean isStopping = false;
    /**
     * Last status enum announced to listeners; because it starts at IM_IDLE, a first status code
     * that maps to IM_IDLE is never announced.
     */
    private IMConnectionStatus mConnStatus = IMConnectionStatus.IM_IDLE;

    private String mConnectionName;

    public XmIMConnection(String name) {
        mConnectionName = name;
    }

    @Override
    public void initConnection(Context context, BaseImMessageAdapter messageAdapter, BaseMsgToTaskConvertor taskConvertor, BaseJoinMsgHandler joinMsgHandler) {
        // mConnParams must already be in place here, since the socket manager receives it at
        // creation.
        mSocketConnManager = SocketConnManager.newInstance(context, joinMsgHandler, mConnectionName, mConnParams);
        mImSendRecManager = ImSendRecManager.newInstance(context, messageAdapter, taskConvertor, mConnectionName);
        // Registration makes this object receive both managers' callbacks, which is the only route
        // by which the two managers reach each other.
        registerSubManagerListeners();
    }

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

    @Override
    public void release() {
        // Detaching first means callbacks raised while the managers release no longer reach this
        // object or its listeners.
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
    }

    @Override
    public void closeConnection() {
        // A call arriving while a stop is in progress returns at once; the flag is reset
        // afterwards so a later close works again.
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

    @Override
    public String getConnectionName() {
        return mConnectionName;
    }

    @Override
    public void connect(ImConnectionInputConfig inputImConfig, boolean isFront,
                        IBuildConnectionResultCallback callback) {
        // Before initConnection there is no socket manager, so the caller gets code 10001 and no
        // connection attempt is made.
        if (mSocketConnManager == null) {
            if (callback != null) {
                callback.onFail(10001, "IMConnection Init Fail!", null);
            }
            return;
        }
        // The wrapper null-checks the caller's callback, so buildConnection always receives a
        // non-null callback even when the caller passed null.
        mSocketConnManager.buildConnection(inputImConfig, isFront, new IBuildConnectionResultCallback() {
            @Override
            public void onSuccess(Message dataMessage) {
                if (callback != null) {
                    callback.onSuccess(dataMessage);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg, JoinResultInfo joinFailInfo) {
                if (callback != null) {
                    callback.onFail(errCode, errMsg, joinFailInfo);
                }
            }
        });
    }

    /**
     * Returns null before initConnection, so callers must check the result.
     */
    private ImConnectionInfoStore getIMConnConfig() {
        if (mSocketConnManager != null) {
            return mSocketConnManager.getIMConnDataStore();
        }
        return null;
    }

    @Override
    public <T extends Message, K extends Message> void sendIMRequest(long sendToken, T request, IRequestResultCallBack<K> callBack) {
        // Same uninitialised guard as connect, but keyed on the send/receive manager.
        if (mImSendRecManager == null) {
            if (callBack != null) {
                callBack.onFail(10001, "IMConnection Init Fail!");
            }
            return;
        }
        // The true flag marks this as a request; sendIMNotify calls the same method with false.
        mImSendRecManager.sendImRequestMessage(sendToken, request, true, new ISendMessageCallback<K>() {
            @Override
            public void onSuccess(long msgToken, K response, int retryTime) {
                // Success counts only if the reply token matches the one sent. For example,
                // sending token 42 and getting back 43 reports code 10017 instead of the response.
                if (msgToken == sendToken) {
                    if (callBack != null) {
                        callBack.onSuccess(response);
                    }
                } else {
                    if (callBack != null) {
                        callBack.onFail(10017, "IMConnection Init Fail!");
                    }
                }
            }

            @Override
            public void onFail(long sendToken, int mErrCode, String mErrMsg) {
                if (callBack != null) {
                    callBack.onFail(mErrCode, mErrMsg);
                }
            }
        });
    }

    @Override
    public <T extends Message> void sendIMNotify(long sendToken, T notify, IRequestResultCallBack<Boolean> callBack) {

        if (mImSendRecManager == null) {
            if (callBack != null) {
                callBack.onFail(10001, "IMConnection Init Fail!");
            }
            return;
        }
        // A notify has no response body to hand back, so success is reported as true once the
        // manager confirms the matching token.
        mImSendRecManager.sendImRequestMessage(sendToken, notify, false, new ISendMessageCallback<Message>() {
            @Override
            public void onSuccess(long msgToken, Message response, int retryTime) {
                if (msgToken == sendToken) {
                    if (callBack != null) {
                        callBack.onSuccess(true);
                    }
                } else {
                    if (callBack != null) {
                        callBack.onFail(10017,
                                "IMConnection Init Fail!");
                    }
                }
            }

            @Override
            public void onFail(long sendToken, int errCode, String errMsg) {
                if (callBack != null) {
                    callBack.onFail(errCode, errMsg);
                }
            }
        });
    }


    @Override
    public void registerConnListener(IConnectionListener listener) {
        // Duplicates are skipped, so a listener hears each event once however often it registers.
        if (null != mConnectionListeners && !mConnectionListeners.contains(listener)) {
            mConnectionListeners.add(listener);
        }
    }

    @Override
    public void unRegisterConnListener(IConnectionListener listener) {
        if (null != mConnectionListeners) {
            mConnectionListeners.remove(listener);
        }
    }

    @Override
    public int getConnectionStatus() {
        if (mSocketConnManager == null) {
            // Before initConnection this returns 0, which getCurrentIMConnStatus maps through
            // ImConnectionState like any other code.
            return 0;
        }
        return mSocketConnManager.getCurrentStatus();
    }

    @Override
    public IMConnectionStatus getCurrentIMConnStatus() {
        return ImConnectionState.getEnumByStatusCode(getConnectionStatus());
    }

    @Override
    public void changeConnFrontOrBack(boolean isFrontProcess) {
        if (mSocketConnManager != null) {
            mSocketConnManager.onConnFrontOrBackChange(isFrontProcess);
        }
    }

    @Override
    public boolean isConnectionFront() {
        // False before initConnection, whatever isFront was passed to connect.
        if (mSocketConnManager != null) {
            return mSocketConnManager.isConnectionFront();
        }
        return false;
    }

    @Override
    public void updateConfig(ImConnectionInputConfig inputImConfig) {
        if (mSocketConnManager != null) {
            mSocketConnManager.updateConfig(inputImConfig);
        }
    }

    @Override
    public HostAddress getLastSuccessHost() {
        if (mSocketConnManager != null) {
            ImConnectionInfoStore imConnDataStore = mSocketConnManager.getIMConnDataStore();
            if (imConnDataStore != null) {
                return imConnDataStore.getLastSuccessIpHost();
            }
        }
        return null;
    }

    @Override
    public HostAddress getCurrentHostInfo() {
        if (mSocketConnManager != null) {
            ImConnectionInfoStore imConnDataStore = mSocketConnManager.getIMConnDataStore();
            // A host is reported only with a name and a positive port; for example, a host set
            // with port 0 yields null. The third HostAddress argument is left null.
            if (imConnDataStore != null && imConnDataStore.getCurrentHost() != null
                    && imConnDataStore.getCurrentPort() >0) {
                return new HostAddress(imConnDataStore.getCurrentHost(), imConnDataStore.getCurrentPort(), null);
            }
        }
        return null;
    }

    @Override
    public void registerConnErrUploadListener(IIMErrUploadListener listener) {
        // Null and duplicate listeners are ignored.
        if (null != listener && !mConnectionErrUploadListeners.contains(listener)) {
            mConnectionErrUploadListeners.add(listener);
        }
    }

    @Override
    public void unRegisterConnErrUploadListener(IIMErrUploadListener listener) {
        mConnectionErrUploadListeners.remove(listener);
    }

    @Override
    public void onConnStatusChanged(int status, String statusMessage) {
        // The send/receive manager hears every raw status code, including ones that listeners are
        // not told about.
        if (mImSendRecManager != null) {
            mImSendRecManager.onConnStateChanged(status, statusMessage);
        }
        IMConnectionStatus currentStatus = ImConnectionState.getEnumByStatusCode(status);
        // Listeners are told only when the mapped enum changes; if two successive codes map to the
        // same enum, only the first is announced.
        if (mConnStatus != currentStatus) {
            mConnStatus = currentStatus;
            if (mConnectionListeners != null && !mConnectionListeners.isEmpty()) {
                for (IConnectionListener statusListener : mConnectionListeners) {
                    statusListener.onConnectionStatusChange(currentStatus, statusMessage);
                }
            }
        }
    }

    @Override
    public void onReceiveByteMsg(ByteDataMessage byteMessage) {
        if (mImSendRecManager != null) {
            // Incoming byte messages are handed on unchanged; nothing happens to them before
            // initConnection.
            mImSendRecManager.onReceiveByteMsg(byteMessage);
        }
    }

    @Override
    public void onCatchIMConnectionBreak(int breakCode, boolean isTimeOutBreak, String breakMessage) {
        // Breaks go straight to listeners without touching mConnStatus; the status enum changes
        // only through onConnStatusChanged.
        if (mConnectionListeners != null && !mConnectionListeners.isEmpty()) {
            for (IConnectionListener breakListener : mConnectionListeners) {
                breakListener.onCatchIMConnectionBreak(breakCode, isTimeOutBreak, breakMessage);
            }
        }
    }

    @Override
    public void onGetSendTimeOut() {
        // Together with onGetWriteByteMsgToConn, this is the path from the send/receive side to
        // the socket side; both are plain relays that do nothing before initConnection.
        if (mSocketConnManager != null) {
            mSocketConnManager.onGetSendTimeOut();
        }
    }

    @Override
    public void onGetWriteByteMsgToConn(Message imData, SendDataMsgWrapper.IWriteByteMsgCallback callback) {
        if (mSocketConnManager != null) {
            mSocketConnManager.onGetWriteByteMsgToConn(imData, callback);
        }
    }

    @Override
    public void onReceivePushMessage(Message pushMessage, String msgType) {
        if (mConnectionListeners != null && !mConnectionListeners.isEmpty()) {
            for (IConnectionListener msgListener : mConnectionListeners) {
                msgListener.onReceiveMessages(pushMessage, msgType);
            }
        }
    }

    @Override
    public void onUploadIMCoreErrInfo(IMErrUploadInfo errUploadInfo) {
        if (mConnectionErrUploadListeners.isEmpty()) {
            return;
        }
        for (IIMErrUploadListener errUploadListener : mConnectionErrUploadListeners) {
            errUploadListener.onUploadIMCoreErrInfo(errUploadInfo);
        }
    }

    @Override
    public void onUploadIMNetApmInfo(final ImNetApmInfo netApmInfo) {
        // Without listeners, the APM info is neither filled in nor checked.
        if (mConnectionErrUploadListeners.isEmpty()) {
            return;
        }
        // Fill in the current host and port when the APM info lacks them
        if (netApmInfo.currentPort <= 0 || TextUtils.isEmpty(netApmInfo.currentHost)) {
            // The store's values are copied only if its port is positive. For example, an info
            // with port 0 and a store reporting host h with port 8080 gets h and 8080, while a
            // store port of 0 leaves the info unchanged. The info object is changed in place.
            ImConnectionInfoStore imConnConfig = getIMConnConfig();
            if (imConnConfig != null && imConnConfig.getCurrentPort() > 0) {
                netApmInfo.currentHost = imConnConfig.getCurrentHost();
                netApmInfo.currentPort = imConnConfig.getCurrentPort();
            }
        }
        // ImApmUtil decides whether the info is passed on; when it refuses, no listener sees it,
        // though the host and port fill above has already changed the object.
        if (ImApmUtil.isAbleToUploadApm(netApmInfo)) {
            for (IIMErrUploadListener errUploadListener : mConnectionErrUploadListeners) {
                errUploadListener.onUploadIMNetApmInfo(netApmInfo);
            }
        }
    }

    /**
     * Builds an XmIMConnection carrying fresh IMCoreParams; build the connection here before
     * calling initConnection on it.
     */
    public static class IMConnectionBuilder {
        private String imConnName;
        private int hbBackCheckInterval;
        private int hbFrontCheckInterval;
        public IMConnectionBuilder setName(String imConnName) {
            this.imConnName = imConnName;
            return this;
        }

        public IMConnectionBuilder setHeartBeatBackTime(int backBeatTime) {
            this.hbBackCheckInterval = backBeatTime;
            return this;
        }

        public IMConnectionBuilder setHeartBeatFrontTime(int frontBeatTime) {
            this.hbFrontCheckInterval = frontBeatTime;
            return this;
        }

        public XmIMConnection buid() {
            XmIMConnection xmIMConnection = new XmIMConnection(imConnName);
            IMCoreParams imCoreParams = new IMCoreParams();
            // Only positive intervals override what IMCoreParams starts with; for example,
            // setHeartBeatBackTime(0) leaves mHbBackInterval as it was, while
            // setHeartBeatBackTime(30) sets it to 30.
            if (hbBackCheckInterval > 0) {
                imCoreParams.mHbBackInterval = hbBackCheckInterval;
            }
            if (hbFrontCheckInterval > 0) {
                imCoreParams.mHbFrontInterval = hbFrontCheckInterval;
            }
            // The private field is written directly because the connection has no setter; it must
            // be set before initConnection reads it.
            xmIMConnection.mConnParams = imCoreParams;
            return xmIMConnection;
        }
    }
}
