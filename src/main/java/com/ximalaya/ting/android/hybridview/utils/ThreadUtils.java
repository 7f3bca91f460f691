/*
 * Runs work either on a single lazily created background HandlerThread or on the main thread.
 * postOnBackgroundThread creates that thread on first use, under a lock on Handler.class.
 * destroyBackgroundThread quits the thread and clears both fields under the same lock, so the next
 * post starts a fresh thread. runOnUiThread runs the task inline when the caller is already on the
 * main looper and otherwise posts it to the caller's handler, and checkMain throws when it is
 * called off the main thread.
 */
package com.ximalaya.ting.android.hybridview.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.ximalaya.ting.android.hybridview.JsSdkLogger;

/**
 * 线程创建：隔离
 *
 */

public class ThreadUtils {

    private static final String TAG = "ThreadUtils";

    private static Handler mBackgroundHandler;

    private static HandlerThread mHandlerThread;

    /**
     * The second null check inside the lock stops two racing first callers from each starting a
     * thread.
     */
    private static Handler obtainBackgroundHandler() {
        if (mBackgroundHandler == null) {
            synchronized (Handler.class) {
                if (mBackgroundHandler == null) {
                    mHandlerThread = new HandlerThread("jssdk_back-thread");
                    mHandlerThread.start();
                    mBackgroundHandler = new Handler(mHandlerThread.getLooper());
                }
            }
        }
        return mBackgroundHandler;
    }

    public static void destroyBackgroundThread() {
        if (mHandlerThread !=  null) {
            try {
                mHandlerThread.quit();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clearing both fields after quit lets obtainBackgroundHandler build a new thread on
            // the next post.
            synchronized (Handler.class) {
                mBackgroundHandler = null;
                mHandlerThread = null;
            }
        }
    }

    public static void postOnBackgroundThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        obtainBackgroundHandler().post(runnable);
    }
    
    public static void runOnUiThread(Runnable runnable, Handler handler) {
        if (runnable == null) {
            JsSdkLogger.w(TAG, "runnable is null");
            return;
        }
        // Comparing the loopers by identity tells whether the caller is on the main thread, and in
        // that case the runnable finishes before this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public static void checkMain() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("should call on main thread");
        }
    }
}
