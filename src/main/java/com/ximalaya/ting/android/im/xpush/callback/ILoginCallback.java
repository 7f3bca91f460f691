package com.ximalaya.ting.android.im.xpush.callback;

import com.squareup.wire.Message;

/**
 * Result of the push connection login.
 */
public interface ILoginCallback {

    void onLoginSuccess(Message message);

    void onLoginFail(int code, String errMsg);
}
