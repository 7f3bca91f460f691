package com.ximalaya.ting.android.xmpushservice;

import android.content.Context;

/**
 * BaseXmPushReceiver 是 {@link IXmPushReceiver} 的空实现，使用者可以继承该类，
 * 只重写自己关心的回调方法。
 */
public class BaseXmPushReceiver implements IXmPushReceiver {

    /**
     * @param platform 推送平台类型
     * @param context  上下文
     * @param msgId    通知到达的消息 id
     * @param message  消息主体
     */
    @Override
    public void onPushMessageArrived(final int platform, Context context, String msgId, String message) {

    }

    /**
     * @param platform 推送平台类型
     * @param context  上下文
     * @param message  消息主体
     */
    @Override
    public void onPushMessageClicked(final int platform, Context context, String message) {

    }

    /**
     * @param platform 推送平台类型
     * @param context  上下文
     * @param message  透传消息主体
     */
    @Override
    public void onTransmitMessageArrived(final int platform, Context context, String message) {

    }
}
