/*
 * Parses int, long and double values from strings, returning the caller's default on any failure,
 * such as null, blank or out-of-range text, after printing the stack trace.
 */
package com.ximalaya.ting.android.framework.util;

public class NumberUtils {
    public static int parseInt(String value, int defaultValue) {
        int result = defaultValue;
        try {
            result = Integer.parseInt(value);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    public static long parseLong(String value, long defaultValue) {
        long result = defaultValue;
        try {
            result = Long.parseLong(value);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns a boxed Double, so the primitive result or default is autoboxed.
     */
    public static Double parseDouble(String value, double defaultValue) {
        double result = defaultValue;
        try {
            result = Double.parseDouble(value);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }
}
