package com.ximalaya.ting.android.liveav.lib.api;

import com.ximalaya.ting.android.liveav.lib.data.IMUser;
import com.ximalaya.ting.android.liveav.lib.listener.ICustomCommandListener;
import com.ximalaya.ting.android.liveav.lib.listener.IMMessageListener;
import com.ximalaya.ting.android.liveav.lib.listener.IMessageSendListener;

/**
 * @description: 音视频房间内建立im能力
 */
interface IXmAVIM {

    /**
     * Send as room message
     *
     * @param nMsgDataTo  sent to
     * @param nMsgCmd     data type
     * @param strData     message data
     * @param iMessageReq message send result callback.
     */
    void sendRoomMessage(int nMsgDataTo, int nMsgCmd, String strData, IMessageSendListener iMessageReq);

    /**
     * Send as room message
     *
     * @param strData     message data
     * @param iMessageReq 消息发送后 callback.
     */
    void sendRoomMessage(String strData, IMessageSendListener iMessageReq);

    /**
     * Set message callback listener
     *
     * @param listener Callback instance
     */
    void setMessageListener(IMMessageListener listener);

    /**
     * 发送房间自定义消息
     *
     * @param recvUsers 接受CMD消息的用户
     * @param msg 发送的消息
     * @param commandListener 发送结果回调
     *
     * @return 发送是否成功
     */
    boolean sendCustomCommand(IMUser[] recvUsers, String msg, ICustomCommandListener commandListener);
}
