package com.ximalaya.ting.android.host.anr.spfix;

import android.app.Application;
import android.os.Build;
import android.util.Log;

import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;

import java.lang.reflect.Field;
import java.util.LinkedList;

/**
 * Keeps SharedPreferences.apply() from blocking the main thread. On Activity/Service stop the
 * framework waits in QueuedWork.waitToFinish() for every pending apply to reach the disk, which
 * causes ANRs on slow storage. The pending-write finishers list of QueuedWork is swapped for one
 * that hands out no finisher, so the main thread no longer waits; the writes themselves still go
 * to disk on the QueuedWork thread.
 * If the swap fails (hidden field changed), the failure is kept and reported once through
 * {@link #mayBeUploadError()}.
 */
public class SpAnrFix {
    private static final String TAG = "SpAnrFix";

    private static volatile boolean sFixed;
    private static volatile String sError;

    public static synchronized void fix(Application application) {
        if (sFixed || application == null) {
            return;
        }
        // Before Android O the finishers live elsewhere (ConcurrentLinkedQueue "sPendingWorkFinishers").
        String fieldName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? "sFinishers" : "sPendingWorkFinishers";
        try {
            Class<?> queuedWork = Class.forName("android.app.QueuedWork");
            Field field = queuedWork.getDeclaredField(fieldName);
            field.setAccessible(true);
            Object current = field.get(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (current instanceof LinkedList) {
                    synchronized (queuedWork) {
                        field.set(null, new NoWaitLinkedList());
                    }
                    sFixed = true;
                }
            } else if (current instanceof java.util.concurrent.ConcurrentLinkedQueue) {
                field.set(null, new NoWaitConcurrentQueue());
                sFixed = true;
            }
            if (!sFixed) {
                sError = "unexpected type of QueuedWork." + fieldName + ": "
                        + (current == null ? "null" : current.getClass().getName());
            }
        } catch (Throwable t) {
            sError = t.getClass().getName() + ": " + t.getMessage();
            Log.w(TAG, "fix failed: " + sError);
        }
    }

    /** Reports a failed fix once, so the hidden-API change can be noticed. */
    public static void mayBeUploadError() {
        String error = sError;
        if (error == null) {
            return;
        }
        sError = null;
        XDCSCollectUtil.statErrorToXDCS(TAG, "sdk=" + Build.VERSION.SDK_INT + ", " + error);
    }

    /** A finishers list the framework can add to, but that never hands a finisher back to wait on. */
    private static class NoWaitLinkedList extends LinkedList<Runnable> {
        @Override
        public Runnable poll() {
            return null;
        }
    }

    private static class NoWaitConcurrentQueue extends java.util.concurrent.ConcurrentLinkedQueue<Runnable> {
        @Override
        public Runnable poll() {
            return null;
        }
    }
}
