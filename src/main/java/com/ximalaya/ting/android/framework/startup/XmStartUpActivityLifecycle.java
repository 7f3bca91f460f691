/*
 * Tracks which activities are alive and decides when the app as a whole moves between foreground
 * and background, telling registered listeners each time. The lifecycle callbacks keep an ordered
 * list of activities with the most recently created, started or resumed one at the tail, and
 * getTopActivity reads it from the tail. A start/stop counter, corrected for configuration-change
 * restarts, decides when the app goes to the background, and the first resume after that reports
 * foreground. Listeners sit in a copy-on-write list, so they can be added or removed while a
 * status is being dispatched.
 */
package com.ximalaya.ting.android.framework.startup;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.ximalaya.ting.android.xmutil.app.XmAppHelper;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class XmStartUpActivityLifecycle implements Application.ActivityLifecycleCallbacks{

    /**
     * Ordered oldest to newest by last create, resume or foreground start; an entry leaves only in
     * onActivityDestroyed or when setTopActivity moves it to the tail.
     */
    final LinkedList<Activity> mActivityList = new LinkedList<>();
    final List<IOnAppStatusChangedListener> mStatusListenerList = new CopyOnWriteArrayList<>();

    /**
     * Number of started activities not yet stopped, leaving out stops and starts that belong to a
     * configuration change.
     */
    private int mForegroundCount = 0;
    /**
     * Zero or negative: each stop during a configuration change subtracts one, and the next start
     * pays it back instead of raising mForegroundCount. For a rotation, stop gives -1, and the new
     * instance's start brings it back to 0, so mForegroundCount is unchanged.
     */
    private int mConfigCount = 0;
    /**
     * Starts true so that the very first resume reports onForeground.
     */
    private boolean mIsBackground = true;

    public boolean isAppForeground() {
        return !mIsBackground;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        setTopActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // While in the background the activity is only counted here; onActivityResumed moves it to
        // the tail.
        if (!mIsBackground) {
            setTopActivity(activity);
        }
        if (mConfigCount < 0) {
            ++mConfigCount;
        } else {
            ++mForegroundCount;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        setTopActivity(activity);
        // Only the first resume after going to the background notifies, so listeners get one
        // onForeground per transition.
        if (mIsBackground) {
            mIsBackground = false;
            postStatus(true, activity.getIntent(), false);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Looks ahead to the value onActivityStopped will reach, so background is reported already
        // at pause with pause=true. The matching stop then reports again with pause=false.
        if (!activity.isChangingConfigurations()) {
            // Only tracked activities are decremented. Destroyed ones were already removed from
            // the list.
            // The count itself is only decremented in onActivityStopped.
            int count = mForegroundCount;
            if (mActivityList.contains(activity)) {
                --count;
            }
            if (count <= 0) {
                mIsBackground = true;
                postStatus(false, activity.getIntent(), true);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity.isChangingConfigurations()) {
            --mConfigCount;
        } else {
            if (mActivityList.contains(activity)) {
                --mForegroundCount;
            }
            if (mForegroundCount <= 0) {
                mIsBackground = true;
                postStatus(false, activity.getIntent(), false);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivityList.remove(activity);
    }

    public Activity getTopActivity() {
        if (!mActivityList.isEmpty()) {
            // Walks from the tail, skipping entries that are null, finishing or destroyed;
            // isDestroyed is only checked on API 17 and above, where it exists.
            for (int i = mActivityList.size() - 1; i >= 0; --i) {
                Activity activity = mActivityList.get(i);
                if (activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed())) {
                    continue;
                }
                return activity;
            }
        }
        // Reached when the list has no usable activity; a result found this way is added to the
        // list.
        Activity activity = getTopActivityByReflect();
        if (activity != null) {
            setTopActivity(activity);
        }
        return activity;
    }

    public void addOnAppStatusChangedListener(final IOnAppStatusChangedListener listener) {
        mStatusListenerList.add(listener);
    }

    public void removeOnAppStatusChangedListener(final IOnAppStatusChangedListener listener) {
        mStatusListenerList.remove(listener);
    }

    private void processHideSoftInputOnActivityDestroy(final Activity activity, boolean save) {
        if (save) {
            int softInputMode = activity.getWindow().getAttributes().softInputMode;
            // save in decor
            activity.getWindow().getDecorView().setTag(-123, softInputMode);
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } else {
            final Object tag = activity.getWindow().getDecorView().getTag(-123);
            if (!(tag instanceof Integer)) {
                return;
            }
            XmAppHelper.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.getWindow().setSoftInputMode((Integer)tag);
                }
            }, 100);
        }
    }

    private void postStatus(final boolean isForeground, Intent currentIntent, boolean fromPause) {
        if (mStatusListenerList.isEmpty()) return;
        for (final IOnAppStatusChangedListener statusListener : mStatusListenerList) {
            if (statusListener == null) return;
            if (isForeground) {
                statusListener.onForeground(currentIntent);
            } else {
                statusListener.onBackground(currentIntent, fromPause);
            }
        }
    }

    /**
     * The contains check makes the list non-empty, so getLast cannot throw here; an activity that
     * is already last is left in place.
     */
    private void setTopActivity(final Activity activity) {
        if (mActivityList.contains(activity)) {
            if (!mActivityList.getLast().equals(activity)) {
                mActivityList.remove(activity);
                mActivityList.addLast(activity);
            }
        } else {
            mActivityList.addLast(activity);
        }
    }

    /**
     * Reads the framework's private activity records and returns the activity of the first record
     * not marked paused. Any reflection failure, or finding none, gives null.
     */
    private Activity getTopActivityByReflect() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            if (activities == null) {
                return null;
            }
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(activityRecord);
                }
            }
        } catch (Exception ignore) {
        }
        return null;
    }
}
