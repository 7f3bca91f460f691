package com.ximalaya.ting.android.im.xchat.callback;

/**
 * Result of the chat login.
 */
public interface ILoginCallback {

    void onSuccess();

    void onError(int errCode, String errMsg);
}
