/*
 * Runs a Runnable on the main thread. It runs inline when the caller is already on that thread and
 * is posted to the main Handler otherwise.
 */
package com.ximalaya.ting.android.upload.utils;

import android.os.Handler;
import android.os.Looper;

/** Runs code on the main thread. */
public final class AsyncRun {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runInMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Runs inline, so the work is done before runInMain returns.
            runnable.run();
        } else {
            // The caller does not wait. Posted runnables run later, in the order they were posted.
            MAIN.post(runnable);
        }
    }
}
