/*
 * Defines the event bus for one IM connection. Each report or request method has a matching
 * add/register and remove/unregister method for the listener type that receives it. The connect
 * step asks for sub-module start-up with the socket and its streams. The heartbeat asks for a ping
 * to be written and later reports the check result. I/O errors, kicks, received messages, breaks
 * and error or performance records each travel on their own listener list. release ends the bus
 * for that connection.
 */
package com.ximalaya.ting.android.im.base.socketmanage.innereventbus;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.im.base.interf.connect.IConnFrontOrBackChangeCallback;
import com.ximalaya.ting.android.im.base.interf.connect.IConnStateChangeCallback;
import com.ximalaya.ting.android.im.base.interf.connect.INeedNewLoginCallback;
import com.ximalaya.ting.android.im.base.interf.connect.IReceiveByteMsgCallback;
import com.ximalaya.ting.android.im.base.model.SendDataMsgWrapper;
import com.ximalaya.ting.android.im.core.interf.listener.IIMErrUploadListener;
import com.ximalaya.ting.android.im.core.model.ByteDataMessage;
import com.ximalaya.ting.android.im.core.model.apm.ImNetApmInfo;
import com.ximalaya.ting.android.im.core.model.errinfo.IMErrUploadInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Internal bus shared by the socket modules of one connection (reader, writer, heartbeat, control
 * centre): each report fans out to the listeners of its kind.
 */
public interface IConnInnerEventBus {

    /**
     * Delivered to the IConnStateChangeCallback listeners registered below, with ext as free text
     * about the change.
     */
    void changeImConnState(int state, String ext);

    void registerStateChangeListener(IConnStateChangeCallback listener);

    void unRegisterStateChangeListener(IConnStateChangeCallback listener);

    void changeImConnFrontOrBack(boolean isFront, String ext);

    void registerConnFrontOrBackChangeListener(IConnFrontOrBackChangeCallback listener);

    void unRegisterConnFrontOrBackListener(IConnFrontOrBackChangeCallback listener);

    /**
     * Goes to every IConnInitRequestListener, so each module can take over the socket and streams
     * of the new connection.
     */
    void requestInitSubModule(Socket socket, InputStream mIs, OutputStream mOs);

    void addInitStatusListener(IConnInitRequestListener listener);

    void removeInitStatusListener(IConnInitRequestListener listener);

    /**
     * Goes to the ISendHeartCheckListener listeners, which write the message and answer through
     * writeMsgCallback.
     */
    void requestSendHeartCheckMsg(Message message, SendDataMsgWrapper.IWriteByteMsgCallback writeMsgCallback);

    void addSendHeartCheckListener(ISendHeartCheckListener listener);

    void removeSendHeartCheckListener(ISendHeartCheckListener listener);

    /**
     * Goes to the IGetHeartCheckResultListener listeners, with the error code and text when the
     * check failed.
     */
    void reportHeartBeatCheckResult(boolean isSuccess, int errCode, String errInfo);

    void addGetHeartCheckResultListener(IGetHeartCheckResultListener listener);

    void removeGetHeartCheckResultListener(IGetHeartCheckResultListener listener);

    /**
     * Goes to the IGetIOExeceptionListener listeners.
     */
    void reportIOExeception(int errCode, String errInfo);

    void addGetIOExeceptionListener(IGetIOExeceptionListener listener);

    void removeGetIOExeceptionListener(IGetIOExeceptionListener listener);

    /**
     * Delivered to the listeners added through registerReceiveByteMsgListener.
     */
    void reportReceiveNewByteMsg(ByteDataMessage newMsg);

    void registerReceiveByteMsgListener(IReceiveByteMsgCallback cb);

    void unRegisterReceiveByteMsgListener(IReceiveByteMsgCallback cb);

    /**
     * Goes to the IGetServerKickOutListener listeners.
     */
    void reportServerKickOut(int errCode, String errInfo);

    void addGetServerKickOutListener(IGetServerKickOutListener listener);

    void removeServerKickOutListener(IGetServerKickOutListener listener);

    void registerRequestNewLoginListener(INeedNewLoginCallback cb);

    void unRegisterRequestNewLoginListener(INeedNewLoginCallback cb);

    /**
     * Matches INeedNewLoginCallback.onCatchIMConnectionBreak, which takes the same code, reconnect
     * flag and text.
     */
    void reportConnectionBreak(int errCode, boolean needReconnect, String errInfo);

    /**
     * Both upload methods fan out to the IIMErrUploadListener listeners registered below.
     */
    void uploadIMErrInfo(IMErrUploadInfo errInfo);

    void uploadIMNetApmInfo(ImNetApmInfo apmInfo);

    void registerIMErrInfoListener(IIMErrUploadListener listener);

    void unRegisterIMErrInfoListener(IIMErrUploadListener listener);

    /**
     * Ends the bus for this connection.
     */
    void release();

    /**
     * Receives the socket and both streams of a newly built connection.
     */
    interface IConnInitRequestListener {
        void onGetConnInitRequest(Socket socket, InputStream in, OutputStream out);
    }

    /**
     * Gets a heartbeat message to write, plus the callback to tell whether the write worked.
     */
    interface ISendHeartCheckListener {
        void onGetSendHeartCheckMsgReq(Message heartCheckMsg, SendDataMsgWrapper.IWriteByteMsgCallback callback);
    }

    interface IGetHeartCheckResultListener {
        void onGetHeartCheckResult(boolean isSuccess, int errCode, String errMsg);
    }

    interface IGetIOExeceptionListener {
        void onGetIOExeception(int errCode, String errMsg);
    }

    interface IGetServerKickOutListener {
        void onGetServerKickOut(int errCode, String errMsg);
    }
}
