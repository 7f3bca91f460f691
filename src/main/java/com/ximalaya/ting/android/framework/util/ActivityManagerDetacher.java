/*
 * Each lifecycle callback first updates this object's own state (top activity, started count, weak
 * list of live activities) and then forwards the call to the lifecycle listeners in the order they
 * were added. The started count rises on each start and falls on each stop; reaching 1 reports
 * foreground and reaching 0 reports background. All three lists are copy-on-write, so a listener
 * may add or remove listeners while being called, and the loop in progress keeps the list as it
 * was when the loop began.
 */
package com.ximalaya.ting.android.framework.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ximalaya.ting.android.framework.BaseApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the activities of the main process: keeps the top activity for BaseApplication, counts
 * the started activities to tell when the app goes to the foreground or background, and hands
 * every lifecycle call on to the added listeners.
 */
public class ActivityManagerDetacher implements Application.ActivityLifecycleCallbacks {

    /** Told when the first activity of the app starts and when the last one stops. */
    public interface AppStatusListener {
        void onAppGoToForeground(Activity startedActivity);

        void onAppGoToBackground(Activity stoppedActivity);
    }

    private final List<AppStatusListener> mAppStatusListeners = new CopyOnWriteArrayList<>();
    private final List<Application.ActivityLifecycleCallbacks> mActivityLifeListeners = new CopyOnWriteArrayList<>();
    private int mAppCount;
    /** Activities created and not yet destroyed, oldest first. */
    private final List<WeakReference<Activity>> mAliveActivities = new CopyOnWriteArrayList<>();

    /** Number of started (visible) activities. */
    public int getAppCount() {
        return mAppCount;
    }

    /** The activities created and not yet destroyed (finishing ones included), oldest first. */
    public List<Activity> getAliveActivities() {
        // Entries whose activity has been garbage-collected are skipped, so the result can be
        // shorter than the stored list.
        List<Activity> activities = new ArrayList<>();
        for (WeakReference<Activity> ref : mAliveActivities) {
            Activity activity = ref.get();
            if (activity != null) {
                activities.add(activity);
            }
        }
        return activities;
    }

    public void addAppStatusListener(AppStatusListener listener) {
        if (listener != null && !mAppStatusListeners.contains(listener)) {
            mAppStatusListeners.add(listener);
        }
    }

    public void removeAppStatusListener(AppStatusListener listener) {
        mAppStatusListeners.remove(listener);
    }

    public void addActivityLifeListener(Application.ActivityLifecycleCallbacks listener) {
        if (listener != null && !mActivityLifeListeners.contains(listener)) {
            mActivityLifeListeners.add(listener);
        }
    }

    public void removeActivityLifeListener(Application.ActivityLifecycleCallbacks listener) {
        mActivityLifeListeners.remove(listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        BaseApplication.setTopActivity(activity);
        mAliveActivities.add(new WeakReference<>(activity));
        for (Application.ActivityLifecycleCallbacks l : mActivityLifeListeners) {
            l.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Example: A starts (0 to 1, foreground); B starts over it (2, no event); A stops (1); B
        // stops (0, background with B). A rotation that stops and then restarts the only activity
        // reports background, then foreground.
        mAppCount++;
        if (mAppCount == 1) {
            for (AppStatusListener l : mAppStatusListeners) {
                l.onAppGoToForeground(activity);
            }
        }
        for (Application.ActivityLifecycleCallbacks l : mActivityLifeListeners) {
            l.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        BaseApplication.setTopActivity(activity);
        for (Application.ActivityLifecycleCallbacks l : mActivityLifeListeners) {
            l.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (Application.ActivityLifecycleCallbacks l : mActivityLifeListeners) {
            l.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count at zero when a stop arrives with no counted start, such as for
        // an activity started before this object was registered.
        if (mAppCount > 0) {
            mAppCount--;
        }
        // This tests the count after the guard, so a stop that finds the count already at zero
        // reports background again.
        if (mAppCount == 0) {
            for (AppStatusListener l : mAppStatusListeners) {
                l.onAppGoToBackground(activity);
            }
        }
        for (Application.ActivityLifecycleCallbacks l : mActivityLifeListeners) {
            l.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (Application.ActivityLifecycleCallbacks l : mActivityLifeListeners) {
            l.onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removing from a copy-on-write list while iterating it is allowed. The loop also drops
        // entries whose activity has been collected, so the list is pruned on each destroy.
        for (WeakReference<Activity> ref : mAliveActivities) {
            Activity alive = ref.get();
            if (alive == null || alive == activity) {
                mAliveActivities.remove(ref);
            }
        }
        // Listeners run after the removal, so getAliveActivities called from them no longer
        // includes this activity.
        for (Application.ActivityLifecycleCallbacks l : mActivityLifeListeners) {
            l.onActivityDestroyed(activity);
        }
    }
}
