package com.ximalaya.ting.android.read.utils;

import android.util.Log;

import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

/**
 * Tagged logcat output, written only in debug builds.
 */
public class LogUtils {

    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        if (ConstantsOpenSdk.isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    /** Error without a tag of its own; logged under "LogUtils". */
    public static void e(String msg) {
        e("LogUtils", msg);
    }

    public static void e(String tag, String msg) {
        if (ConstantsOpenSdk.isDebug) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
