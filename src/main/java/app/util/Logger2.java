/*
 * Thin gate over android.util.Log: every call is dropped when the mutable static debugEnabled is
 * false, and null messages or throwables are skipped rather than passed to Log.
 */
package app.util;

public class Logger2 {
    public static boolean debugEnabled = true;

    public static void logDebug(String tag, String message) {
        if (debugEnabled)
            if (null != message) {
                android.util.Log.d(tag, message);
            }
    }

    public static void logError(String tag, String message) {
        if (debugEnabled)
            if (null != message) {
                android.util.Log.e(tag, message);
            }
    }

    public static void logWarn(String tag, String message) {
        if (debugEnabled)
            if (null != message) {
                android.util.Log.w(tag, message);
            }
    }

    public static void logException(String tag, Throwable e) {
        if (debugEnabled)
            if (null != e) {
                // The full stack trace is logged at error level under the given tag.
                android.util.Log.e(tag, android.util.Log.getStackTraceString(e));
            }
    }
}
