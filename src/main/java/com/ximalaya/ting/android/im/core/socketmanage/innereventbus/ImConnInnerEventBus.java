/*
 * Implements the event bus by keeping each listener kind in its own CopyOnWriteArrayList and
 * dispatching synchronously on the caller's thread. A fire method loops over a snapshot of its
 * list and calls each listener in registration order, so a listener may register or unregister
 * during dispatch without a ConcurrentModificationException, and the change takes effect from the
 * next event. Registration skips null and anything already present by equals, and removal of an
 * absent listener does nothing. Sending a heartbeat is the one event with a fallback: with no
 * sender registered it fails the callback at once. release empties every list but keeps the lists,
 * so the bus can be registered against again.
 */
package com.ximalaya.ting.android.im.core.socketmanage.innereventbus;

import com.ximalaya.ting.android.im.core.constants.IMConnectionStatus;
import com.ximalaya.ting.android.im.core.interf.connect.IConnFrontOrBackChangeCallback;
import com.ximalaya.ting.android.im.core.interf.connect.IConnStateChangeCallback;
import com.ximalaya.ting.android.im.core.interf.connect.INeedNewLoginCallback;
import com.ximalaya.ting.android.im.core.interf.connect.IReceiveByteMsgCallback;
import com.ximalaya.ting.android.im.core.interf.listener.IIMErrUploadListener;
import com.ximalaya.ting.android.im.core.model.SendDataMsgWrapper;
import com.ximalaya.ting.android.im.core.model.apm.ImNetApmInfo;
import com.ximalaya.ting.android.im.core.model.errinfo.IMErrUploadInfo;
import com.ximalaya.ting.android.im.core.model.protocol.IMProtocolFrame;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ImConnInnerEventBus implements IConnInnerEventBus {

    /**
     * Each list serves exactly one event kind; copy-on-write fits because listeners change rarely
     * and events are frequent.
     */
    private List<IConnStateChangeCallback> mConnStateChangeCallbacks;
    private List<IConnFrontOrBackChangeCallback> mConnFrontOrBackChangeCallbacks;
    private List<IConnInitRequestListener> mInitStatusListener;
    private List<ISendHeartCheckListener> mSendHeartCheckListeners;
    private List<IGetHeartCheckResultListener> mGetHeartCheckResultListeners;
    private List<IGetIOExeceptionListener> mGetIOExeceptionListeners;
    private List<IReceiveByteMsgCallback> mReceiveByteMsgCallbacks;
    private List<IGetServerKickOutListener> mGetServerKickOutListeners;
    private List<INeedNewLoginCallback> mNeedNewLoginCallbacks;
    private List<IIMErrUploadListener> mGetIMCoreErrCallbacks;

    /**
     * Every list is created here, so no dispatch or registration method needs a null check.
     */
    public ImConnInnerEventBus() {
        this.mConnStateChangeCallbacks = new CopyOnWriteArrayList<>();
        this.mConnFrontOrBackChangeCallbacks = new CopyOnWriteArrayList<>();
        mInitStatusListener = new CopyOnWriteArrayList<>();
        mSendHeartCheckListeners = new CopyOnWriteArrayList<>();
        mGetHeartCheckResultListeners = new CopyOnWriteArrayList<>();
        mGetIOExeceptionListeners = new CopyOnWriteArrayList<>();
        mReceiveByteMsgCallbacks = new CopyOnWriteArrayList<>();
        mGetServerKickOutListeners = new CopyOnWriteArrayList<>();
        mNeedNewLoginCallbacks = new CopyOnWriteArrayList<>();
        mGetIMCoreErrCallbacks = new CopyOnWriteArrayList<>();
    }

    @Override
    public void changeImConnStatus(IMConnectionStatus connStatus, IMProtocolFrame frame, String traceMsg/*连接变为异常或者变为非成功，需要传入具体原因*/) {
        // Listeners run in registration order; an exception thrown by one leaves the loop and the
        // later listeners do not hear this change.
        for (IConnStateChangeCallback callback : mConnStateChangeCallbacks) {
            callback.onConnStateChanged(connStatus, frame, traceMsg);
        }
    }

    @Override
    public void registerStateChangeListener(IConnStateChangeCallback callback) {

        // contains uses equals, so a callback registered twice still gets one call per event; null
        // is ignored rather than stored.
        if (callback != null && !mConnStateChangeCallbacks.contains(callback)) {
            mConnStateChangeCallbacks.add(callback);
        }
    }

    @Override
    public void unRegisterStateChangeListener(IConnStateChangeCallback callback) {
        // Removing null or an unregistered callback leaves the list unchanged.
        mConnStateChangeCallbacks.remove(callback);
    }

    @Override
    public void changeImConnFrontOrBack(boolean isFront, String traceMsg) {
        for (IConnFrontOrBackChangeCallback callback : mConnFrontOrBackChangeCallbacks) {
            callback.onConnFrontOrBackChanged(isFront, traceMsg);
        }
    }

    @Override
    public void registerConnFrontOrBackChangeListener(IConnFrontOrBackChangeCallback callback) {
        if (callback != null && !mConnFrontOrBackChangeCallbacks.contains(callback)) {
            mConnFrontOrBackChangeCallbacks.add(callback);
        }
    }

    @Override
    public void unRegisterConnFrontOrBackListener(IConnFrontOrBackChangeCallback callback) {
        mConnFrontOrBackChangeCallbacks.remove(callback);
    }

    @Override
    public void requestInitSubModule(Socket socket, InputStream in, OutputStream out) {
        // Every init listener gets the same socket and stream objects, so the modules share one
        // connection rather than each opening their own.
        for (IConnInitRequestListener listener : mInitStatusListener) {
            listener.onGetConnInitRequest(socket, in, out);
        }
    }

    @Override
    public void addInitStatusListener(IConnInitRequestListener listener) {
        if (listener != null && !mInitStatusListener.contains(listener)) {
            mInitStatusListener.add(listener);
        }
    }

    @Override
    public void removeInitStatusListener(IConnInitRequestListener listener) {
        mInitStatusListener.remove(listener);
    }

    @Override
    public void requestSendHeartCheckMsg(boolean packLength, SendDataMsgWrapper.IWriteByteMsgCallback callback) {
        // With no sender registered nothing could write the heartbeat, so the caller's callback
        // fails immediately with code 10001 instead of waiting; if the callback is also null the
        // request is dropped.
        if (mSendHeartCheckListeners.isEmpty()) {
            if (callback != null) {
                callback.onFail(10001, "ImSystem Initial Failed!");
            }
        } else {
            // Each sender receives the same callback, so with several senders it can be answered
            // more than once.
            for (ISendHeartCheckListener listener : mSendHeartCheckListeners) {
                listener.onGetSendHeartCheckMsgReq(packLength, callback);
            }
        }
    }

    @Override
    public void addSendHeartCheckListener(ISendHeartCheckListener listener) {
        if (listener != null && !mSendHeartCheckListeners.contains(listener)) {
            mSendHeartCheckListeners.add(listener);
        }
    }

    @Override
    public void removeSendHeartCheckListener(ISendHeartCheckListener listener) {
        mSendHeartCheckListeners.remove(listener);
    }

    @Override
    public void reportHeartBeatCheckResult(boolean isSuccess, int imErrorCode, String traceMsg) {
        // Heartbeat results are broadcast with no filtering; each listener decides what a failure
        // code means for it.
        for (IGetHeartCheckResultListener listener : mGetHeartCheckResultListeners) {
            listener.onGetHeartCheckResult(isSuccess, imErrorCode, traceMsg);
        }
    }

    @Override
    public void addGetHeartCheckResultListener(IGetHeartCheckResultListener listener) {
        if (listener != null && !mGetHeartCheckResultListeners.contains(listener)) {
            mGetHeartCheckResultListeners.add(listener);
        }
    }

    @Override
    public void removeGetHeartCheckResultListener(IGetHeartCheckResultListener listener) {
        mGetHeartCheckResultListeners.remove(listener);
    }

    @Override
    public void reportIOExeception(int connId, String traceMsg) {
        // The connId is passed unchanged, leaving listeners to compare it with the connection they
        // own.
        for (IGetIOExeceptionListener listener : mGetIOExeceptionListeners) {
            listener.onGetIOExeception(connId, traceMsg);
        }
    }

    @Override
    public void addGetIOExeceptionListener(IGetIOExeceptionListener callback) {
        if (callback != null && !mGetIOExeceptionListeners.contains(callback)) {
            mGetIOExeceptionListeners.add(callback);
        }
    }

    @Override
    public void removeGetIOExeceptionListener(IGetIOExeceptionListener callback) {
        mGetIOExeceptionListeners.remove(callback);
    }


    @Override
    public void reportReceiveNewIMFrame(IMProtocolFrame frame) {
        // All callbacks receive the same frame instance, so a change made by one is visible to
        // those after it.
        for (IReceiveByteMsgCallback callback : mReceiveByteMsgCallbacks) {
            callback.onReceiveByteMsg(frame);
        }
    }

    @Override
    public void registerReceiveByteMsgListener(IReceiveByteMsgCallback callback) {
        if (callback != null && !mReceiveByteMsgCallbacks.contains(callback)) {
            mReceiveByteMsgCallbacks.add(callback);
        }
    }

    @Override
    public void unRegisterReceiveByteMsgListener(IReceiveByteMsgCallback callback) {
        mReceiveByteMsgCallbacks.remove(callback);
    }

    @Override
    public void reportServerKickOut(int errorCode, IMProtocolFrame imProtocolFrame, String traceMsg) {
        // Kick-out listeners are called even when the frame is null; the error code and trace text
        // still arrive.
        for (IGetServerKickOutListener listener : mGetServerKickOutListeners) {
            listener.onGetServerKickOut(errorCode, imProtocolFrame, traceMsg);
        }
    }

    @Override
    public void addGetServerKickOutListener(IGetServerKickOutListener callback) {
        if (callback != null && !mGetServerKickOutListeners.contains(callback)) {
            mGetServerKickOutListeners.add(callback);
        }
    }

    @Override
    public void removeServerKickOutListener(IGetServerKickOutListener callback) {
        mGetServerKickOutListeners.remove(callback);
    }

    @Override
    public void registerRequestNewLoginListener(INeedNewLoginCallback callback) {
        if (callback != null && !mNeedNewLoginCallbacks.contains(callback)) {
            mNeedNewLoginCallbacks.add(callback);
        }
    }

    @Override
    public void unRegisterRequestNewLoginListener(INeedNewLoginCallback callback) {
        mNeedNewLoginCallbacks.remove(callback);
    }

    @Override
    public void reportConnectionBreak(int connId, boolean isJoinedPassSuccess, String traceMsg) {
        // Returning early on an empty list gives the same result as running the loop over it.
        if (mNeedNewLoginCallbacks.isEmpty()) {
            return;
        }
        for (INeedNewLoginCallback callback : mNeedNewLoginCallbacks) {
            callback.onCatchIMConnectionBreak(connId, isJoinedPassSuccess, traceMsg);
        }
    }

    @Override
    public void uploadIMErrInfo(IMErrUploadInfo uploadInfo) {
        // Error records reach only listeners present at call time; with none registered the record
        // is discarded.
        if (!mGetIMCoreErrCallbacks.isEmpty()) {
            for (IIMErrUploadListener listener : mGetIMCoreErrCallbacks) {
                listener.onUploadIMCoreErrInfo(uploadInfo);
            }
        }
    }

    @Override
    public void uploadIMNetApmInfo(ImNetApmInfo netApmInfo) {
        // APM records use the same listener list as error records, so one registration receives
        // both kinds.
        if (!mGetIMCoreErrCallbacks.isEmpty()) {
            for (IIMErrUploadListener listener : mGetIMCoreErrCallbacks) {
                listener.onUploadIMNetApmInfo(netApmInfo);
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

    @Override
    public void release() {
        mGetServerKickOutListeners.clear();
        mReceiveByteMsgCallbacks.clear();
        mGetIOExeceptionListeners.clear();
        mGetHeartCheckResultListeners.clear();
        mSendHeartCheckListeners.clear();
        mConnStateChangeCallbacks.clear();
        mConnFrontOrBackChangeCallbacks.clear();
        mInitStatusListener.clear();
        mNeedNewLoginCallbacks.clear();
        mGetIMCoreErrCallbacks.clear();
    }
}
