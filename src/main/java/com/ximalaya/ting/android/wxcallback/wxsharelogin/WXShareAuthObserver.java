package com.ximalaya.ting.android.wxcallback.wxsharelogin;

/**
 * Waits for the result of a share or of opening a mini program.
 */
public abstract class WXShareAuthObserver extends WXAuthObserver {
    public WXShareAuthObserver(String key) {
        super(key);
    }
}
