/*
 * Singleton that hands out one shared SsoHandler, but only after initWBSDK() has set the init
 * flag. The handler is created lazily from the first activity passed in, and release drops it so
 * the next call builds a new one.
 */
package com.ximalaya.ting.android.thirdsdk.sina;

import android.app.Activity;

public class XMWBAccessManager {
    private SsoHandler mSsoHandler;
    private boolean mIsInit;

    private XMWBAccessManager() {

    }

    public static XMWBAccessManager getInstance() {
        return BindWBManagerHolder.INSTANCE;
    }

    static class BindWBManagerHolder {
        public static XMWBAccessManager INSTANCE = new XMWBAccessManager();
    }

    /**
     * Returns null before the no-argument initWBSDK() has run. Later activities get the handler
     * made for the first one.
     */
    public SsoHandler getSsoHandler(Activity activity) {
        if (!mIsInit) {
            return null;
        }
        if (mSsoHandler == null) {
            mSsoHandler = new SsoHandler(activity);
        }
        return mSsoHandler;
    }

    /**
     * This overload does not set the init flag.
     */
    public void initWBSDK(Activity activity) {


    }

    public void initWBSDK() {
        if (!mIsInit) {
            mIsInit = true;
        }
    }

    public void release() {
        if (mSsoHandler != null) {
            mSsoHandler = null;
        }
    }

}
