/*
 * Keeps the Application from init, hands tasks to the main looper or to one lazily started
 * background HandlerThread, and turns activity start/stop callbacks into app foreground/background
 * events. init registers the callbacks that move sStartedCount, and isAppForeground reads the same
 * count. Listeners are called when the count rises to 1 or falls to 0. All work-thread tasks share
 * one looper, so they run one at a time in posting order.
 */
package com.ximalaya.ting.android.xmutil.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;


import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the application, runs tasks on the UI thread or on one shared work thread, and tells
 * listeners when the app's started-activity count goes from 0 to 1 (foreground) or back to 0.
 */
public class XmAppHelper {

    private static final String TAG = "XmAppHelper";

    private static volatile Application sApplication;
    private static volatile boolean sIsDebug;
    /**
     * Bound to the main looper at class load, so a post from any thread runs on the UI thread.
     */
    private static final Handler sUiHandler = new Handler(Looper.getMainLooper());
    private static volatile Handler sWorkHandler;
    /**
     * Copy-on-write: the callbacks loop over a snapshot, so a listener may unregister itself
     * inside onForeground or onBackground.
     */
    private static final List<IOnAppStatusChangedListener> sStatusListeners = new CopyOnWriteArrayList<>();
    /**
     * Number of activities started and not yet stopped. Example: A is showing (1). A opens B, and
     * B starts (2) before A stops (1). So no background event fires in between.
     */
    private static int sStartedCount;

    public static synchronized void init(Application application, boolean isDebug) {
        // Set before the early return, so a repeated call with the same or a null application
        // still updates the debug flag.
        sIsDebug = isDebug;
        // Registering twice for the same application would count each start and stop twice.
        if (application == null || sApplication == application) {
            return;
        }
        sApplication = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                sStartedCount++;
                if (sStartedCount == 1) {
                    for (IOnAppStatusChangedListener listener : sStatusListeners) {
                        listener.onForeground(activity.getIntent());
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                sStartedCount--;
                // The <= test and the reset keep the count at 0 when a stop arrives without a
                // matching start. Each such stop fires onBackground again.
                if (sStartedCount <= 0) {
                    sStartedCount = 0;
                    for (IOnAppStatusChangedListener listener : sStatusListeners) {
                        listener.onBackground(activity.getIntent());
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static boolean isDebug() {
        return sIsDebug;
    }

    public static boolean isAppForeground() {
        return sStartedCount > 0;
    }

    public static void registerAppStatusChangedListener(IOnAppStatusChangedListener listener) {
        if (listener != null && !sStatusListeners.contains(listener)) {
            sStatusListeners.add(listener);
        }
    }

    public static void unregisterAppStatusChangedListener(IOnAppStatusChangedListener listener) {
        sStatusListeners.remove(listener);
    }

    private static Handler workHandler() {
        Handler handler = sWorkHandler;
        if (handler == null) {
            synchronized (XmAppHelper.class) {
                if (sWorkHandler == null) {
                    HandlerThread thread = new HandlerThread("xm-app-helper-work");
                    thread.start();
                    sWorkHandler = new Handler(thread.getLooper());
                }
                handler = sWorkHandler;
            }
        }
        return handler;
    }

    public static void runOnUiThread(Runnable task) {
        if (task == null) {
            return;
        }
        // On the main thread the task runs at once, before this method returns; on any other
        // thread it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            sUiHandler.post(task);
        }
    }

    public static void runOnUiThreadDelayed(Runnable task, long delayMillis) {
        if (task != null) {
            // Always posted, even from the main thread, so a delay of 0 still runs after the
            // current message.
            sUiHandler.postDelayed(task, delayMillis);
        }
    }

    public static void runOnWorkThread(Runnable task) {
        if (task != null) {
            workHandler().post(task);
        }
    }

    public static void runOnOnWorkThreadDelayed(Runnable task, long delayMillis) {
        if (task != null) {
            workHandler().postDelayed(task, delayMillis);
        }
    }

    /** Removes a task posted to the work thread that has not run yet. */
    public static void removeTaskInOnWorkThread(Runnable task) {
        if (task != null) {
            // Goes through workHandler, so it starts the work thread if nothing was posted before.
            workHandler().removeCallbacks(task);
        }
    }

}
