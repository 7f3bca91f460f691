/*
 * Every method passes the raw message to the file writer when one is set, whatever Logger.isDebug
 * says. Only the Logcat output of verbose, debug and info lines is gated by it; error and e always
 * reach Logcat.
 */
package com.ximalaya.ting.android.xmutil;

import android.util.Log;

/**
 * Log lines for the base modules: to android.util.Log (debug levels only while {@link Logger#isDebug}),
 * and to {@link #logWriter} when one is set.
 */
public class LogUtil {

    private static final String DEFAULT_TAG = "LogUtil";

    /** When set, every line is also appended to its file. */
    public static volatile LogWriter logWriter;

    private static void write(String tag, String msg) {
        // Reading the volatile field once means a writer cleared by another thread between the
        // check and the call can't cause a null dereference.
        LogWriter writer = logWriter;
        if (writer != null) {
            writer.write(tag, msg);
        }
    }

    public static void log(String msg) {
        log(DEFAULT_TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (Logger.isDebug) {
            Log.i(tag, String.valueOf(msg));
        }
        write(tag, msg);
    }

    public static void p(String msg) {
        log(DEFAULT_TAG, msg);
    }

    public static void v(String msg) {
        if (Logger.isDebug) {
            Log.v(DEFAULT_TAG, String.valueOf(msg));
        }
        write(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (Logger.isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
        write(tag, msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (Logger.isDebug) {
            Log.i(tag, String.valueOf(msg));
        }
        write(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        write(tag, msg);
    }

    public static void e(Throwable tr) {
        if (tr == null) {
            return;
        }
        Log.e(DEFAULT_TAG, String.valueOf(tr.getMessage()), tr);
        // The file gets the whole stack text, not only the message that went to Logcat.
        write(DEFAULT_TAG, Log.getStackTraceString(tr));
    }
}
