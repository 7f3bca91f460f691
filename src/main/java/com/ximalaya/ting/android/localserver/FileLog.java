/*
 * Provides static logging entry points for each level. All of them go through printToFile with
 * only the tag and message. The Throwable overloads pass the throwable nowhere.
 */
package com.ximalaya.ting.android.localserver;

import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class FileLog {

    /**
     * The pattern gives a year-month-day date with 24-hour time, formatted in the device's default
     * locale.
     */
    private static SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private static PrintWriter sPrintWriter;

    public static void debug(String tag, String message) {
        printToFile(tag, message);
    }

    public static void info(String tag, String message) {
        printToFile(tag, message);
    }

    public static void warn(String tag, String message) {
        printToFile(tag, message);
    }

    public static void warn(String tag, String message, Throwable throwable) {
        printToFile(tag, message);
    }

    public static void error(String tag, String message) {
        printToFile(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        printToFile(tag, message);
    }

    private static void printToFile(String tag, String message) {
    }

}
