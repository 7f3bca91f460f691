/*
 * Static logging facade: each level method forwards tag and message to Logger at the matching
 * level, then passes the same tag and message to printToFile. The Throwable overloads pass the
 * exception to Logger alone.
 */
package com.ximalaya.ting.android.localserver;

import com.ximalaya.ting.android.xmutil.Logger;

import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class LOG {

    private static PrintWriter sPrintWriter;
    private static SimpleDateFormat sDateFormat;

    static {
        sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    }

    public static void debug(String tag, String msg) {
        Logger.d(tag, msg);
        printToFile(tag, msg);
    }

    public static void info(String tag, String msg) {
        Logger.i(tag, msg);
        printToFile(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Logger.w(tag, msg);
        printToFile(tag, msg);
    }

    /**
     * The Throwable goes to Logger only; printToFile gets the tag and message without it.
     */
    public static void warn(String tag, String msg, Throwable e) {
        Logger.w(tag, msg, e);
        printToFile(tag, msg);
    }

    public static void error(String tag, String msg) {
        Logger.e(tag, msg);
        printToFile(tag, msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        Logger.e(tag, msg, e);
        printToFile(tag, msg);
    }

    private static void printToFile(String tag, String msg) {
    }
}
