/*
 * Turns a millisecond timestamp into detail-page text: a day label, a space, then the parent's
 * hour-minute text. The day label is a fixed word for today or tomorrow, checked in that order
 * through the date helper. Any other day uses a month-day pattern, either this instance's own or
 * one the caller passes.
 */
package com.ximalaya.ting.android.schedule.records;

import com.calvotix.ting.android.host.util.LiveDateUtils;
import com.calvotix.ting.android.host.util.ScheduleTimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 预告详情页面时间转换
 */
public class DetailScheduleTime extends ScheduleTimeUtil implements IScheduleTime {
    public static SimpleDateFormat FORMAT_MM_DD = new SimpleDateFormat("MM/dd");
    protected SimpleDateFormat format1 = new SimpleDateFormat("MM月dd日");
    protected SimpleDateFormat format2 = new SimpleDateFormat("MM月dd日 HH时mm分");
    protected SimpleDateFormat format3 = new SimpleDateFormat("HH时mm分");

    @Override
    public String getHourMinuteTime(long timeMs) {
        // For example, a timestamp falling tomorrow yields the tomorrow word, a space, then the
        // parent's time text; calling super keeps this override from recursing into itself.
        return getDayTime(timeMs) + " " + super.getHourMinuteTime(timeMs);
    }

    @Override
    public String getHourMinuteTime(long timeMs, SimpleDateFormat simpleDateFormat) {
        return getDayTime(timeMs, simpleDateFormat) + " " + super.getHourMinuteTime(timeMs);
    }
    protected String getHourTime(long timeMs) {
        Date date = new Date(timeMs);
        return format3.format(date);
    }

    @Override
    public String getDayTime(long timeMs) {
        if (LiveDateUtils.isToday(timeMs)) {
            return "今天";
        }
        if (LiveDateUtils.isTomorrow(timeMs)) {
            return "明天";
        }
        Date date = new Date(timeMs);
        return format1.format(date);
    }

    public String getDayTime(long timeMs, SimpleDateFormat simpleDateFormat) {
        if (LiveDateUtils.isToday(timeMs)) {
            return "今天";
        }
        if (LiveDateUtils.isTomorrow(timeMs)) {
            return "明天";
        }
        Date date = new Date(timeMs);
        return simpleDateFormat.format(date);
    }
}
