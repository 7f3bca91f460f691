package com.ximalaya.ting.android.player;

import android.util.Log;

/** The player's log, written only in debug builds (XMediaPlayerConstants.isDebug). */
public final class Logger {
    private static final String TAG = "XmPlayer";

    private Logger() {
    }

    public static void d(String tag, String msg) {
        if (XMediaPlayerConstants.isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (XMediaPlayerConstants.isDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (XMediaPlayerConstants.isDebug) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void log(String msg) {
        if (XMediaPlayerConstants.isDebug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void log(String tag, String subType, String msg) {
        if (XMediaPlayerConstants.isDebug) {
            Log.d(tag, subType + ": " + msg);
        }
    }
}
