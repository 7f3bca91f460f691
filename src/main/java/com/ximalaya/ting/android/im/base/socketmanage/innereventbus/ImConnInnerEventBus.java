/*
 * Acts as the single in-process hub through which the IM connection module's parts pass events to
 * each other. Each event kind has its own listener list. A report method calls every listener of
 * its kind synchronously, on the caller's thread, in registration order. The lists are
 * CopyOnWriteArrayList, so listeners can register or unregister while a report is looping; each
 * loop walks the snapshot taken when it started. A listener that throws ends that loop, and later
 * listeners miss the event. Only the heartbeat send request reacts to having no listener: it fails
 * the caller's callback instead of dropping the message.
 */
package com.ximalaya.ting.android.im.base.socketmanage.innereventbus;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.im.base.interf.connect.IConnFrontOrBackChangeCallback;
import com.ximalaya.ting.android.im.base.interf.connect.IConnStateChangeCallback;
import com.ximalaya.ting.android.im.base.interf.connect.INeedNewLoginCallback;
import com.ximalaya.ting.android.im.base.interf.connect.IReceiveByteMsgCallback;
import com.ximalaya.ting.android.im.core.interf.listener.IIMErrUploadListener;
import com.ximalaya.ting.android.im.core.model.ByteDataMessage;
import com.ximalaya.ting.android.im.base.model.SendDataMsgWrapper;
import com.ximalaya.ting.android.im.core.model.apm.ImNetApmInfo;
import com.ximalaya.ting.android.im.core.model.errinfo.IMErrUploadInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * IM 连接模块内部的对象流转 统一入口
 */
public class ImConnInnerEventBus implements IConnInnerEventBus {
    /**
     * One list per event kind. Registration skips null and any listener already present, so each
     * listener is called at most once per event. release() empties every list.
     */
    private List<IConnStateChangeCallback> mConnStateChangeCallbacks = new CopyOnWriteArrayList<>();
    private List<IConnFrontOrBackChangeCallback> mConnFrontOrBackChangeCallbacks = new CopyOnWriteArrayList<>();
    private List<IConnInitRequestListener> mInitStatusListener = new CopyOnWriteArrayList<>();
    private List<ISendHeartCheckListener> mSendHeartCheckListeners = new CopyOnWriteArrayList<>();
    private List<IGetHeartCheckResultListener> mGetHeartCheckResultListeners = new CopyOnWriteArrayList<>();
    private List<IGetIOExeceptionListener> mGetIOExeceptionListeners = new CopyOnWriteArrayList<>();
    private List<IReceiveByteMsgCallback> mReceiveByteMsgCallbacks = new CopyOnWriteArrayList<>();
    private List<IGetServerKickOutListener> mGetServerKickOutListeners = new CopyOnWriteArrayList<>();
    private List<INeedNewLoginCallback> mNeedNewLoginCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Shared by two report methods: uploadIMErrInfo and uploadIMNetApmInfo both go to this list,
     * calling different methods on the same listeners.
     */
    private List<IIMErrUploadListener> mGetIMCoreErrCallbacks = new CopyOnWriteArrayList<>();

    /**
     * im连接状态切换
     */
    @Override
    public void changeImConnState(int state, String ext) {
        // Iterates a snapshot, so a callback that unregisters itself or adds another does not
        // disturb this loop. A newly added listener first hears the next state change.
        for (IConnStateChangeCallback cb : mConnStateChangeCallbacks) {
            cb.onConnStateChanged(state, ext);
        }
    }

    @Override
    public void registerStateChangeListener(IConnStateChangeCallback listener) {
        // The same contains-then-add guard appears in every register method below.
        if (listener != null && !mConnStateChangeCallbacks.contains(listener)) {
            mConnStateChangeCallbacks.add(listener);
        }
    }

    @Override
    public void unRegisterStateChangeListener(IConnStateChangeCallback listener) {
        // Removing a listener that was never added, or null, leaves the list unchanged.
        mConnStateChangeCallbacks.remove(listener);
    }

    /**
     * 前后台切换
     */
    @Override
    public void changeImConnFrontOrBack(boolean isFront, String ext) {
        for (IConnFrontOrBackChangeCallback cb : mConnFrontOrBackChangeCallbacks) {
            cb.onConnFrontOrBackChanged(isFront, ext);
        }
    }

    @Override
    public void registerConnFrontOrBackChangeListener(IConnFrontOrBackChangeCallback listener) {
        if (listener != null && !mConnFrontOrBackChangeCallbacks.contains(listener)) {
            mConnFrontOrBackChangeCallbacks.add(listener);
        }
    }

    @Override
    public void unRegisterConnFrontOrBackListener(IConnFrontOrBackChangeCallback listener) {
        mConnFrontOrBackChangeCallbacks.remove(listener);
    }

    /**
     * 通知各子模块初始化
     */
    @Override
    public void requestInitSubModule(Socket socket, InputStream mIs, OutputStream mOs) {
        // Listeners receive the same Socket and stream objects, so every sub-module reads or
        // writes the one connection.
        for (IConnInitRequestListener listener : mInitStatusListener) {
            listener.onGetConnInitRequest(socket, mIs, mOs);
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

    /**
     * 发送心跳包
     */
    @Override
    public void requestSendHeartCheckMsg(Message message, SendDataMsgWrapper.IWriteByteMsgCallback writeMsgCallback) {
        // With no heartbeat sender registered, the message cannot go out. The caller's callback is
        // failed with code 10001 rather than left waiting forever.
        if (!mSendHeartCheckListeners.isEmpty()) {
            for (ISendHeartCheckListener listener : mSendHeartCheckListeners) {
                listener.onGetSendHeartCheckMsgReq(message, writeMsgCallback);
            }
        } else {
            // The callback is optional. With none, a send with no listeners is silently dropped.
            if (writeMsgCallback != null) {
                writeMsgCallback.onFail(10001, "ImSystem Initial Failed!");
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

    /**
     * 上报心跳包结果
     */
    @Override
    public void reportHeartBeatCheckResult(boolean isSuccess, int errCode, String errInfo) {
        // Heartbeat results are broadcast to whoever registered. Nothing here interprets the error
        // code.
        for (IGetHeartCheckResultListener listener : mGetHeartCheckResultListeners) {
            listener.onGetHeartCheckResult(isSuccess, errCode, errInfo);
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

    /**
     * 上报Msg发送or读取的IO异常
     */
    @Override
    public void reportIOExeception(int errCode, String errInfo) {
        // Reached from the reader thread only through a Handler post, so these listeners run on
        // that Handler's thread.
        for (IGetIOExeceptionListener listener : mGetIOExeceptionListeners) {
            listener.onGetIOExeception(errCode, errInfo);
        }
    }

    @Override
    public void addGetIOExeceptionListener(IGetIOExeceptionListener listener) {
        if (listener != null && !mGetIOExeceptionListeners.contains(listener)) {
            mGetIOExeceptionListeners.add(listener);
        }
    }

    @Override
    public void removeGetIOExeceptionListener(IGetIOExeceptionListener listener) {
        mGetIOExeceptionListeners.remove(listener);
    }

    /**
     * 接收到服务端返回的新消息
     */
    @Override
    public void reportReceiveNewByteMsg(ByteDataMessage newMsg) {
        // Called directly from the reader's worker thread. Listeners here therefore run off the
        // Handler thread, unlike kick-out and IO-error listeners.
        for (IReceiveByteMsgCallback cb : mReceiveByteMsgCallbacks) {
            cb.onReceiveByteMsg(newMsg);
        }
    }

    @Override
    public void registerReceiveByteMsgListener(IReceiveByteMsgCallback cb) {
        if (cb != null && !mReceiveByteMsgCallbacks.contains(cb)) {
            mReceiveByteMsgCallbacks.add(cb);
        }
    }

    @Override
    public void unRegisterReceiveByteMsgListener(IReceiveByteMsgCallback cb) {
        mReceiveByteMsgCallbacks.remove(cb);
    }

    /**
     * 获取到服务端的踢出消息
     */
    @Override
    public void reportServerKickOut(int errCode, String errInfo) {
        // Receives the already mapped client code (10008 or 10009) and a text that is never empty,
        // both set by the reader.
        for (IGetServerKickOutListener listener : mGetServerKickOutListeners) {
            listener.onGetServerKickOut(errCode, errInfo);
        }
    }

    @Override
    public void addGetServerKickOutListener(IGetServerKickOutListener listener) {
        if (listener != null && !mGetServerKickOutListeners.contains(listener)) {
            mGetServerKickOutListeners.add(listener);
        }
    }

    @Override
    public void removeServerKickOutListener(IGetServerKickOutListener listener) {
        mGetServerKickOutListeners.remove(listener);
    }

    /**
     * 移动端上报连接断开，需要重新登录
     */
    @Override
    public void registerRequestNewLoginListener(INeedNewLoginCallback cb) {
        if (cb != null && !mNeedNewLoginCallbacks.contains(cb)) {
            mNeedNewLoginCallbacks.add(cb);
        }
    }

    @Override
    public void unRegisterRequestNewLoginListener(INeedNewLoginCallback cb) {
        mNeedNewLoginCallbacks.remove(cb);
    }

    @Override
    public void reportConnectionBreak(int errCode, boolean needReconnect, String errInfo) {
        // The early return only skips creating the iterator. Behaviour matches the plain loop used
        // by the other report methods.
        if (mNeedNewLoginCallbacks.isEmpty()) {
            return;
        }
        for (INeedNewLoginCallback cb : mNeedNewLoginCallbacks) {
            cb.onCatchIMConnectionBreak(errCode, needReconnect, errInfo);
        }
    }

    /**
     * 上报IM接入中的错误信息
     */
    @Override
    public void uploadIMErrInfo(IMErrUploadInfo errInfo) {
        // The isEmpty check changes nothing in behaviour, since looping over an empty list does
        // nothing.
        if (!mGetIMCoreErrCallbacks.isEmpty()) {
            for (IIMErrUploadListener errUploadListener : mGetIMCoreErrCallbacks) {
                errUploadListener.onUploadIMCoreErrInfo(errInfo);
            }
        }
    }

    /**
     * 上报IM连接中的APM信息
     */
    @Override
    public void uploadIMNetApmInfo(ImNetApmInfo apmInfo) {
        if (!mGetIMCoreErrCallbacks.isEmpty()) {
            for (IIMErrUploadListener errUploadListener : mGetIMCoreErrCallbacks) {
                errUploadListener.onUploadIMNetApmInfo(apmInfo);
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

    /**
     * Clears all ten lists, so every component must register again to hear events. After this,
     * each report is a no-op, except requestSendHeartCheckMsg, which fails its callback with
     * 10001.
     */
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
