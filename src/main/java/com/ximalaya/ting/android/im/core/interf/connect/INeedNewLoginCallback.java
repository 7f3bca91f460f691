package com.ximalaya.ting.android.im.core.interf.connect;

/**
 * Told when the connection broke and a new login may be needed.
 */
public interface INeedNewLoginCallback {

    void onCatchIMConnectionBreak(int errCode, boolean isReconnect, String errMsg);
}
