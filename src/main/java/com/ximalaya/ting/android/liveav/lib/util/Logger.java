package com.ximalaya.ting.android.liveav.lib.util;

import android.util.Log;

import com.ximalaya.ting.android.liveav.lib.BuildConfig;

/**
 * Logcat output of the AV library. Debug lines are written in debug builds only; log(true, ...)
 * writes in every build.
 */
public class Logger {
    private static final String TAG = "XmLiveAV";

    public static void d(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    /**
     * Same as d: a line that no screen shows, for frequent events such as quality updates.
     */
    public static void logNoUI(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(boolean force, String msg) {
        if (force || BuildConfig.DEBUG) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    /**
     * The parts are joined with spaces.
     */
    public static void log(boolean force, Object... msgs) {
        if (!force && !BuildConfig.DEBUG) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        if (msgs != null) {
            for (Object msg : msgs) {
                if (builder.length() > 0) {
                    builder.append(' ');
                }
                builder.append(msg);
            }
        }
        Log.i(TAG, builder.toString());
    }
}
