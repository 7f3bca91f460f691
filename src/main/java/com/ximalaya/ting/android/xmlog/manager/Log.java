package com.ximalaya.ting.android.xmlog.manager;

/** Log lines of the log module itself (to android.util.Log while {@link #isDebug}). */
public class Log {

    public static volatile boolean isDebug = false;

    public static void i(String tag, String msg) {
        if (isDebug) {
            android.util.Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            android.util.Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
