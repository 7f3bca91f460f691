package com.ximalaya.ting.android.im.base.interf.connect;

/**
 * Told when the connection broke and a new login may be needed.
 */
public interface INeedNewLoginCallback {

    void onCatchIMConnectionBreak(int errCode, boolean isRelogin, String breakInfo);
}
