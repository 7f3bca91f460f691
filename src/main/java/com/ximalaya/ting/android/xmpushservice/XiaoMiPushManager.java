package com.ximalaya.ting.android.xmpushservice;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;

/**
 * Starts the push channels for the main page once per process: it brings up XmPushManager with
 * the app's HTTP client (which registers the GeTui/JPush channels and binds their ids), using the
 * config set earlier with XmPushManager.setParams.
 */
public class XiaoMiPushManager {
    private final AtomicBoolean inited = new AtomicBoolean(false);

    private XiaoMiPushManager() {
    }

    private static class Holder {
        private static final XiaoMiPushManager INSTANCE = new XiaoMiPushManager();
    }

    public static XiaoMiPushManager getInstance() {
        return Holder.INSTANCE;
    }

    public boolean isInited() {
        return inited.get();
    }

    /**
     * @param debugMode true turns on the channels' debug logging (XmPushInitConfig.isDebugMode).
     */
    public void init(Context context, OkHttpClient okHttpClient, boolean debugMode) {
        if (context == null || XmPushManager.getInstance().getInitConfig() == null) {
            // nothing to start with yet; a later call may succeed
            return;
        }
        if (!inited.compareAndSet(false, true)) {
            return;
        }
        if (debugMode) {
            XmPushManager.getInstance().getInitConfig().isDebugMode = true;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        XmPushManager.getInstance().init(app, okHttpClient);
    }
}
