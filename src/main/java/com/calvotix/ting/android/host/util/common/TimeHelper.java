/*
 * Turns second counts, millisecond durations and epoch-millisecond timestamps into display strings
 * for the app, such as clock-style durations, relative ages ("刚刚", "n天前") and calendar labels
 * ("昨天", weekday, dates). It also has calendar predicates (today, yesterday, tomorrow, this week,
 * this year) that the label builders call in a fixed order, with more specific days tested first.
 * Every method is static and keeps no state, and each formatter is created per call. Dates are
 * read in the device's default time zone through Calendar and SimpleDateFormat.
 */
package com.calvotix.ting.android.host.util.common;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间的帮助类
 *
 */
public class TimeHelper {

    /**
     * 返回具体时间。格式为xx:xx:xx
     *
     * @return
     */
    public static String toTime(double time) {
        // Picks a layout by size: h:m:s from one hour up, m:s from one minute up, and 00:ss below
        // that; fractions of a second are dropped by the int casts.
        if (time >= 3600) {
            int hour = (int) (time / 3600);
            // At this point min still holds the seconds left after whole hours, 0 to 3599; it
            // becomes minutes only after the split below.
            int min = (int) (time % 3600);
            if (min >= 60) {
                int second = min % 60;
                min = min / 60;
                return (hour < 10 ? "0" + hour : hour) + ":" + (min < 10 ? "0" + min : min) + ":"
                        + (second < 10 ? "0" + second : second);
            } else {
                // The remainder is under a minute here, so the minutes field is written as a
                // literal 00, e.g. 3605 gives 01:00:05.
                return (hour < 10 ? "0" + hour : hour) + ":" + (min < 10 ? "00:0" + min : "00:" + min);
            }

        } else if (time >= 60) {
            int min = (int) (time / 60);
            int second = (int) (time % 60);
            return (min < 10 ? "0" + min : min) + ":" + (second < 10 ? "0" + second : second);
        } else {
            // The value is truncated, e.g. 7.9 gives 00:07; negative input also lands here.
            return time < 10 ? "00:0" + (int) time : "00:" + (int) time;
        }
    }

    /**
     * 获取具体时间， type=0 格式为xx:xx type = 1 格式为 xx'xx''
     *
     * @param time
     * @param type
     * @return
     */
    public static String toTime(double time, int type) {

        // Type 0 keeps minutes unbounded instead of rolling into hours, e.g. 3725 gives 62:05.
        if (type == 0) {
            if (time >= 3600) {
                int min = (int) (time / 60);
                int second = (int) (time % 60);
                return (min < 10 ? "0" + min : min) + ":" + (second < 10 ? "0" + second : second);
            } else {
                return toTime(time);
            }
        } else if (type == 1) {
            // Type 1 falls back to the colon format for an hour or more and for negative input, so
            // the 'xx'' form only covers 0 to 3599 seconds.
            if (time >= 3600 || time < 0) {
                return toTime(time);
            } else {
                int min = (int) (time / 60);
                int second = (int) (time % 60);
                return (min < 10 ? "0" + min : min) + "'" + (second < 10 ? "0" + second : second) + "''";
            }
        } else {
            return toTime(time);
        }
    }

    /**
     * 换算时间
     *
     * @param time 毫秒
     */
    public static String convertTimeNew(long time) {

        long currentTime = System.currentTimeMillis();

        // Non-positive or future timestamps can't be shown as an age, so they get the yy-MM date,
        // or an empty string when the value is not positive.
        if (time <= 0 || currentTime < time)
            return countTimeNew(time);

        // deltaTime is in whole seconds; anything under 60 seconds reads as "刚刚".
        long deltaTime = (currentTime - time) / 1000;

        if (deltaTime < 60) {
            return "刚刚";
        }

        // A month is counted as a flat 30 days (2592000 s), so older items show year-month instead
        // of a day count.
        long month = deltaTime / 2592000L;
        long day = deltaTime / 86400L;
        long hour = deltaTime / 3600L;
        long minute = deltaTime / 60L;

        // The checks run from the largest unit down, so 90000 seconds (1 day 1 hour) yields "1天前",
        // not hours.
        if (month >= 1) {
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM");
            return formatter.format(new Date(time));
        } else if (day >= 1) {
            return day + "天前";
        } else if (hour >= 1) {
            return hour + "小时前";
        } else if (minute >= 1) {
            return minute + "分钟前";
        }

        // Reached only if no unit matched, which the 60-second check above already rules out for
        // valid input.
        return "刚刚";
    }

    public static String convertTimeNew2(long time) {

        // The order matters because the sets overlap: yesterday can fall in this week and this
        // week in this year, so the most specific label has to be tried first.
        if (TimeHelper.isToday(time)) {
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "HH:mm");
            return formatter.format(new Date(time));

        } else if (isYesterday(time)) {
            return "昨天 " + new SimpleDateFormat("HH:mm").format(new Date(time));


        } else if (isThisWeek(time)) {
            // Within the current week the label is the weekday plus the time, e.g. "周二 14:30".
            return dayOfTheWeek(time) + " " + new SimpleDateFormat("HH:mm").format(new Date(time));
        } else if (isThisYear(time)) {
            SimpleDateFormat format = new SimpleDateFormat("M月d日 HH:mm");
            return format.format(time);

        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy年M月d日 HH:mm");
            return format.format(time);
        }

    }

    /**
     * Follows the same today, yesterday, week, year order as convertTimeNew2 but leaves out the
     * clock time for everything except today.
     */
    public static String convertTime(long time) {

        if (TimeHelper.isToday(time)) {
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "HH:mm");
            return formatter.format(new Date(time));

        } else if (isYesterday(time)) {
            return "昨天";

        } else if (isThisWeek(time)) {
            return dayOfTheWeek(time);
        } else if (isThisYear(time)) {
            SimpleDateFormat format = new SimpleDateFormat("M月d日");
            return format.format(time);

        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy年M月d日");
            return format.format(time);
        }

    }

    /**
     * Same cascade as convertTime, but older dates use numeric MM-dd or yyyy-MM-dd forms.
     */
    public static String convertTime2(long time) {

        if (TimeHelper.isToday(time)) {
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "HH:mm");
            return formatter.format(new Date(time));

        } else if (isYesterday(time)) {
            return "昨天";

        } else if (isThisWeek(time)) {
            return dayOfTheWeek(time);
        } else if (isThisYear(time)) {
            SimpleDateFormat format = new SimpleDateFormat("MM-dd");
            return format.format(time);

        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            return format.format(time);
        }

    }

    /**
     * 计算时间 格式为 yy-MM
     *
     * @param time 毫秒
     * @return
     */
    public static String countTimeNew(long time) {

        // Zero and negative timestamps yield an empty string instead of a 1970 date.
        if (time <= 0)
            return "";

        SimpleDateFormat formatter = new SimpleDateFormat(
                "yy-MM");
        return formatter.format(new Date(time));
    }

    /**
     * 计算时长
     * 显示为 13:51:05，不足一小时显示为 51:05
     *
     * @param time 毫秒
     * @return
     */
    public static String countTimeNew2(long time) {
        long hour;
        long minute;
        long second;
        String hourStr, minuteStr, secondStr;

        // Only whole seconds are kept, e.g. 3725999 ms is treated as 3725 s.
        second = time / 1000; // 毫秒换成秒

        hour = second / 3600;
        minute = (second % 3600) / 60;
        second = (second % 3600) % 60;

        hourStr = String.valueOf(hour);
        // The hour part is zero-padded when below 10 and blanked when zero, and a blank hour is
        // what drops the hh: prefix at the return.
        if (hour > 0 && hour < 10) {
            hourStr = "0" + hourStr;
        } else if (hour <= 0) {
            hourStr = "";
        }

        minuteStr = String.valueOf(minute);
        if (minute < 10) {
            minuteStr = "0" + minuteStr;
        }

        secondStr = String.valueOf(second);
        if (second < 10) {
            secondStr = "0" + secondStr;
        }

        // 3725000 ms gives 01:02:05, while 3065000 ms has no hour and gives 51:05.
        if (!TextUtils.isEmpty(hourStr)) {
            return hourStr + ":" + minuteStr + ":" + secondStr;
        }

        return minuteStr + ":" + secondStr;
    }


    /**
     * 格式化日期 格式为 yyyy年MM月dd日
     *
     * @param birthday 毫秒
     * @return
     */
    public static String formatTime(long birthday) {

        // Non-positive input returns an empty string, so an unset birthday displays nothing.
        if (birthday <= 0) {
            return "";
        }

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");

        return formatter.format(new Date(birthday));
    }

    // 将秒转换为时分秒 02:01:09
    public static String secondToMinute(String duration) {
        StringBuilder time = new StringBuilder();
        try {
            // The string is parsed as a double and truncated, so "3725.9" is formatted as 3725
            // seconds, which gives 01:02:05.
            int durationValue = (int) Double.valueOf(duration)
                    .doubleValue();

            int hour = durationValue / 3600;
            int min = (durationValue % 3600) / 60;
            int second = durationValue % 60;

            // The hour segment appears only when there is at least one hour, and minutes and
            // seconds are always padded to two digits, so 65 becomes 01:05.
            if (hour > 0) {
                if (hour > 9) {
                    time.append(hour);
                    time.append(":");
                } else {
                    time.append("0");
                    time.append(hour);
                    time.append(":");
                }
            }


            if (min > 9) {
                time.append(min);
                time.append(":");
            } else {
                time.append("0");
                time.append(min);
                time.append(":");
            }

            if (second > 9) {
                time.append(second);
            } else {
                time.append("0");
                time.append(second);
            }
            return time.toString();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // Text that can't be parsed as a number gives "未知" instead of throwing.
            return "未知";
        }
    }

    /**
     * 辅助方法
     * 将秒生成为时分秒 3725 --> 01小时02分钟05秒
     */
    public static String secondToMinuteHour(long duration) {
        StringBuilder time = new StringBuilder();
        try {
            // The long goes through a double and then an int cast, so very large durations are
            // clamped to the int range.
            int durationValue = (int) Double.valueOf(duration)
                    .doubleValue();

            int hour = durationValue / 3600;
            int min = (durationValue % 3600) / 60;
            int second = durationValue % 60;

            // As with secondToMinute, the hour segment is left out when it is zero, e.g. 125 gives
            // 02分钟05秒.
            if (hour > 0) {
                if (hour > 9) {
                    time.append(hour);
                    time.append("小时");
                } else {
                    time.append("0");
                    time.append(hour);
                    time.append("小时");
                }
            }


            if (min > 9) {
                time.append(min);
                time.append("分钟");
            } else {
                time.append("0");
                time.append(min);
                time.append("分钟");
            }

            if (second > 9) {
                time.append(second);
                time.append("秒");
            } else {
                time.append("0");
                time.append(second);
                time.append("秒");
            }
            return time.toString();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "未知";

        }
    }

    // 判断是否属于今天
    public static boolean isToday(long timestamp) {
        Calendar pre = Calendar.getInstance();
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(timestamp);

        // Zero and negative timestamps are never counted as today, even though the calendar was
        // already set.
        if (timestamp <= 0)
            return false;

        // Year, month and day of month must all match the current clock.
        if (pre.get(Calendar.YEAR) != target.get(Calendar.YEAR))
            return false;

        if (pre.get(Calendar.MONTH) != target.get(Calendar.MONTH))
            return false;

        if (pre.get(Calendar.DATE) != target.get(Calendar.DATE)) {
            return false;
        }
        return true;
    }

    // 判断是否属于明天
    public static boolean isTomorrow(long timestamp) {
        Calendar now = Calendar.getInstance();
        // Moves the current date one day forward before comparing year and day of year, so a day
        // at the end of one year and the first day of the next are handled.
        now.add(Calendar.DAY_OF_YEAR, 1);

        Calendar target = Calendar.getInstance();
        target.setTime(new Date(timestamp));
        if (now.get(Calendar.YEAR) != target.get(Calendar.YEAR))
            return false;
        if (now.get(Calendar.DAY_OF_YEAR) != target.get(Calendar.DAY_OF_YEAR))
            return false;
        return true;
    }

    // 判断是否属于昨日
    public static boolean isYesterday(long timestamp) {
        Calendar now = Calendar.getInstance();
        // Moves the current date one day back, so on 1 January a timestamp from 31 December of the
        // previous year still counts as yesterday.
        now.add(Calendar.DAY_OF_YEAR, -1);

        Calendar target = Calendar.getInstance();
        target.setTime(new Date(timestamp));
        if (now.get(Calendar.YEAR) != target.get(Calendar.YEAR))
            return false;
        if (now.get(Calendar.DAY_OF_YEAR) != target.get(Calendar.DAY_OF_YEAR))
            return false;
        return true;
    }

    // 判断是否属于同一周
    public static boolean isThisWeek(long timestamp) {
        Calendar getDate = Calendar.getInstance();
        // Weeks on the target calendar start on Monday.
        getDate.setFirstDayOfWeek(Calendar.MONDAY);
        getDate.setTimeInMillis(timestamp);
        Calendar today = Calendar.getInstance();//now

        // 周日算作上一周
        if (today.get(Calendar.DAY_OF_WEEK) == 1) {

            // Calendar numbers Sunday as 1, and stepping today back a day puts a Sunday in the
            // same week as the Monday to Saturday before it.
            today.add(Calendar.DAY_OF_YEAR, -1);
        }
        int dateYear = today.get(Calendar.YEAR);
        int getDateYear = getDate.get(Calendar.YEAR);
        int weekDate = today.get(Calendar.WEEK_OF_YEAR);
        int getWeekDate = getDate.get(Calendar.WEEK_OF_YEAR);

        // Both the year and the week-of-year number must match.
        if (dateYear != getDateYear)
            return false;
        if (getWeekDate != weekDate)
            return false;
        else return true;
    }

    public static String dayOfTheWeek(long timestamp) {
        String week = "";
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);

        int wday = calendar.get(Calendar.DAY_OF_WEEK);

        // Maps Calendar's 1 (Sunday) to 7 (Saturday) onto Chinese short weekday names.
        switch (wday) {
            case 1:
                week = "周日";
                break;
            case 2:
                week = "周一";
                break;
            case 3:
                week = "周二";
                break;
            case 4:
                week = "周三";
                break;
            case 5:
                week = "周四";
                break;
            case 6:
                week = "周五";
                break;
            case 7:
                week = "周六";
                break;
        }
        return week;
    }

    // 判断是否属于今年
    public static boolean isThisYear(long timestamp) {
        Calendar pre = Calendar.getInstance();
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(timestamp);

        // Compares only the calendar year of the timestamp with the current one.
        if (pre.get(Calendar.YEAR) != target.get(Calendar.YEAR))
            return false;
        return true;
    }

    // 返回年月日组成的日期字符串 如 20141115
    public static String getDateFriendlyStr() {
        Calendar cal = Calendar.getInstance();
        // Month is shifted from 0-based, and month and day are not padded, so 15 November 2014
        // gives 20141115.
        return "" + cal.get(Calendar.YEAR) + (cal.get(Calendar.MONTH) + 1) + cal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 判断时间是否为夜间
     *
     * @param timeStamp 毫秒 传13位毫秒时间时用该时间，否则用当前时间
     */
    public static boolean isNight(long timeStamp) {
        // Only 13-digit positive values are taken as millisecond timestamps, and anything else
        // checks the current time instead.
        if (timeStamp <= 0 || String.valueOf(timeStamp).length() != 13) {
            timeStamp = System.currentTimeMillis();
        }
        SimpleDateFormat format = new SimpleDateFormat("HH", Locale.getDefault());
        String hour = format.format(timeStamp).trim();

        int hourInt = Integer.parseInt(hour);
        // Night covers the hours 22 and 23 plus 0 through 5, meaning 22:00 up to 06:00.
        return hourInt == 22 || hourInt == 23 || (hourInt >= 0 && hourInt < 6);
    }

    /**
     * 获取最后更新时间
     *
     */
    public static long getLastUpdateTime(Album album) {
        // Uses the update time of the album's latest uploaded track when present and positive,
        // otherwise the album's own update time.
        if (album.getLastUptrack() != null && album.getLastUptrack().getUpdatedAt() > 0) {
            return album.getLastUptrack().getUpdatedAt();
        }

        return album.getUpdatedAt();
    }

    // 获取当前年
    public static int getCurrYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    // 获取当前月 取值范围0-11 对应1-12月
    public static int getCurrMonth() {
        // Calendar months are 0-based, so January is 0.
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    public static String getTimeLeftByDay(long time) {
        // Splits milliseconds into whole days and leftover hours, e.g. 90000000 gives 1天1小时, and
        // minutes are dropped.
        int day = (int) (time / (1000 * 3600 * 24));
        int hour = (int) (time % (1000 * 3600 * 24) / (1000 * 3600));

        return day + "天" + hour + "小时";
    }

    // 两个毫秒时间相差的整天数
    public static int getDaysLeft(long startTime, long endTime) {
        // The result is positive when startTime is later than endTime, and partial days are
        // truncated toward zero.
        return (int) ((startTime - endTime) / (1000 * 3600 * 24));
    }

    /**
     * 换算时间 格式为 xx时xx分xx秒
     * time 单位为秒
     */
    public static String toTimeNew(double time) {
        // Uses the same splitting as toTime(double) but with 时, 分 and 秒 suffixes, e.g. 3725 gives
        // 01时02分05秒.
        if (time >= 3600) {
            int hour = (int) (time / 3600);
            // This holds the leftover seconds after whole hours until they are split into minutes
            // and seconds below.
            int min = (int) (time % 3600);
            if (min >= 60) {
                int second = min % 60;
                min = min / 60;
                return (hour < 10 ? "0" + hour : hour) + "时" + (min < 10 ? "0" + min : min) + "分" + (second < 10 ? "0" + second : second) + "秒";
            } else {
                // Under a minute of remainder, the minutes are written as a literal 00分, e.g. 3605
                // gives 01时00分05秒.
                return (hour < 10 ? "0" + hour : hour) + "时" + (min < 10 ? "00分0" + min + "秒" : "00分" + min + "秒");
            }

        } else if (time >= 60) {
            int min = (int) (time / 60);
            int second = (int) (time % 60);
            return (min < 10 ? "0" + min : min) + "分" + (second < 10 ? "0" + second : second) + "秒";
        } else {
            // Values under a minute are truncated and written with a 00分 prefix, e.g. 7.9 gives
            // 00分07秒.
            return time < 10 ? "00分0" + (int) time + "秒" : "00分" + (int) time + "秒";
        }
    }
}
