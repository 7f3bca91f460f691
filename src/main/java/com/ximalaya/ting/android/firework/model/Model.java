package com.ximalaya.ting.android.firework.model;

import com.ximalaya.ting.android.timeutil.TimeService;

import java.util.Calendar;

/**
 * Base of the frequency-limited pop-up data (global data, locations, business limits).
 */
public abstract class Model {
    /** 00:00 of the day this class was loaded. */
    protected static long todayOriginTime = getOneDayOriginTime();

    /** 00:00:00.000 of the current day in the device time zone, by TimeService time. */
    public static long getOneDayOriginTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeService.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** True when a show at the given time stays within this item's limits. */
    public abstract boolean inLimit(long timeInMillis);
}
