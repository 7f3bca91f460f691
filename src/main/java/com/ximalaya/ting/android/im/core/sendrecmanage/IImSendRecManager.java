/*
 * Contract for a per-connection component that takes outgoing byte messages with their send
 * settings and result callbacks. It also takes incoming protocol frames and connection-state
 * changes from the connection, and reports back to registered manager-change listeners; stop and
 * release end its work.
 */
package com.ximalaya.ting.android.im.core.sendrecmanage;

import com.ximalaya.ting.android.im.core.constants.IMConnectionStatus;
import com.ximalaya.ting.android.im.core.interf.listener.IGetSendRecManagerChangeListener;
import com.ximalaya.ting.android.im.core.interf.send.IXmIMSendMsgResultCallback;
import com.ximalaya.ting.android.im.core.model.msg.IMByteMessage;
import com.ximalaya.ting.android.im.core.model.protocol.IMProtocolFrame;
import com.ximalaya.ting.android.im.core.model.sendtask.SendTaskSetting;

/**
 * 发送与接收消息控制
 */
public interface IImSendRecManager
{

    /**
     * 停止
     */
    void stop();

    /**
     * 释放
     */
    void release();

    /**
     * 注册管理器状态变化监听器
     * @param listener
     */
    void addManagerChangeListener(IGetSendRecManagerChangeListener listener);

    /**
     * Removes a listener added through addManagerChangeListener, so it receives no further
     * callbacks.
     */
    void removeManagerChangeListener(IGetSendRecManagerChangeListener listener);

    /**
     * 发送IM字节消息
     * @param byteMessage
     */
    void sendIMRequest(IMByteMessage byteMessage, SendTaskSetting sendTaskSetting, IXmIMSendMsgResultCallback xmIMSendMsgResultCallback);

    /**
     * 接收数据
     */
    void onReceiveByteMsg(IMProtocolFrame byteMsg);

    /**
     * 连接状态变化时给观察者回调
     * @param connState
     * @param reason
     */
    void onConnStateChanged(IMConnectionStatus connState,String reason);

}
