/*
 * Defines the in-process event bus that links the connection sub-modules. Each fire method, such
 * as a status change, socket ready, heartbeat send request or result, IO error, received frame,
 * kick-out, connection break or error upload, is paired with register and unregister methods for
 * the listeners that receive it. A module calls a fire method and the bus passes the arguments on
 * to every registered listener of that kind. The nested interfaces are the listener types for
 * events used only inside the connection layer, while public callback types serve outside code.
 * release drops every registration.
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

public interface IConnInnerEventBus {

    void changeImConnStatus(IMConnectionStatus connStatus, IMProtocolFrame frame, String traceMsg/*连接变为异常或者变为非成功，需要传入具体原因*/);

    void changeImConnFrontOrBack(boolean isFront, String traceMsg);

    //通知各个子模块初始化
    void requestInitSubModule(Socket socket, InputStream in, OutputStream out);

    /**
     * packLength is handed to the listeners untouched; the callback reports whether the heartbeat
     * bytes were written.
     */
    void requestSendHeartCheckMsg(boolean packLength, SendDataMsgWrapper.IWriteByteMsgCallback callback);

    /**
     * Carries the outcome of a heartbeat check together with an IM error code and trace text for
     * failures.
     */
    void reportHeartBeatCheckResult(boolean isSuccess, int imErrorCode, String traceMsg);

    /**
     * connId identifies which connection hit the IO error, so listeners can ignore stale
     * connections.
     */
    void reportIOExeception(int connId, String traceMsg);

    /**
     * The parsed frame is delivered as received to the byte-message callbacks.
     */
    void reportReceiveNewIMFrame(IMProtocolFrame frame);

    /**----------------------------------------------------------------------------------------------
     * 以下为Listener事件处理接口
     */

    void registerIMErrInfoListener(IIMErrUploadListener callback);

    void unRegisterIMErrInfoListener(IIMErrUploadListener callback);

    void registerRequestNewLoginListener(INeedNewLoginCallback callback);

    void unRegisterRequestNewLoginListener(INeedNewLoginCallback callback);

    void registerStateChangeListener(IConnStateChangeCallback callback);

    void unRegisterStateChangeListener(IConnStateChangeCallback callback);

    void registerReceiveByteMsgListener(IReceiveByteMsgCallback callback);

    void unRegisterReceiveByteMsgListener(IReceiveByteMsgCallback callback);

    void registerConnFrontOrBackChangeListener(IConnFrontOrBackChangeCallback callback);

    void unRegisterConnFrontOrBackListener(IConnFrontOrBackChangeCallback callback);

    void addInitStatusListener(IConnInitRequestListener listener);

    void removeInitStatusListener(IConnInitRequestListener listener);

    void addSendHeartCheckListener(ISendHeartCheckListener listener);

    void removeSendHeartCheckListener(ISendHeartCheckListener listener);

    void addGetHeartCheckResultListener(IGetHeartCheckResultListener listener);

    void removeGetHeartCheckResultListener(IGetHeartCheckResultListener listener);

    void addGetIOExeceptionListener(IGetIOExeceptionListener callback);

    void removeGetIOExeceptionListener(IGetIOExeceptionListener callback);

    void addGetServerKickOutListener(IGetServerKickOutListener callback);

    void removeServerKickOutListener(IGetServerKickOutListener callback);

    /**
     * Passes the server's kick-out error code and the frame that carried it to kick-out listeners.
     */
    void reportServerKickOut(int imErrorCode, IMProtocolFrame frame, String traceMsg);

    /**
     * isJoinedPassSuccess tells new-login callbacks whether the join step had already succeeded
     * before the break.
     */
    void reportConnectionBreak(int connId, boolean isJoinedPassSuccess, String traceMsg);

    /**
     * Error records and, below, network APM records both go to the IIMErrUploadListener
     * registrations.
     */
    void uploadIMErrInfo(IMErrUploadInfo uploadInfo);

    void uploadIMNetApmInfo(ImNetApmInfo netApmInfo);
    /**
     * -----------------------------------------------------------------------------------------------------------
     * 以下为各个listener接口
     */

    interface IConnInitRequestListener {
        /**
         * Receives the connected socket and its streams so a module can set up its reader or
         * writer.
         */
        void onGetConnInitRequest(Socket socket, InputStream in, OutputStream out);
    }

    interface ISendHeartCheckListener {
        /**
         * The implementation that owns the output stream writes the heartbeat and answers through
         * the callback.
         */
        void onGetSendHeartCheckMsgReq(boolean packLength, SendDataMsgWrapper.IWriteByteMsgCallback callback);
    }

    interface IGetHeartCheckResultListener {
        void onGetHeartCheckResult(boolean isSuccess, int imErrorCode, String traceMsg);
    }

    interface IGetIOExeceptionListener {
        void onGetIOExeception(int connId, String traceMsg);
    }

    interface IGetServerKickOutListener {
        void onGetServerKickOut(int imErrorCode, IMProtocolFrame imProtocolFrame, String traceMsg);
    }

    /**
     * After this call no listener of any kind remains registered.
     */
    void release();
}
