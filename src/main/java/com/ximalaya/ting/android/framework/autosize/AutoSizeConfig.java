package com.ximalaya.ting.android.framework.autosize;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

/**
 * Settings of the screen adaptation: pages are laid out for a design size in dp (375 x 667), so
 * the density is set to make the screen exactly that many dp wide (or high). Init keeps the
 * system's own metrics to restore them on stop, and adapts each activity as it is created and
 * resumed.
 */
public final class AutoSizeConfig {
    private static final String TAG = "AutoSizeConfig";
    private static volatile AutoSizeConfig sInstance;

    private Application mApplication;
    private boolean mLog;
    private boolean mBaseOnWidth = true;
    private int mDesignWidthInDp = 375;
    private int mDesignHeightInDp = 667;
    private boolean mUseDeviceSize;
    private boolean mCustomFragment;
    private int mMaxScreenWidth;
    private boolean mNeedHookResource;
    private volatile boolean mIsStop;

    private float mInitDensity = -1;
    private int mInitDensityDpi;
    private float mInitScaledDensity;

    public static AutoSizeConfig getInstance() {
        if (sInstance == null) {
            synchronized (AutoSizeConfig.class) {
                if (sInstance == null) {
                    sInstance = new AutoSizeConfig();
                }
            }
        }
        return sInstance;
    }

    private AutoSizeConfig() {
    }

    public AutoSizeConfig init(Application application) {
        if (application == null || mApplication != null) {
            return this;
        }
        mApplication = application;
        DisplayMetrics dm = application.getResources().getDisplayMetrics();
        mInitDensity = dm.density;
        mInitDensityDpi = dm.densityDpi;
        mInitScaledDensity = dm.scaledDensity;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                AutoSizeCompat.autoConvertDensity(activity, activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                AutoSizeCompat.autoConvertDensity(activity, activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        log("init: density " + mInitDensity + ", design " + mDesignWidthInDp + "x" + mDesignHeightInDp);
        return this;
    }

    public Application getApplication() {
        return mApplication;
    }

    /** Turns the adaptation off and gives the application its system metrics back. */
    public void stop() {
        mIsStop = true;
        if (mApplication != null) {
            AutoSize.restore(mApplication.getResources().getDisplayMetrics());
        }
    }

    /** Turns the adaptation off and gives the activity and the application their system metrics back. */
    public void stop(Activity activity) {
        stop();
        if (activity != null) {
            AutoSize.restore(activity.getResources().getDisplayMetrics());
        }
    }

    public boolean isStop() {
        return mIsStop;
    }

    public AutoSizeConfig setLog(boolean log) {
        mLog = log;
        return this;
    }

    public AutoSizeConfig setBaseOnWidth(boolean baseOnWidth) {
        mBaseOnWidth = baseOnWidth;
        return this;
    }

    public AutoSizeConfig setDesignWidthInDp(int designWidthInDp) {
        mDesignWidthInDp = designWidthInDp;
        return this;
    }

    public AutoSizeConfig setDesignHeightInDp(int designHeightInDp) {
        mDesignHeightInDp = designHeightInDp;
        return this;
    }

    /** Whether the whole screen (with the system bars) counts as the screen size. */
    public AutoSizeConfig setUseDeviceSize(boolean useDeviceSize) {
        mUseDeviceSize = useDeviceSize;
        return this;
    }

    /** Whether fragments may give their own design size (CustomAdapt). */
    public AutoSizeConfig setCustomFragment(boolean customFragment) {
        mCustomFragment = customFragment;
        return this;
    }

    /** Screens wider than this (px) are treated as this wide (pads). */
    public AutoSizeConfig setMaxScreenWidth(int maxScreenWidth) {
        mMaxScreenWidth = maxScreenWidth;
        return this;
    }

    /** Whether extra Resources objects of the app (besides the activity's) are adapted too. */
    public void setNeedHookResource(boolean needHookResource) {
        mNeedHookResource = needHookResource;
    }

    boolean isBaseOnWidth() {
        return mBaseOnWidth;
    }

    int getDesignWidthInDp() {
        return mDesignWidthInDp;
    }

    int getDesignHeightInDp() {
        return mDesignHeightInDp;
    }

    boolean isUseDeviceSize() {
        return mUseDeviceSize;
    }

    boolean isCustomFragment() {
        return mCustomFragment;
    }

    int getMaxScreenWidth() {
        return mMaxScreenWidth;
    }

    boolean isNeedHookResource() {
        return mNeedHookResource;
    }

    float getInitDensity() {
        return mInitDensity;
    }

    int getInitDensityDpi() {
        return mInitDensityDpi;
    }

    float getInitScaledDensity() {
        return mInitScaledDensity;
    }

    void log(String msg) {
        if (mLog) {
            Log.d(TAG, msg);
        }
    }
}
