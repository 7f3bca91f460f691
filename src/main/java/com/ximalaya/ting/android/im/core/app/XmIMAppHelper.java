/*
 * Keeps the application and the IM core threads. A main-thread Handler serves UI posts. A lazily
 * created HandlerThread runs work posts one at a time, in order. An unbounded cached pool runs
 * blocking IM I/O runnables. Every posting method ignores a null runnable, and the remove methods
 * only cancel posts not yet run on the same handler.
 */
package com.ximalaya.ting.android.im.core.app;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.ximalaya.ting.android.im.core.thread.IMNameThreadRunnable;
import com.ximalaya.ting.android.im.core.thread.IMNamedThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Threads of the IM core: the main thread, one shared work thread for timers and checks, and a
 * pool for the blocking socket reader and writer loops (each named by its runnable).
 */
public class XmIMAppHelper {

    /**
     * Set by init, and isInited only checks it for non-null.
     */
    private static volatile Application sApplication;

    private static final Handler sUiHandler = new Handler(Looper.getMainLooper());

    /**
     * Volatile so the double-checked creation in getWorkHandler publishes a fully built Handler to
     * other threads.
     */
    private static volatile Handler sWorkHandler;

    /**
     * No core threads and a SynchronousQueue mean every task either takes an idle thread or starts
     * a new one, never waiting in a queue. This suits loops that block for the life of a
     * connection. Idle threads end after 30 seconds.
     */
    private static final ExecutorService sIOExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
            30L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), new IMNamedThreadFactory());

    public static synchronized void init(Application application) {
        sApplication = application;
        // Starts the work thread at init instead of at its first post.
        getWorkHandler();
    }

    public static boolean isInited() {
        return sApplication != null;
    }

    private static Handler getWorkHandler() {
        // Checks once without the lock, then again inside it, so only one HandlerThread is ever
        // started.
        if (sWorkHandler == null) {
            synchronized (XmIMAppHelper.class) {
                if (sWorkHandler == null) {
                    HandlerThread thread = new HandlerThread("XmIMCore_Work");
                    thread.start();
                    sWorkHandler = new Handler(thread.getLooper());
                }
            }
        }
        return sWorkHandler;
    }

    /** Posts runnable to the main thread, also when called there, so it runs after the caller. */
    public static void runOnUiThread(Runnable runnable) {
        if (runnable != null) {
            sUiHandler.post(runnable);
        }
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMs) {
        if (runnable != null) {
            sUiHandler.postDelayed(runnable, delayMs);
        }
    }

    public static void removeUiTask(Runnable runnable) {
        if (runnable != null) {
            sUiHandler.removeCallbacks(runnable);
        }
    }

    public static void runOnWorkThread(Runnable runnable) {
        if (runnable != null) {
            getWorkHandler().post(runnable);
        }
    }

    /**
     * Same as runOnWorkThread but after delayMs, measured on the work thread's looper.
     */
    public static void runOnOnWorkThreadDelayed(Runnable runnable, long delayMs) {
        if (runnable != null) {
            getWorkHandler().postDelayed(runnable, delayMs);
        }
    }

    public static void removeTaskInOnWorkThread(Runnable runnable) {
        if (runnable != null) {
            getWorkHandler().removeCallbacks(runnable);
        }
    }

    /**
     * Each runnable gets its own pool thread, named by IMNamedThreadFactory.
     */
    public static void runOnIMIOThread(IMNameThreadRunnable runnable) {
        if (runnable != null) {
            sIOExecutor.execute(runnable);
        }
    }
}
