package com.ximalaya.ting.android.host.manager.activity;

import android.app.Activity;
import android.content.Context;

import com.ximalaya.ting.android.host.activity.web.WebActivity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

/**
 * The stack of the app's open activities, kept by the base activity (added in onCreate, removed in
 * onDestroy) and held weakly, so the app can finish them all or some kinds of them.
 */
public class ActivityManager {

    /** Oldest first. Iterators support remove. */
    protected static final List<WeakReference<Activity>> ACTIVITY_STACK = new java.util.ArrayList<>();

    public static synchronized void addActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        for (WeakReference<Activity> reference : ACTIVITY_STACK) {
            if (reference != null && reference.get() == activity) {
                return;
            }
        }
        ACTIVITY_STACK.add(new WeakReference<>(activity));
    }

    /** Removes the activity and any entries whose activity is gone. */
    public static synchronized void removeActivity(Activity activity) {
        for (Iterator<WeakReference<Activity>> iterator = ACTIVITY_STACK.iterator(); iterator.hasNext(); ) {
            WeakReference<Activity> reference = iterator.next();
            Activity item = reference != null ? reference.get() : null;
            if (item == null || item == activity) {
                iterator.remove();
            }
        }
    }

    /** Finishes every open activity, newest first, and empties the stack. */
    public static synchronized void finishAll(Context context) {
        for (int i = ACTIVITY_STACK.size() - 1; i >= 0; i--) {
            WeakReference<Activity> reference = ACTIVITY_STACK.get(i);
            Activity activity = reference != null ? reference.get() : null;
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        ACTIVITY_STACK.clear();
    }

    /** Finishes and removes the open web pages. */
    public static synchronized void finishWebActivity() {
        for (Iterator<WeakReference<Activity>> iterator = ACTIVITY_STACK.iterator(); iterator.hasNext(); ) {
            WeakReference<Activity> reference = iterator.next();
            Activity activity = reference != null ? reference.get() : null;
            if (activity instanceof WebActivity) {
                activity.finish();
                iterator.remove();
            }
        }
    }
}
