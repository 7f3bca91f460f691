/*
 * Declares the connect-and-login steps a controller runs in order: drop unusable host addresses,
 * check the stored login parameters, then open the socket, with the result delivered through the
 * nested callback.
 */
package com.ximalaya.ting.android.im.core.socketmanage.controlcenter;

import android.content.Context;

import com.ximalaya.ting.android.im.core.model.HostAddress;
import com.ximalaya.ting.android.im.core.model.IMCoreParams;
import com.ximalaya.ting.android.im.core.model.connect.ConnectResult;
import com.ximalaya.ting.android.im.core.socketmanage.infostore.ImConnectionInfoStore;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.List;

/**
 * 链接与登录动作：用于最外层控制链接与登录动作，避免链接与登录动作里面的细节暴露出来
 */
public interface IConnLoginOperation {
    List<HostAddress> filterInvalidIp(List<HostAddress> inputIpHostAddress);

    boolean checkLoginParams(ImConnectionInfoStore dataStore);

    /**
     * Both callback methods carry a loginTimeStamp, which the caller compares with its latest
     * attempt to discard stale results.
     */
    void doSocketConnect(Context context, boolean isFromOuter, boolean isFirstConn, long loginTimeStamp,
                         ImConnectionInfoStore dataStore, IMCoreParams imCoreParams, ISocketConnectResultCallback callback);


    interface ISocketConnectResultCallback{
        void onSuccess(Socket sc, InputStream is, OutputStream ou, long loginTimeStamp);
        void onFail(long loginTimeStamp, ConnectResult conResult);
    }
}
