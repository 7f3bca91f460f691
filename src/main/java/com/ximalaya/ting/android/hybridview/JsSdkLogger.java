package com.ximalaya.ting.android.hybridview;

import android.util.Log;

import com.ximalaya.ting.android.xmutil.LoggerFileKeeper;

/**
 * Log of the JS-SDK bridge: to logcat in debug ({@link JsSdkEnv#isDebug()}), and to the host's
 * log file keeper when {@link #isLog2Sd} is on.
 */
public class JsSdkLogger {

    public static boolean isLog2Sd = false;
    private static LoggerFileKeeper sLoggerFileKeeper;

    public static void setLoggerFileKeeper(LoggerFileKeeper keeper) {
        sLoggerFileKeeper = keeper;
    }

    public static void d(String tag, String msg) {
        if (JsSdkEnv.isDebug()) {
            Log.d(tag, String.valueOf(msg));
        }
        toSd("D", tag, msg);
    }

    public static void i(String tag, String msg) {
        if (JsSdkEnv.isDebug()) {
            Log.i(tag, String.valueOf(msg));
        }
        toSd("I", tag, msg);
    }

    public static void w(String tag, String msg) {
        if (JsSdkEnv.isDebug()) {
            Log.w(tag, String.valueOf(msg));
        }
        toSd("W", tag, msg);
    }

    public static void e(String tag, String msg) {
        if (JsSdkEnv.isDebug()) {
            Log.e(tag, String.valueOf(msg));
        }
        toSd("E", tag, msg);
    }

    private static void toSd(String level, String tag, String msg) {
        LoggerFileKeeper keeper = sLoggerFileKeeper;
        if (isLog2Sd && keeper != null) {
            try {
                keeper.logToSd(level + "/" + tag + ": " + msg);
            } catch (Exception ignored) {
                // logging must never break the page
            }
        }
    }
}
