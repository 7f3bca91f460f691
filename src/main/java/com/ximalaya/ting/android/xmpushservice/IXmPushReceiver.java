package com.ximalaya.ting.android.xmpushservice;

import android.content.Context;

/**
 * IXmPushReceiver 是收到通知消息、点击消息和透传消息后的回调抽象，
 * 使用者可以实现该接口或继承 {@link BaseXmPushReceiver}。
 */
public interface IXmPushReceiver {

    /**
     * @param platform 推送平台类型
     * @param context  上下文
     * @param msgId    通知到达的消息 id
     * @param message  消息主体
     */
    void onPushMessageArrived(final int platform, Context context, String msgId, String message);

    /**
     * @param platform 推送平台类型
     * @param context  上下文
     * @param message  消息主体
     */
    void onPushMessageClicked(final int platform, Context context, String message);


    /**
     * @param platform 推送平台类型
     * @param context  上下文
     * @param message  透传消息主体
     */
    void onTransmitMessageArrived(final int platform, Context context, String message);
}
