/*
 * Computes a radio schedule's length in seconds, and how far into it the current time is in
 * milliseconds, from "HH:mm" begin and end strings.
 */
package com.ximalaya.ting.android.host.util;

import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;

import java.util.Calendar;

public class RadioLiveTimeUtil {
    public static int getLiveDuration(PlayableModel model) {
        // Anything that is not a Schedule has no live duration and gets 0.
        if (!(model instanceof Schedule)) {
            return 0;
        }

        String beginTime = ((Schedule) model).getRealBeginTime();
        String endTime = ((Schedule) model).getRealOverTime();

        // Missing times, or both at 00:00, mean an all-day program. The span becomes 00:00 to
        // 24:00, which is 86400 seconds.
        boolean is24 = (TextUtils.isEmpty(beginTime) || TextUtils.isEmpty(endTime))

                ||
                (("00:00".equals(beginTime) &&
                        ("00:00".equals(endTime))));
        if (is24) {
            beginTime = "00:00";
            endTime = "24:00";
        }
        String[] beginTimes = beginTime.split(":");
        String[] endTimes = endTime.split(":");
        // Each time must be hour and minute separated by a colon, both numeric; other text throws
        // NumberFormatException here.
        int beginHour = Integer.parseInt(beginTimes[0]);
        int beginMin = Integer.parseInt(beginTimes[1]);
        int endHour = Integer.parseInt(endTimes[0]);
        int endMin = Integer.parseInt(endTimes[1]);

        int sec = 60;
        int min = 60;

        if (beginHour > endHour) {
            // A begin hour after the end hour means the program crosses midnight, so 24 hours are
            // added. For 22:30 to 01:15: (1 - 22 + 24) * 3600 + (15 - 30) * 60 = 9900 seconds.
            return (endHour - beginHour + 24) * min * sec + (endMin - beginMin) * sec;
        }

        return (endHour - beginHour) * min * sec + (endMin - beginMin) * sec;
    }

    public static int getLivePlayProgress(String realBeginTime) {
        if (!TextUtils.isEmpty(realBeginTime) && realBeginTime.contains(":")) {
            // This is measured in milliseconds from today's begin time. If that time is still
            // ahead today, the show began yesterday and the begin time is taken from yesterday.
            long progress = System.currentTimeMillis() - getTimeByStrTime(realBeginTime);
            if (progress < 0) {
                progress += 24L * 60 * 60 * 1000;
            }
            // At most one day of milliseconds (86,400,000), which fits in an int.
            return (int) progress;
        }
        return 0;
    }

    private static long getTimeByStrTime(String realBeginTime) {
        String[] times = realBeginTime.split(":");
        int hour = Integer.parseInt(times[0]);
        int min = Integer.parseInt(times[1]);
        Calendar calendar = Calendar.getInstance();
        // Keeps today's date in the default time zone, replaces only hour and minute, and zeroes
        // seconds and milliseconds.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
