package com.ximalaya.ting.android.framework.manager.handler;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread. */
public class HandlerManager {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void postOnUIThread(Runnable runnable) {
        if (runnable != null) {
            sMainHandler.post(runnable);
        }
    }

    public static void postOnUIThreadDelay(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            sMainHandler.postDelayed(runnable, delayMillis);
        }
    }

    /** Runs the work now when on the main thread, else posts it there. */
    public static void postOnMainAuto(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }

    public static void removeCallbacks(Runnable runnable) {
        if (runnable != null) {
            sMainHandler.removeCallbacks(runnable);
        }
    }

    /** Drops the pending work and messages posted with the tag as token. */
    public static void onTagDestroy(Object tag) {
        if (tag != null) {
            sMainHandler.removeCallbacksAndMessages(tag);
        }
    }
}
