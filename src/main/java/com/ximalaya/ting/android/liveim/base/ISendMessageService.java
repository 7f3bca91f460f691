package com.ximalaya.ting.android.liveim.base;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.liveim.lib.callback.ILiveRequestResultCallBack;

/**
 * 发送ImMsg的业务操作
 */
public interface ISendMessageService {

    /**
     * 发送IM消息
     */
    <T extends Message> void sendIMMessage(long roomId, Message sendMsg, ILiveRequestResultCallBack<T> callBack);

    /**
     * 发送通知消息
     */
    void sendIMNotify(long roomId, Message sendMsg, ILiveRequestResultCallBack<Boolean> callBack);


}
