/*
 * Formats millisecond timestamps into short schedule labels using the device's default time zone.
 * isToday and isTomorrow compare against local calendar day boundaries. The label methods check
 * for today and tomorrow first and return "今天" or "明天"; otherwise they fall back to a numeric or
 * Chinese month-day date. Composite helpers join a day label to an HH:mm time with either a space
 * or a newline.
 */
package com.ximalaya.ting.android.host.util.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ScheduleTimeUtil {

    /**
     * 1秒钟的毫秒数
     */
    public static final int SEC = 1000;

    /**
     * 1分钟的毫秒数
     */
    public static final int MIN = 60 * SEC;
    /**
     * 1小时的毫秒数
     */
    public static final int HOUR = 60 * MIN;

    /**
     * 1天的毫秒数
     */
    public static final int DAY = 24 * HOUR;

    /**
     * sdf gives "MM-dd" for dates in the current or earlier years; sdf3 adds the year for later
     * years; sdf2 supplies the HH:mm part.
     */
    protected static SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
    protected static SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
    protected static SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd");

    public static String getHourMinuteTime(long time) {
        final Date date = new Date(time);
        return sdf2.format(date);
    }

    public static String getPreShowTime(long time) {
        // Builds its own formatter each call, combining month-day and time in one pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        Date date = new Date(time);
        return sdf.format(date);
    }

    /**
     * 判断某个时间是否当天
     */
    public static boolean isToday(long timeStampMillis) {
        long weeHours = getWeeOfToday();
        // Half-open range from local midnight: if midnight is T, then T + 86,399,999 counts as
        // today but T + 86,400,000 does not.
        return timeStampMillis >= weeHours && timeStampMillis < weeHours + ScheduleTimeUtil.DAY;
    }

    private static long getWeeOfToday() {
        final Calendar calendar = Calendar.getInstance();
        // Zeroing every time field of the current instant leaves local midnight at the start of
        // today.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static boolean isTomorrow(long timestamp) {
        final Date scheduleTime = new Date(timestamp);
        return isTomorrow(scheduleTime);
    }

    public static boolean isTomorrow(Date date) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        final Calendar todayCalendar = Calendar.getInstance();
        // Moves "now" forward one calendar day and then compares dates only, so the time of day
        // doesn't matter. On Dec 31 this gives Jan 1 of the next year, and the YEAR comparison
        // handles the rollover.
        todayCalendar.add(Calendar.DATE, 1);
        return isSameDay(calendar, todayCalendar);
    }

    /**
     * <p>Checks if two calendars represent the same day ignoring time.</p>
     *
     * @param cal1 the first calendar, not altered, not null
     * @param cal2 the second calendar, not altered, not null
     * @return true if they represent the same day
     * @throws IllegalArgumentException if either calendar is <code>null</code>
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("The date must not be null");
        }
        // ERA, YEAR and DAY_OF_YEAR together identify one calendar date without consulting month
        // or day-of-month.
        return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * 获取完整时间（日期 HH:mm）
     */
    public static String getDetailTimeStr(long timestamp) {
        String dayTime = getDayTime(timestamp);
        String hourMinuteTime = getHourMinuteTime(timestamp);
        // dayTime can already be "今天" or "明天", giving results like "今天 14:30" or "03-05 14:30".
        return dayTime + " " + hourMinuteTime;
    }

    /**
     * 将展示为“M月d日 HH:mm”<br/>
     * <li>如果是今天或明天的话，将展示为<b>今天</b>/<b>明天</b> HH:mm</li>
     */
    public static String getSchedulePlinkTimeStr(long timestamp) {
        StringBuilder sb = new StringBuilder();
        sb.append(getPlinkDayTime(timestamp))
                .append(" ")
                .append(getHourMinuteTime(timestamp));
        return sb.toString();
    }

    /**
     * 获取日期（今天/明天，MM-dd，晚于今年的为yyyy-MM-dd）
     */
    public static String getDayTime(long timeStampMillis) {
        final Calendar c = Calendar.getInstance(Locale.getDefault());
        // The current year must be read before setTimeInMillis overwrites this same calendar with
        // the message time.
        int year = c.get(Calendar.YEAR);

        c.setTimeInMillis(timeStampMillis);
        int msgYear = c.get(Calendar.YEAR);

        if (isToday(timeStampMillis)) {
            return "今天";
        } else if (isTomorrow(timeStampMillis)) {
            return "明天";
        } else {
            final Date date = new Date(timeStampMillis);
            // Past and current-year dates use "MM-dd"; only a timestamp in a later calendar year
            // gets the full "yyyy-MM-dd" form.
            if (msgYear <= year) {
                return sdf.format(date);
            } else {
                return sdf3.format(date);
            }
        }
    }

    public static String getPlinkDayTime(long timeStampMillis) {
        Calendar.getInstance(Locale.getDefault()).setTimeInMillis(timeStampMillis);

        if (isToday(timeStampMillis)) {
            return "今天";
        } else if (isTomorrow(timeStampMillis)) {
            return "明天";
        } else {
            return getFormattedChineseDateWithoutYear(timeStampMillis);
        }
    }


    /**
     * 获取格式化的日期（yyyy年M月d日）
     */
    public static String getFormattedChineseDate(long timeStampMillis) {
        Calendar calendarInstance = Calendar.getInstance(Locale.getDefault());
        calendarInstance.setTimeInMillis(timeStampMillis);

        // MONTH is zero-based, hence the +1, and no zero padding is applied. March 5 gives the
        // year followed by "3月5日".
        String sb = calendarInstance.get(Calendar.YEAR) + "年" +
                (calendarInstance.get(Calendar.MONTH) + 1) +
                "月" + calendarInstance.get(Calendar.DAY_OF_MONTH) +
                "日";
        return sb;
    }

    /**
     * 获取格式化的日期（M月d日）
     */
    public static String getFormattedChineseDateWithoutYear(long timeStampMillis) {
        Calendar calendarInstance = Calendar.getInstance(Locale.getDefault());
        calendarInstance.setTimeInMillis(timeStampMillis);

        // Same zero-based month correction as the full form, without the year; March 5 gives
        // "3月5日".
        String sb = (calendarInstance.get(Calendar.MONTH) + 1) +
                "月" + calendarInstance.get(Calendar.DAY_OF_MONTH) +
                "日";
        return sb;
    }

    public static String getFormattedChineseDayTimeWithoutYear(long timeStampMillis) {
        if (isToday(timeStampMillis)) {
            return "今天";
        } else if (isTomorrow(timeStampMillis)) {
            return "明天";
        } else {
            return getFormattedChineseDateWithoutYear(timeStampMillis);
        }
    }

    /**
     * 将展示为“M月d日”换行“HH:mm”<br/>
     * <li>如果是今天或明天的话，日期部分展示为<b>今天</b>/<b>明天</b></li>
     */
    public static String getSchedulePlinkDayTimeStr(long timestamp) {
        String dayTime = getPlinkDayTime(timestamp);
        String hourMinuteTime = getHourMinuteTime(timestamp);
        // The newline puts the day label and the time on separate lines for display.
        return dayTime + "\n" + hourMinuteTime;
    }
}
