package com.ximalaya.android.resource.offline.utils;

import android.util.Log;

import com.ximalaya.android.resource.offline.config.ResourceEnv;

/**
 * Logcat output of the offline resource module; only debuggable configurations write anything.
 */
public final class Log2 {
    private static final String TAG = "OfflineResource";

    private Log2() {
    }

    private static boolean enabled() {
        try {
            return ResourceEnv.isDebuggable();
        } catch (Exception e) {
            return false;
        }
    }

    public static void info(String msg) {
        if (enabled()) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void logInfo(String msg) {
        info(msg);
    }

    public static void log(String msg) {
        if (enabled()) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void log(String msg, Throwable t) {
        if (enabled()) {
            Log.w(TAG, String.valueOf(msg), t);
        }
    }

    public static void logError(String msg) {
        if (enabled()) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void logException(String msg, Throwable t) {
        if (enabled()) {
            Log.e(TAG, String.valueOf(msg), t);
        }
    }
}
