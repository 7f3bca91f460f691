/*
 * Declares the connect-and-login steps that the control centre drives: check the stored login
 * parameters, filter the server addresses, then open the socket. The socket result comes back
 * through ISocketConnectResultCallback, together with the timestamp of the attempt.
 */
package com.ximalaya.ting.android.im.base.socketmanage.controlcenter;

import android.content.Context;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.im.base.model.JoinResultInfo;
import com.ximalaya.ting.android.im.base.socketmanage.infostore.ImConnectionInfoStore;
import com.ximalaya.ting.android.im.core.model.HostAddress;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.List;

/**
 * 链接与登录动作：用于最外层控制链接与登录动作，避免链接与登录动作里面的细节暴露出来
 */
public interface IConnLoginOperation {

    /**
     * Takes the shared connection info store, so the login data it checks is the data the connect
     * step later uses.
     */
    boolean checkLoginParams(ImConnectionInfoStore connData);

    /**
     * Returns a list rather than editing in place, so callers should use the returned list of
     * addresses.
     */
    List<HostAddress> filterInvalidIp(List<HostAddress> hostAddressList);

    /**
     * The timeStamp given here comes back unchanged in the callback so the caller can drop results
     * of an older attempt.
     */
    void doSocketConnect(Context context, boolean isFromOuter, boolean isFirstConnect, long timeStamp,
                         ImConnectionInfoStore connData, ISocketConnectResultCallback callback);

    interface ISocketConnectResultCallback {
        /**
         * Hands over the open socket, both of its streams and the server's join reply, so the
         * receiver can start the reader and writer on them.
         */
        void onSuccess(Socket socket, InputStream inputStream, OutputStream outputStream, Message joinResultMsg, long timeStamp);

        /**
         * Carries the join result info next to the code and text, so a failure answered by the
         * server can be told apart from a local one.
         */
        void onFail(int errCode, String errMsg, long timeStamp, JoinResultInfo joinResultInfo);
    }
}
