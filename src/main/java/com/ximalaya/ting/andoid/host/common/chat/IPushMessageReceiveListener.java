package com.ximalaya.ting.andoid.host.common.chat;

import com.ximalaya.ting.andoid.host.common.chat.commonmessage.CommonSystemPushMessage;

/**
 * Called for every type-4 system message, whatever its msgType, before the built-in in-app
 * handlers run.
 */
public interface IPushMessageReceiveListener {
    void onSystemPushMessageReceived(CommonSystemPushMessage message);
}
