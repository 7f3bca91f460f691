package com.ximalaya.ting.android.im.xchat.callback;

import com.ximalaya.ting.android.im.core.constants.IMConnectionStatus;

/**
 * Told when the chat connection status changes or a login attempt fails.
 */
public interface ILoginStatusChangeListener {

    void onLoginStatusChanged(IMConnectionStatus connStatus);

    void onLoginProcessFail(int errCode, String errMsg);
}
