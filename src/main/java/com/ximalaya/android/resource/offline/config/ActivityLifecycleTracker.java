/*
 * Counts open activities through Android lifecycle callbacks and asks the bundle manager to
 * refresh resources each time an activity resumes. The other callbacks do nothing.
 */
package com.ximalaya.android.resource.offline.config;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ximalaya.android.resource.offline.bundle.BundleManager;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Goes up on each create and down on each destroy, and is held at zero or above.
     */
    private int activityCount;

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityCount++;
    }

    @Override
    public final void onActivityStarted(Activity activity) {}

    @Override
    public final void onActivityResumed(Activity activity) {
        /* 检测到Resume，触发检查资源更新 */
        BundleManager.Holder.getInstance().refreshResources();
    }

    @Override
    public final void onActivityPaused(Activity activity) {}

    @Override
    public final void onActivityStopped(Activity activity) {}

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public final void onActivityDestroyed(Activity activity) {
        activityCount--;
        // A destroy seen without its matching create would push the count negative, so it is
        // clamped back to zero.
        if (activityCount < 0) {
            activityCount = 0;
        }
    }

}
