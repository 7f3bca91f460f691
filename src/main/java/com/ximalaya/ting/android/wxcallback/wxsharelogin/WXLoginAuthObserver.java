package com.ximalaya.ting.android.wxcallback.wxsharelogin;

/**
 * Waits for the auth code of a WeChat sign-in (desc = code on success).
 */
public abstract class WXLoginAuthObserver extends WXAuthObserver {
    public WXLoginAuthObserver(String key) {
        super(key);
    }
}
