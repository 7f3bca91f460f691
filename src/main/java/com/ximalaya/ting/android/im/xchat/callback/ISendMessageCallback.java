package com.ximalaya.ting.android.im.xchat.callback;

import com.ximalaya.ting.android.im.xchat.model.IMMessage;

/**
 * Result of sending one chat message.
 */
public interface ISendMessageCallback {

    void onSuccess(IMMessage message);

    void onError(int errorCode, String errorMsg);
}
