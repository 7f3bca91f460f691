package com.ximalaya.ting.android.wxcallback.wxsharelogin;

/**
 * Waits for the auth code for binding WeChat to the account (desc = code on success).
 */
public abstract class WXBindAuthObserver extends WXAuthObserver {
    public WXBindAuthObserver(String key) {
        super(key);
    }
}
