package com.ximalaya.ting.android.hybrid.intercept;

/**
 * Starts the offline web resource interception: once the host has given its config
 * ({@link #setInterceptConfig}), {@link #init()} sets up {@link WebResInterceptManager} and
 * fetches the latest resource package in the background.
 */
public class HybridInterceptManager {

    private static final HybridInterceptManager sInstance = new HybridInterceptManager();
    private InterceptConfig mInterceptConfig;
    private boolean mInited;

    public static HybridInterceptManager getInstance() {
        return sInstance;
    }

    public synchronized void setInterceptConfig(InterceptConfig config) {
        mInterceptConfig = config;
    }

    /** Does nothing before a config was given, or when already done. */
    public synchronized void init() {
        if (mInited || mInterceptConfig == null) {
            return;
        }
        WebResInterceptManager.getInstance().initConfig(mInterceptConfig);
        WebResInterceptManager.getInstance().fetchTheStaticResource();
        mInited = true;
    }

    public synchronized boolean isInited() {
        return mInited;
    }
}
