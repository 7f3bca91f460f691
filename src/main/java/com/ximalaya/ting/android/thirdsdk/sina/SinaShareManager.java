package com.ximalaya.ting.android.thirdsdk.sina;

import android.app.Activity;

/**
 * Entry for Weibo sharing. The sign-in handler is the one of {@link XMWBAccessManager}, so the
 * activity result of an authorization reaches the same handler whichever entry started it.
 */
public class SinaShareManager {

    private SinaShareManager() {
    }

    private static final class Holder {
        private static final SinaShareManager INSTANCE = new SinaShareManager();
    }

    public static SinaShareManager getInstance() {
        return Holder.INSTANCE;
    }

    /** Null until the Weibo SDK was initialised (see XMWBAccessManager.initWBSDK). */
    public SsoHandler getSsoHandler(Activity activity) {
        return XMWBAccessManager.getInstance().getSsoHandler(activity);
    }
}
