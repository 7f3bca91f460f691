/*
 * Declares the contract for one IM connection: callers set core parameters, start a connection
 * with a join-process callback and a result callback, then send byte messages of three kinds (auth
 * join, business request, notify), each reporting through its own result callback. The same object
 * reports its status, front or back state, name, core parameters and last successful host, and can
 * be closed or released. Listeners for connection events, error uploads and log output are added
 * and removed in matching register and unregister pairs, each taking the same listener type.
 */
package com.ximalaya.ting.android.im.core;

import com.ximalaya.ting.android.im.core.constants.IMConnectionStatus;
import com.ximalaya.ting.android.im.core.interf.connect.IBuildConnectResultCallback;
import com.ximalaya.ting.android.im.core.interf.connect.IDoJoinProcessCallback;
import com.ximalaya.ting.android.im.core.interf.listener.IConnectionListener;
import com.ximalaya.ting.android.im.core.interf.listener.IIMErrUploadListener;
import com.ximalaya.ting.android.im.core.interf.send.IXmIMSendMsgResultCallback;
import com.ximalaya.ting.android.im.core.model.HostAddress;
import com.ximalaya.ting.android.im.core.model.IMCoreParams;
import com.ximalaya.ting.android.im.core.model.connect.ImConnectionInputData;
import com.ximalaya.ting.android.im.core.model.msg.IMByteMessage;
import com.ximalaya.ting.android.im.core.utils.log.IOnGetIMCoreLogCallback;

public interface IXmBaseConnection {

    /**
     * 设置IMCore参数
     * @param imCoreParams Core参数对象
     */
    void updateIMCoreParams(IMCoreParams imCoreParams);

    /**
     * 发起一个连接请求
     * @param connectionInputData 连接请求参数
     * @param iDoJoinProcessCallback 连接中分片消息处理回调（可能为空）
     * @param iBuildConnectResultCallback 连接结果回调
     */
    void connect(ImConnectionInputData connectionInputData, IDoJoinProcessCallback iDoJoinProcessCallback, IBuildConnectResultCallback iBuildConnectResultCallback);

    /**
     * 发送认证加入请求
     */
    void sendAuthJoinRequest(IMByteMessage iFrameRequest, IXmIMSendMsgResultCallback iSendMsgResultCallback);

    /**
     * 发送业务请求消息
     */
    void sendIMRequest(IMByteMessage iFrameRequest, IXmIMSendMsgResultCallback iSendMsgResultCallback);

    /**
     * 发送IM Notify消息
     */
    void sendIMNotify(IMByteMessage iFrameRequest, IXmIMSendMsgResultCallback iSendMsgResultCallback);

    /**
     * 获取当前连接对象的连接状态（注意，此状态并不代表信令连接状态，而是具体定位到某个连接信息的连接状态，只有当条连接信息进入authjoin结果回调到来后该连接状态才会变成connected）
     */
    IMConnectionStatus getCurrentIMConnStatus();

    /**
     * 关闭当前连接
     */
    void closeConnection();

    /**
     * 切换当前连接到前后台的展示状态
     * @param isFront true 代表前台，false代表后台
     */
    void changeConnFrontOrBack(boolean isFront);

    /**
     * 获取当前连接是否处于前台状态
     */
    boolean isConnectionFront();

    /**
     * 获取连接名称
     */
    String getConnectionName();

    /**
     * 释放资源
     */
    void release();

    /**
     * 注册连接错误监听回调
     */
    void registerConnErrUploadListener(IIMErrUploadListener iImErrLogUploadListener);

    /**
     * 取消注册连接错误监听回调
     */
    void unRegisterConnErrUploadListener(IIMErrUploadListener iImErrLogUploadListener);




    /**
     * 注册连接回调
     */
    void registerConnListener(IConnectionListener iConnectionListener);


    /**
     * 取消注册连接回调
     */
    void unRegisterConnListener(IConnectionListener iConnectionListener);

    /**
     * 获取iMCoreParams
     */
    IMCoreParams getIMCoreConfigParams();


    /**
     * 获取最近一次连接成功的地址
     */
    HostAddress getLastSuccessHost();

    /**
     * Adds a callback that receives this connection's core log output; it stays attached until
     * passed to the matching unregister method.
     */
    void registerConnLogOutPutListener(IOnGetIMCoreLogCallback imCoreLogCallback);

    /**
     * Detaches a log callback added through registerConnLogOutPutListener; pass the instance that
     * was registered.
     */
    void unRegisterConnLogOutPutListener(IOnGetIMCoreLogCallback imCoreLogCallback);
}
