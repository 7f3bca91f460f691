/*
 * Formats epoch milliseconds as "yyyy-MM-dd HH:mm:ss" in the default time zone.
 */
package com.ximalaya.ting.android.liveim.lib.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Util {

    private static final String pattern = "yyyy-MM-dd HH:mm:ss";
    private static final SimpleDateFormat mDf = new SimpleDateFormat(pattern, Locale.getDefault());

    /**
     * Synchronized because the single shared SimpleDateFormat is not thread-safe.
     */
    public static synchronized String format(long time) {
        Date date = new Date(time);
        return mDf.format(date);
    }
}
