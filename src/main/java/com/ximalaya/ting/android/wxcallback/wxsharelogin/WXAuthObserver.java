package com.ximalaya.ting.android.wxcallback.wxsharelogin;

/**
 * An observer registered under a fixed key (the transaction of the request it waits for).
 */
public abstract class WXAuthObserver implements IWXAuthObserver {
    private final String mKey;

    public WXAuthObserver(String key) {
        mKey = key;
    }

    @Override
    public String getKey() {
        return mKey;
    }
}
