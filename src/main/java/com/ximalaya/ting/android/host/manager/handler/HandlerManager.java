package com.ximalaya.ting.android.host.manager.handler;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The app's shared handlers: one on the main thread, one on a background thread (started on first
 * use). Runnables posted with a tag (a fragment, an activity...) are remembered per tag, so
 * {@link #onTagDestroy(Object)} can drop the ones still waiting when the owner goes away.
 */
public class HandlerManager {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static volatile Handler sBackgroundHandler;
    private static final Map<Object, List<Runnable>> sTagRunnables = new WeakHashMap<>();

    private HandlerManager() {
    }

    public static Handler obtainMainHandler() {
        return sMainHandler;
    }

    public static Handler obtainBackgroundHandler() {
        if (sBackgroundHandler == null) {
            synchronized (HandlerManager.class) {
                if (sBackgroundHandler == null) {
                    HandlerThread thread = new HandlerThread("host-background", Process.THREAD_PRIORITY_BACKGROUND);
                    thread.start();
                    sBackgroundHandler = new Handler(thread.getLooper());
                }
            }
        }
        return sBackgroundHandler;
    }

    // ------------------------------------------------------------- main thread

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

    /** For Kotlin callers whose delay is an Int. */
    public static void postOnUIThreadDelay(Runnable runnable, int delayMillis) {
        postOnUIThreadDelay(runnable, (long) delayMillis);
    }

    /** For Kotlin callers: the delay first, so the runnable can be a trailing lambda. */
    public static void postOnUIThreadDelay4Kt(long delayMillis, Runnable runnable) {
        postOnUIThreadDelay(runnable, delayMillis);
    }

    /** Runs at once when called on the main thread, else posts to it. */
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

    /** Posts for the owner tag; the runnable is dropped if onTagDestroy(tag) comes first. */
    public static void postOnUiThread(Object tag, Runnable runnable) {
        postOnUiThreadDelayed(tag, runnable, 0);
    }

    public static void postOnUiThreadDelayed(Object tag, final Runnable runnable, long delayMillis) {
        if (runnable == null) {
            return;
        }
        if (tag == null) {
            postOnUIThreadDelay(runnable, delayMillis);
            return;
        }
        final Object owner = tag;
        Runnable wrapper = new Runnable() {
            @Override
            public void run() {
                forget(owner, this);
                runnable.run();
            }
        };
        synchronized (sTagRunnables) {
            List<Runnable> list = sTagRunnables.get(tag);
            if (list == null) {
                list = new ArrayList<>();
                sTagRunnables.put(tag, list);
            }
            list.add(wrapper);
        }
        sMainHandler.postDelayed(wrapper, delayMillis);
    }

    private static void forget(Object tag, Runnable wrapper) {
        synchronized (sTagRunnables) {
            List<Runnable> list = sTagRunnables.get(tag);
            if (list != null) {
                list.remove(wrapper);
                if (list.isEmpty()) {
                    sTagRunnables.remove(tag);
                }
            }
        }
    }

    /** Drops every runnable posted for the tag that has not run yet. */
    public static void onTagDestroy(Object tag) {
        if (tag == null) {
            return;
        }
        List<Runnable> list;
        synchronized (sTagRunnables) {
            list = sTagRunnables.remove(tag);
        }
        if (list != null) {
            for (Runnable runnable : list) {
                sMainHandler.removeCallbacks(runnable);
            }
        }
    }

    public static void removeCallbacks(Runnable runnable) {
        if (runnable != null) {
            sMainHandler.removeCallbacks(runnable);
        }
    }

    // ------------------------------------------------------------- background thread

    public static void postOnBackgroundThread(Runnable runnable) {
        if (runnable != null) {
            obtainBackgroundHandler().post(runnable);
        }
    }

    public static void postOnBackgroundThreadDelay(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            obtainBackgroundHandler().postDelayed(runnable, delayMillis);
        }
    }

    /** For Kotlin callers: the delay first, so the runnable can be a trailing lambda. */
    public static void postOnBackgroundThreadDelay4Kt(long delayMillis, Runnable runnable) {
        postOnBackgroundThreadDelay(runnable, delayMillis);
    }

    public static void removeBackgroundThreadDelay(Runnable runnable) {
        if (runnable != null && sBackgroundHandler != null) {
            sBackgroundHandler.removeCallbacks(runnable);
        }
    }
}
