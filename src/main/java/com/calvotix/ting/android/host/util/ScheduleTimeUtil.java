/*
 * Turns epoch milliseconds into display strings: a day label (today, tomorrow or a date) and
 * hour-minute text. Instance methods use the instance SimpleDateFormat fields; static methods use
 * the static sdf4/sdf5 fields or build a new formatter per call. All formatting uses the JVM
 * default time zone.
 */
package com.calvotix.ting.android.host.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ScheduleTimeUtil {

    /**
     * Shared by the static methods; gives "2017.11.23"-style dates.
     */
    protected static SimpleDateFormat sdf4 = new SimpleDateFormat("yyyy.MM.dd");
    protected static SimpleDateFormat sdf5 = new SimpleDateFormat("HH:mm");

    protected SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
    protected SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
    protected SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 返回"今天"、"明天"，当年及以前返回"MM-dd"，以后年份返回"yyyy-MM-dd"
     * @param timeInMills e.g. 1511435348000
     */
    public String getDayTime(long timeInMills) {
        // The current year is read before setTimeInMillis moves the calendar to the input time;
        // reversing these steps would make both years equal.
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        int nowYear = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(timeInMills);
        int year = calendar.get(Calendar.YEAR);
        String resultDate;
        if (LiveDateUtils.isToday(timeInMills)) {
            resultDate = "今天";
        } else if (LiveDateUtils.isTomorrow(timeInMills)) {
            resultDate = "明天";
        } else {
            Date date = new Date(timeInMills);
            // Past and current years drop the year ("11-23"); only later years keep it
            // ("2018-11-23"), which keeps future dates distinct.
            if (year <= nowYear) {
                resultDate = sdf.format(date);
            } else {
                resultDate = sdf3.format(date);
            }
        }
        return resultDate;
    }

    /**
     * 输入毫秒，返回“HH:mm”时间格式,"e.g. 20:12"
     */
    public String getHourMinuteTime(long timeInMills) {
        Date date = new Date(timeInMills);
        String hourMinute = sdf2.format(date);
        return hourMinute;
    }

    /**
     * Lets the caller choose the pattern; a null sdfFormat throws NullPointerException.
     */
    public String getHourMinuteTime(long timeInMills, SimpleDateFormat sdfFormat) {
        Date date = new Date(timeInMills);
        String hourMinute = sdfFormat.format(date);
        return hourMinute;
    }

    public static String getReplayDayTime(long timeInMills){
        // A new formatter per call, so nothing is shared with the instance fields.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(timeInMills);
        String dateStr = simpleDateFormat.format(date);
        return dateStr;
    }

    public static String getYearMonthDayTime(long timeInMills) {
        Date date = new Date(timeInMills);
        String time = sdf4.format(date);
        return time;
    }

    /**
     * 输入毫秒，返回“HH:mm”时间格式,"e.g. 20:12"
     */
    public static String getHourMinuteTime2(long timeInMills) {
        Date date = new Date(timeInMills);
        String hourMinute = sdf5.format(date);
        return hourMinute;
    }
}
