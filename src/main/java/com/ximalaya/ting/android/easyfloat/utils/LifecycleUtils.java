package com.ximalaya.ting.android.easyfloat.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Follows the app's activities: which one is on top and whether the app is in the foreground, so
 * floating views can be shown or hidden with it. Used as {@code LifecycleUtils.INSTANCE}.
 */
public final class LifecycleUtils {

    public static final LifecycleUtils INSTANCE = new LifecycleUtils();

    private Application application;
    private WeakReference<Activity> topActivity;
    private int activityCount;

    private LifecycleUtils() {
    }

    /** Starts following the activities of the application (once). */
    public synchronized void setLifecycleCallbacks(Application application) {
        if (application == null || this.application != null) {
            return;
        }
        this.application = application;
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    public Application getApplication() {
        return application;
    }

    /** The activity last resumed, or null. */
    public Activity getTopActivity() {
        return topActivity != null ? topActivity.get() : null;
    }

    /** True while at least one activity is started. */
    public boolean isForeground() {
        return activityCount > 0;
    }

    private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            activityCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            topActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (activityCount > 0) {
                activityCount--;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (getTopActivity() == activity) {
                topActivity = null;
            }
        }
    };
}
