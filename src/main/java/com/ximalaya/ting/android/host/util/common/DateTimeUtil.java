/*
 * Date and time helpers built on Calendar, SimpleDateFormat and plain millisecond arithmetic.
 * Formatting methods turn millisecond timestamps or durations into display strings, while the
 * comparison methods decide whether a timestamp falls on today or in the current week, or how many
 * days back it lies. Two static formatters, created once at class load with the default locale,
 * serve the yyyy-MM-dd and yyyy-MM-dd HH:mm:ss getters; other methods create a formatter per call.
 * The device's default time zone applies throughout.
 */
package com.ximalaya.ting.android.host.util.common;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
* 日期工具类
 */
public class DateTimeUtil {

    /**
     * 日期格式
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * 日期时间格式
     */
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * 把毫秒秒转化成"00:00:00"的格式
     * @param time　毫秒
     */
    @SuppressWarnings("StringBufferReplaceableByString")
    public static String timeConversion(long time) {

        String fmt;
        long seconds;
        long hour = 0;
        long minute = 0;
        long second = 0;
        // Milliseconds are truncated to whole seconds. Example: 3725000 ms gives t = 3725, hour =
        // 1, seconds = 125, minute = 2, second = 5, so "01:02:05"; 125000 ms skips the hour branch
        // and gives "00:02:05". Hours of 100 or more print three digits.
        long t = time / 1000;
        seconds = t % 3600;

        if (t >= 3600) {
            hour = t / 3600;
            if (seconds != 0) {
                if (seconds >= 60) {
                    minute = seconds / 60;
                    second = seconds % 60;
                    if (second == 0) {
                        second = 0;
                    }
                } else {
                    second = seconds;
                }
            } else {
                minute = 0;
                second = 0;
            }
        } else {
            minute = t / 60;
            second = t % 60;

            if (second == 0) {
                second = 0;
            }
        }

        StringBuilder builder = new StringBuilder();
        builder.append(hour < 10 ? "0" + hour : hour)
            .append(":").append(minute < 10 ? "0" + minute : minute)
            .append(":").append(second < 10 ? "0" + second : second);
        fmt = builder.toString();

        return fmt;
    }

    /**
     * 日期转换字符串
     *
     * @param date 日期
     * @param formatStr 格式化字符串
     * @return String
     */
    public static String date2String(Date date, String formatStr) {
        // A new formatter is built on each call, using the default locale implicitly.
        SimpleDateFormat dateFormat = new SimpleDateFormat(formatStr);
        return dateFormat.format(date);
    }

    /**
     * 日期转换字符串
     *
     * @param longDate 日期
     * @param formatStr 格式化字符串
     * @return String
     */
    public static String long2String(long longDate, String formatStr) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(formatStr);
        return dateFormat.format(longDate);
    }

    /**
     * 计算 当前时间与下一个整分钟的时间差(秒)
     * @param time 毫秒
     */
    public static long nextMinuteDiffSecond(long time){
        long currentSecond = time/1000;
        // Example: time = 125500 gives currentSecond = 125 and (2 + 1) * 60 - 125 = 55. On an
        // exact minute such as 120 s, the result is 60, not 0, so for non-negative input it ranges
        // from 1 to 60.
        return (currentSecond/60+1)*60-currentSecond;
    }

    /**
     * 日期转换 星期几
     *
     * @param date 日期
     * @return String
     */
    public static String getWeekOfDate(Date date) {
        String[] weekDaysName = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes the
        // Sunday-first name array.
        int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (intWeek < 0) {
            intWeek = 0;
        }
        return weekDaysName[intWeek];
    }

    public static String getWeekOfDate2(Date date) {
        String[] weekDaysName = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (intWeek < 0) {
            intWeek = 0;
        }
        return weekDaysName[intWeek];
    }

    /**
     * 根据毫秒,返回一个简单的时长描述
     *
     * @param duration 毫秒
     * @return String
     */
    public static String getDurationInString(long duration) {
        long totalSeconds = duration / 1000;
        long hours = totalSeconds / 3600;
        long secondsLeft = totalSeconds - hours * 3600;
        long minutes = secondsLeft / 60;
        long seconds = secondsLeft - minutes * 60;
        // This check comes after the split, but any duration under 1000 ms also yields seconds = 0
        // and prints "0秒". Example: 3725000 ms gives "1时2分5秒", and 65000 ms gives "1分5秒".
        if (duration == 0) {
            return "0秒";
        }

        return hours == 0 ? minutes == 0 ? seconds + "秒" : minutes + "分"
            + seconds + "秒" : hours + "时" + minutes + "分" + seconds + "秒";
    }

    /**
     * 计算当前时间与指定时间间隔了多少天
     * @param time 毫秒
     */
    public static long calDiffDay(long time) {
        long diff = System.currentTimeMillis() - time;
        // Counts whole 24-hour spans elapsed, truncating: 47 hours ago gives 1, and a future time
        // gives 0 or less.
        return diff / 86400000L;
    }

    /**
     * 计算当前时间与指定时间间隔了多少天(自然天)
     * @param times 毫秒
     */
    public static long calNaturalDiffDay(long times) {
        // The raw offset shifts both instants to local wall time, so dividing by a day counts the
        // local midnights crossed; daylight saving is not part of the raw offset. Example at
        // UTC+8: 23:00 yesterday and 01:00 now are two hours apart yet give 1.
        long zoneOffset = TimeZone.getDefault().getRawOffset();

        return (System.currentTimeMillis() + zoneOffset) / 86400000L - (times + zoneOffset) / 86400000L;
    }

    /**
     * 判断是不是隔天了
     * @param lastTime 毫秒
     */
    public static boolean isAnotherDay(long  lastTime) {
        // Zero means there is no earlier time and counts as a new day. Otherwise year, month and
        // day of month are compared in the default time zone, so any different date, past or
        // future, returns true.
        if (lastTime == 0L) {
            return true;
        }
        Calendar todayCalendar = Calendar.getInstance();
        Calendar lastTimeCalendar = Calendar.getInstance();
        Date date = new Date(lastTime);
        lastTimeCalendar.setTime(date);

        if (todayCalendar.get(Calendar.YEAR) != lastTimeCalendar.get(Calendar.YEAR)) {
            return true;
        }

        if (todayCalendar.get(Calendar.MONTH) != lastTimeCalendar.get(Calendar.MONTH)) {
            return true;
        }

        if (todayCalendar.get(Calendar.DAY_OF_MONTH) != lastTimeCalendar.get(Calendar.DAY_OF_MONTH)) {
            return true;
        }

        return false;
    }

    /**
     * 获取当前时间是星期几
     */
    public static int getDayOfWeek() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        int firstDayOfWeek = calendar.getFirstDayOfWeek();
        boolean sunday = false;
        // When the calendar's week starts on Sunday, the value is shifted so Monday is 1 and
        // Sunday is 7; otherwise the raw DAY_OF_WEEK is returned, where Monday is 2.
        if (firstDayOfWeek == Calendar.SUNDAY) {
            sunday = true;
        }

        int day = calendar.get(Calendar.DAY_OF_WEEK);
        if (sunday) {
            day -= 1;
            if (day == 0) {
                day = 7;
            }
        }
        return day;
    }

    /**
     * 判断指定时间 是在当前周 还是上周
     *
     * @param time 毫秒
     * @return 在当前时间 返回True ,否则 返回False
     */
    public static boolean isInCurrentWeek(long time) {
        if (time <= 0) {
            return false;
        }

        boolean res = false;

        Calendar calendar = Calendar.getInstance();
        // With Monday as the first day, setting DAY_OF_WEEK to MONDAY moves to this week's Monday,
        // and the time fields are then cleared to its midnight. Any time at or after that instant,
        // future times included, counts as the current week.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTime(new Date(System.currentTimeMillis()));
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long mondayStartMillis = calendar.getTimeInMillis();
        if (time >= mondayStartMillis) {
            res = true;
        }
        return res;
    }

    /**
     * 获取当前日期yyyy-MM-dd
     *
     * @return 返回当前日期
     */
    public static String getNowDateStr() {
        return dateFormat.format(System.currentTimeMillis());
    }

    /**
     * 获取当前日期yyyy-MM-dd
     *
     * @param time 毫秒
     * @return 返回当前日期
     */
    public static String getDateStrByTm(long time) {
        return dateFormat.format(time);
    }

    /**
     * 获取当前日期时间 yyyy-MM-dd HH:mm:ss
     *
     * @param time 毫秒
     * @return 返回当前日期时间
     */
    public static String getDateStr(long time) {
        return dateTimeFormat.format(time);
    }

    /**
     * 获取今天的日期
     */
    public static String getToday() {
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the + 1; month and day are not zero-padded, unlike
        // yyyy-MM-dd.
        String today = now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1)
            + "-" + now.get(Calendar.DAY_OF_MONTH);
        return today;
    }

    /**
     * 判断是否是今天的时间戳
     *
     * @param TS 毫秒
     */
    public static boolean isTodayTs(long TS) {
        // Both sides are formatted as yyyyMMdd in the default zone and compared as strings; a
        // formatting failure yields an empty string and therefore false.
        String todayTS = getTsDate4yyyyMMdd(TS);
        String tsDate = getCurrentDate4yyyyMMdd();
        if (TextUtils.isEmpty(todayTS) || TextUtils.isEmpty(tsDate)) return false;
        return todayTS.equalsIgnoreCase(tsDate);
    }

    /**
     * @param time 毫秒
     * @return 返回20121010的日期格式
     */
    public static String getTsDate4yyyyMMdd(long time) {
        try {
            Date d = new Date(time);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            return sdf.format(d);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * @return 返回20121010的日期格式
     */
    public static String getCurrentDate4yyyyMMdd() {
        try {
            Date d = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            return sdf.format(d);
        } catch (Exception e) {
            return "";
        }
    }

}
