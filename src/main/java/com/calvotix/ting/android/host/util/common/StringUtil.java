package com.calvotix.ting.android.host.util.common;

import java.util.Locale;

/**
 * String helpers for the calvotix host code. Everything of the host StringUtil (and the framework
 * one it extends) is inherited; the members below are the ones only these callers use.
 */
public class StringUtil extends com.ximalaya.ting.android.host.util.common.StringUtil {

    /**
     * Milliseconds as "mm:ss" with no hour part: minutes keep counting past 59, so 3723000 gives
     * "62:03". A negative time gives "00:00".
     */
    public static String generateTimeNoHours(long milliseconds) {
        long totalSeconds = Math.max(milliseconds, 0) / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    /** Counts with a "w" (万) suffix, as getFriendlyNumStrW; zero or less gives "0". */
    public static String getFriendlyNumStrEx(long num) {
        if (num <= 0) {
            return "0";
        }
        return getFriendlyNumStrW(num);
    }
}
