package com.ximalaya.ting.android.host.imchat.xchat.callback;

/**
 * Result of the chat login of the app.
 */
public interface LoginCallback {

    void onLoginSuccess(long loginUid);

    void onLoginFail(int errCode, String errMsg);
}
