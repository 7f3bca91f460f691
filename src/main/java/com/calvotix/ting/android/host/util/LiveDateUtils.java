package com.calvotix.ting.android.host.util;

import com.calvotix.ting.android.host.util.common.TimeHelper;

/**
 * Day checks for live and schedule start times (epoch milliseconds, default time zone).
 */
public class LiveDateUtils {

    /** Whether the time falls on today's date; zero or negative is never today. */
    public static boolean isToday(long timeMillis) {
        return TimeHelper.isToday(timeMillis);
    }

    /** Whether the time falls on tomorrow's date. */
    public static boolean isTomorrow(long timeMillis) {
        return TimeHelper.isTomorrow(timeMillis);
    }
}
