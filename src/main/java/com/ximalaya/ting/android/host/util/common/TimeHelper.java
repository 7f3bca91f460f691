/*
 * Static helpers that turn millisecond timestamps and second-based durations into display strings,
 * compare timestamps with the current day, year or week, and parse clock strings back into
 * milliseconds. The methods share no state. Each builds its own Calendar or SimpleDateFormat in
 * the default locale and time zone, so results follow the device settings. Several duration
 * formatters use the same split of total seconds into hours, remaining minutes and seconds, and
 * differ only in padding and unit words.
 */
package com.ximalaya.ting.android.host.util.common;

import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeHelper {

    /**
     * 时间转换方法
     * 将时间戳按给定格式转换成字符串，失败时返回空串
     */
    public static String formatTime(long timestamp, String format) {
        // A new formatter is built on every call, so no SimpleDateFormat instance is shared
        // between threads; e.g. pattern "HH:mm" gives the local hour and minute of the timestamp.
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
            Date currDate = new Date(timestamp);
            return formatter.format(currDate);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 时间转换方法
     * 将double类型的时间（单位为秒）转换为hh:mm:ss 或 mm:ss这两种格式
     */
    public static String toTime(double time) {
        String minute;
        String second;
        StringBuilder string = new StringBuilder();
        // 需要处理时
        if (time >= 3600) {
            // The int casts drop fractional seconds; e.g. 3725.9 gives hour 1 and lasting 125,
            // which prints as 01:02:05.
            int hour = (int) (time / 3600);
            int lasting = (int) (time % 3600);
            // 有分钟
            if (lasting >= 60) {
                minute = lasting / 60 < 10 ? "0" + (lasting / 60) : lasting / 60 + "";
                second = lasting % 60 < 10 ? "0" + (lasting % 60) : lasting % 60 + "";
                string.append(hour < 10 ? "0" + hour : hour).append(":").append(minute).append(":").append(second);
            } else {
                // Less than a minute past the hour is written with a literal 00 minute field, e.g.
                // 3605 gives 01:00:05.
                second = lasting < 10 ? "00:0" + lasting : "00:" + lasting;
                string.append(hour < 10 ? "0" + hour : hour).append(":").append(second);
            }
            // 只处理分秒
        } else if (time >= 60) {
            // Between 60 and 3599 only minutes and seconds appear, each padded to two digits; 754
            // seconds gives 12:34.
            int lasting = (int) time;
            minute = (lasting / 60 < 10 ? "0" + (lasting / 60) : lasting / 60 + "");
            second = (lasting % 60 < 10 ? "0" + (lasting % 60) : lasting % 60 + "");
            string.append(minute).append(":").append(second);
        } else {
            // Below 60 the minute field is fixed at 00 and the truncated seconds follow, so 7.8
            // gives 00:07.
            string.append(time < 10 ? "00:0" + (int) time : "00:" + (int) time);
        }

        return string.toString();
    }
    /**
     * The seconds value is scaled to milliseconds. The whole seconds become the left field, and
     * the fractional milliseconds, divided by ten, become the right field. E.g. 1.5 becomes 1500,
     * minute 1 and remainder 500, shown as 01:50.0.
     */
    public static String toTime(double time, float speed) {
        time *= 1000;
        int minute;
        double second;
        minute = (int) (time / 1000);
        second = time - minute * 1000;
        if (second != 0)
            second /= 10;

        StringBuilder string = new StringBuilder();
        string.append(minute < 10 ? "0" + minute : minute)
                .append(":").append(second < 10 ? "0" + second : second);

        return string.toString();
    }
    /**
     * Type 0 shows an hour or more as total minutes and seconds, e.g. 3725 becomes 62:05. Type 1
     * shows values under an hour with ' and '' marks, e.g. 125 becomes 02'05''. Any other type,
     * and the remaining ranges, fall back to toTime(double).
     */
    public static String toTime(double time, int type){
        if (type == 0) {
            if (time >= 3600) {
                int minute = (int) (time / 60);
                int lasting = (int) (time % 60);
                return (minute < 10 ? "0" + minute : minute + "") + ":"
                        + (lasting < 10 ? "0" + (lasting) : lasting + "");
            } else {
                return toTime(time);
            }
        } else if (type == 1) {
            if (time >= 3600) {
                return toTime(time);
            } else {
                // Negative values skip the mark format and use the plain formatter.
                if (time < 0) {
                    return toTime(time);
                }
                int minute = (int) (time / 60);
                int lasting = (int) (time % 60);
                return (minute < 10 ? "0" + minute : minute + "") + "'"
                        + (lasting < 10 ? "0" + (lasting) : lasting + "") + "''";
            }
        } else {
            return toTime(time);
        }
    }

    /**
     * 时间转换方法
     * 将时间戳转换成"xx分钟前"这种格式
     */
    public static String convertTimeNew(String timestamp) {
        // A null or non-numeric string leaves the value at 0, which convertTimeNew(long) passes on
        // to countTimeNew, giving an empty string.
        long timestampL = 0;
        try {
            timestampL = Long.valueOf(timestamp);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return convertTimeNew(timestampL);
    }

    /**
     * 时间转换方法
     * 将时间戳转换成"xx分钟前"这种格式
     */
    public static String convertTimeNew(long timestampL) {
        long now = System.currentTimeMillis();
        // Non-positive or future timestamps have no elapsed time to show. They go to countTimeNew,
        // which shows yy-MM, or an empty string when the value is not positive.
        if (timestampL <= 0 || now < timestampL) {
            return countTimeNew(timestampL);
        } else {
            // 间隔秒数
            long duration = (now - timestampL) / 1000;

            // Each unit is computed from the whole elapsed seconds, not as a remainder, and the
            // largest nonzero unit wins. A month counts as 30 days, so 2,592,000 seconds or more
            // switches to a yyyy-MM date. E.g. 7,500 seconds gives hours 2, shown as 2小时前.
            long month = duration / (60 * 60 * 24 * 30);
            long days = duration / (60 * 60 * 24);
            long hours = duration / (60 * 60);
            long minutes = duration / 60;

            if (month >= 1) {
                return new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(new Date(timestampL));
            } else if (days >= 1) {
                return days + "天前";
            } else if (hours >= 1) {
                return hours + "小时前";
            } else if (minutes >= 1) {
                return minutes + "分钟前";
            } else {
                return "刚刚";
            }
        }
    }

    public static String convertTimeNew2(long timestampL) {
        // Today's timestamps show only the time of day. Any other day, including non-positive
        // timestamps that isToday rejects, also shows month and day.
        if(isToday(timestampL)){
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(timestampL));
        }else{
            return new SimpleDateFormat("MM.dd HH:mm", Locale.getDefault()).format(new Date(timestampL));
        }
    }

    public static String convertTimeNormal(long timestampL) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(timestampL));
    }

    public static String convertTimeNormal2(long timestampL) {
        return new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new Date(timestampL));
    }

    /**
     * 时间转换方法
     * 将时间戳转换成yy-MM格式，无效时间戳返回空串
     */
    public static String countTimeNew(long timestamp) {
        if (timestamp <= 0) {
            return "";
        } else {
            return new SimpleDateFormat("yy-MM", Locale.getDefault()).format(new Date(timestamp));
        }
    }

    /**
     * 时间转换方法
     * 将秒转换成"hh:mm:ss"或"mm:ss"
     */
    public static String secondToMinute(String time) {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            // The text is parsed as a double and truncated, so "125.7" becomes 125 seconds and
            // prints as 02:05.
            int totalSeconds = (int) Double.valueOf(time).doubleValue();

            int hours = totalSeconds / 3600;
            int remainingSeconds = totalSeconds % 3600;
            int minutes = remainingSeconds / 60;
            int seconds = remainingSeconds % 60;

            // Hours appear only when nonzero and are padded to two digits, while minutes and
            // seconds always appear padded; e.g. "3725" gives 01:02:05.
            if (hours > 0) {
                if (hours > 9) {
                    stringBuilder.append(hours);
                    stringBuilder.append(":");
                } else {
                    stringBuilder.append("0");
                    stringBuilder.append(hours);
                    stringBuilder.append(":");
                }
            }
            if (minutes > 9) {
                stringBuilder.append(minutes);
                stringBuilder.append(":");
            } else {
                stringBuilder.append("0");
                stringBuilder.append(minutes);
                stringBuilder.append(":");
            }
            if (seconds > 9) {
                stringBuilder.append(seconds);
            } else {
                stringBuilder.append("0");
                stringBuilder.append(seconds);
            }
            return stringBuilder.toString();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "未知";
        }
    }

    /**
     * 时间转换方法
     * 将秒转换成"hh小时mm分钟ss秒"
     */
    public static String secondToMinuteHour(long time) {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            // The split matches secondToMinute, with unit words instead of colons; minutes and
            // seconds are always present and zero-padded, so 65 gives 01分钟05秒 and 3725 gives
            // 01小时02分钟05秒.
            int totalSeconds = (int) Double.valueOf(time).doubleValue();

            int hours = totalSeconds / 3600;
            int remainingSeconds = totalSeconds % 3600;
            int minutes = remainingSeconds / 60;
            int seconds = remainingSeconds % 60;

            if (hours > 0) {
                if (hours > 9) {
                    stringBuilder.append(hours);
                    stringBuilder.append("小时");
                } else {
                    stringBuilder.append("0");
                    stringBuilder.append(hours);
                    stringBuilder.append("小时");
                }
            }
            if (minutes > 9) {
                stringBuilder.append(minutes);
                stringBuilder.append("分钟");
            } else {
                stringBuilder.append("0");
                stringBuilder.append(minutes);
                stringBuilder.append("分钟");
            }
            if (seconds > 9) {
                stringBuilder.append(seconds);
                stringBuilder.append("秒");
            } else {
                stringBuilder.append("0");
                stringBuilder.append(seconds);
                stringBuilder.append("秒");
            }
            return stringBuilder.toString();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "未知";
        }
    }

    /**
     * 时间转换方法
     * 将秒转换成"h小时m分钟s秒"，单位文字可自定义
     */
    public static String secondToMinuteHour2(long time, String hour, String minute, String second) {
        // Empty or null unit labels fall back to the Chinese defaults.
        if (TextUtils.isEmpty(hour)) {
            hour = "小时";
        }
        if (TextUtils.isEmpty(minute)) {
            minute = "分钟";
        }
        if (TextUtils.isEmpty(second)) {
            second = "秒";
        }

        try {
            StringBuilder stringBuilder = new StringBuilder();
            int totalSeconds = (int) Double.valueOf(time).doubleValue();

            int hours = totalSeconds / 3600;
            int remainingSeconds = totalSeconds % 3600;
            int minutes = remainingSeconds / 60;
            int seconds = remainingSeconds % 60;

            // There is no padding here. Hours and minutes are dropped when zero but seconds are
            // always written, so 3605 with default labels gives 1小时5秒 and 0 gives 0秒.
            if (hours > 0) {
                stringBuilder.append(hours);
                stringBuilder.append(hour);
            }
            if (minutes > 0) {
                stringBuilder.append(minutes);
                stringBuilder.append(minute);
            }
            stringBuilder.append(seconds);
            stringBuilder.append(second);
            return stringBuilder.toString();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 判断时间戳是否为今天
     */
    public static boolean isToday(long timestamp) {
        Calendar today = Calendar.getInstance();
        Calendar specifiedDay = Calendar.getInstance();
        specifiedDay.setTimeInMillis(timestamp);

        // 时间戳无效时返回false
        if (timestamp <= 0) {
            return false;
        }

        boolean state = true;
        // 不在同一年
        if (today.get(Calendar.YEAR) != specifiedDay.get(Calendar.YEAR)) {
            state = false;
            // 不在同一月
        } else if (today.get(Calendar.MONTH) != specifiedDay.get(Calendar.MONTH)) {
            state = false;
            // 不在同一天
        } else if (today.get(Calendar.DATE) != specifiedDay.get(Calendar.DATE)) {
            state = false;
        }
        return state;
    }

    /**
     * Only the calendar year is compared, so any positive timestamp in the current year, past or
     * future, returns true.
     */
    public static boolean isSameYear(long timestamp) {
        Calendar today = Calendar.getInstance();
        Calendar specifiedDay = Calendar.getInstance();
        specifiedDay.setTimeInMillis(timestamp);

        // 时间戳无效时返回false
        if (timestamp <= 0) {
            return false;
        }

        boolean state = true;
        // 不在同一年
        if (today.get(Calendar.YEAR) != specifiedDay.get(Calendar.YEAR)) {
            state = false;
        }
        return state;
    }

    /**
     * Unlike isToday, non-positive values are not rejected; the two timestamps are compared only
     * by local year, month and day, so 23:59 and 00:01 of the next day differ.
     */
    public static boolean isSameDay(long timestamp1,long timestamp2) {
        Calendar today = Calendar.getInstance();
        Calendar specifiedDay = Calendar.getInstance();

        today.setTimeInMillis(timestamp1);
        specifiedDay.setTimeInMillis(timestamp2);

        boolean state = true;
        // 不在同一年
        if (today.get(Calendar.YEAR) != specifiedDay.get(Calendar.YEAR)) {
            state = false;
            // 不在同一月
        } else if (today.get(Calendar.MONTH) != specifiedDay.get(Calendar.MONTH)) {
            state = false;
            // 不在同一天
        } else if (today.get(Calendar.DATE) != specifiedDay.get(Calendar.DATE)) {
            state = false;
        }

        return state;
    }

    /**
     * 判断时间戳是否为明天
     */
    public static boolean isTomorrow(long timestamp) {
        Calendar tomorrow = Calendar.getInstance();
        // Adding one day to now rolls into the next year when needed; the year check keeps equal
        // DAY_OF_YEAR numbers from different years apart.
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        Calendar specifiedDay = Calendar.getInstance();
        specifiedDay.setTime(new Date(timestamp));

        boolean state = true;
        // 不在同一年
        if (tomorrow.get(Calendar.YEAR) != specifiedDay.get(Calendar.YEAR)) {
            state = false;
            // 不在明天
        } else if (tomorrow.get(Calendar.DAY_OF_YEAR) != specifiedDay.get(Calendar.DAY_OF_YEAR)) {
            state = false;
        }
        return state;
    }

    public static boolean isYesterday(long timestamp) {
        Calendar yesterday = Calendar.getInstance();
        // This mirrors isTomorrow: subtracting a day rolls back across a year boundary, and both
        // the year and the day of year must match.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        Calendar specifiedDay = Calendar.getInstance();
        specifiedDay.setTime(new Date(timestamp));

        boolean state = true;
        // 不在同一年
        if (yesterday.get(Calendar.YEAR) != specifiedDay.get(Calendar.YEAR)) {
            state = false;
            // 不在昨天
        } else if (yesterday.get(Calendar.DAY_OF_YEAR) != specifiedDay.get(Calendar.DAY_OF_YEAR)) {
            state = false;
        }
        return state;
    }

    /**
     * 返回今天为星期几（0为周一，6为周日）
     */
    public static int weekOfToday() {
        int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Calendar numbers Sunday as 1 and Monday as 2, so subtracting 2 maps Monday to 0 and
        // Saturday to 5, and Sunday is special-cased to 6.
        return dayOfWeek == Calendar.SUNDAY ? 6 : dayOfWeek - 2;
    }

    /**
     * 获取年月日
     *
     * @return 年月日
     */
    public static String getDateFriendlyStr() {
        Calendar c = Calendar.getInstance();
        // Fields are joined with no separators or zero padding, and MONTH is zero-based, so 1 is
        // added; a single-digit month or day makes the string shorter.
        return c.get(Calendar.YEAR) + "" + (c.get(Calendar.MONTH) + 1)
                + c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 判断是否是晚上（22点至次日凌晨6点）
     * @param timestamp 毫秒
     * @return 是/否
     */
    public static boolean isNight(long timestamp) {
        long currentTimestamp = timestamp;

        // Values that are not positive or not 13 digits long, such as timestamps in seconds, are
        // replaced by the current time, so the present hour is checked instead.
        if (currentTimestamp <= 0 || String.valueOf(currentTimestamp).length() != 13) {
            currentTimestamp = System.currentTimeMillis();
        }

        String currentHour = new SimpleDateFormat("HH", Locale.getDefault()).format(currentTimestamp).trim();
        int currenHourInt = Integer.parseInt(currentHour);

        // The hour is read in 24-hour local time, so 22, 23 and 0 through 5 count as night.
        return currenHourInt == 22 || currenHourInt == 23 || (currenHourInt >= 0 && currenHourInt < 6);
    }

    public static long getLastUpdateTime(Album album) {
        long updateTime;
        // The time from the track returned by getLastUptrack() is used when that track exists and
        // its time is positive; otherwise the album's own update time is used. The album itself
        // must not be null.
        if (album.getLastUptrack() != null && album.getLastUptrack().getUpdatedAt() > 0) {
            updateTime = album.getLastUptrack().getUpdatedAt();
        } else {
            updateTime = album.getUpdatedAt();
        }
        return updateTime;
    }

    public static int getCurrYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getCurrMonth() {
        // Calendar.MONTH is zero-based, so January returns 0.
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    /**
     * 毫秒转天+小时
     * @param leftMillinTime 毫秒数
     * @return 天和小时时间
     */
    public static String getTimeLeftByDay(long leftMillinTime) {
        // Whole days come from dividing by 86,400,000 ms and hours from the remainder, so leftover
        // minutes are dropped; e.g. 90,000,000 ms is 1 day plus 3,600,000 ms, giving 1天1小时.
        int days = (int) (leftMillinTime / (60 * 60 * 1000 * 24));
        int hours = (int) (leftMillinTime % (60 * 60 * 1000 * 24) / (60 * 60 * 1000));
        return days + "天" + hours + "小时";
    }

    /**
     * 计算时间差
     * @param time1 被减的时间（毫秒）
     * @param time2 减去的时间（毫秒）
     * @return 返回相差的天数
     */
    public static int getDaysLeft(long time1, long time2) {
        // Integer division truncates toward zero, so a difference of 36 hours gives 1 and one of
        // minus 36 hours gives -1.
        long daysLeft = (time1 - time2) / (1000 * 60 * 60 * 24);
        return (int) daysLeft;
    }

    /**
     * 根据当前日期获得所在周的日期区间（周一到周日）
     *
     * @param currentTime 当前时间
     * @return {周一的年, 月, 日, 周日的年, 月, 日}
     */
    public static String[] getFirstAndLastOfWeek(long currentTime) throws ParseException {
        // All six entries start as empty strings, so a part that is not filled stays empty rather
        // than null.
        String[] weekRange = new String[6];
        for (int i = 0; i < weekRange.length; i++) {
            weekRange[i] = "";
        }
        //设置当前时间
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(currentTime);
        int mWay;
        //距周一的天数：0：周一，1：周二，…，6：周日
        if (mCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            mWay = 6;
        } else {
            mWay = mCalendar.get(Calendar.DAY_OF_WEEK) - 2;
        }
        //获取周一
        mCalendar.add(Calendar.DAY_OF_WEEK, -mWay);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String weekBegin = sdf.format(mCalendar.getTime());
        if (!com.ximalaya.ting.android.framework.arouter.utils.TextUtils.isEmpty(weekBegin)) {
            // Parts are split from yyyy-MM-dd, so months and days keep their leading zero, such as
            // 03 or 07.
            String[] weeks = weekBegin.split("-");
            weekRange[0] = weeks[0];
            weekRange[1] = weeks[1];
            weekRange[2] = weeks[2];
        }

        //获取周日
        mCalendar.add(Calendar.DAY_OF_WEEK, 6);
        String weekEnd = new SimpleDateFormat("yyyy-MM-dd").format(mCalendar.getTime());
        if (!com.ximalaya.ting.android.framework.arouter.utils.TextUtils.isEmpty(weekEnd)) {
            String[] weeks = weekEnd.split("-");
            weekRange[3] = weeks[0];
            weekRange[4] = weeks[1];
            weekRange[5] = weeks[2];
        }
        return weekRange;
    }

    /**
     * 转换长音频显示时间
     * @param time 单位秒
     */
    public static String getFriendlyLongTime(long time) {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            int totalSeconds = (int) Double.valueOf(time).doubleValue();
            int hours = totalSeconds / 3600;
            int remainingSeconds = totalSeconds % 3600;
            int minutes = remainingSeconds / 60;
            int seconds = remainingSeconds % 60;
			// Zero-valued units are left out entirely, so 3605 gives 1小时5秒 and 0 gives an empty
			// string.
			if(hours > 0){
				stringBuilder.append(hours);
				stringBuilder.append("小时");
			}
			if(minutes > 0){
				stringBuilder.append(minutes);
				stringBuilder.append("分钟");
			}
			if(seconds > 0){
				stringBuilder.append(seconds);
				stringBuilder.append("秒");
			}

            return stringBuilder.toString();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取录播分集time（hh:mm:ss 或 mm:ss）转换后毫秒值
     */
    public static long convertToMilliseconds(String time) {
        // Empty input, or text with no colon, yields 0.
        if (com.ximalaya.ting.android.framework.arouter.utils.TextUtils.isEmpty(time)) {
            return 0;
        }

        String[] times = time.split(":");

        if (times.length < 2) {
            return  0;
        }

        int hour = 0;
        int minute = 0;
        int second = 0;

        // Three parts are read as hours, minutes and seconds, and two as minutes and seconds; four
        // or more parts leave every field at 0. Non-numeric parts throw NumberFormatException,
        // which is not caught here.
        if (times.length == 3) {
            hour = Integer.parseInt(times[0]);
            minute = Integer.parseInt(times[1]);
            second = Integer.parseInt(times[2]);
        } else if (times.length == 2) {
            minute = Integer.parseInt(times[0]);
            second = Integer.parseInt(times[1]);
        }

        // The long literals make the arithmetic run in long before scaling to milliseconds;
        // "01:02:05" gives (3600 + 120 + 5) * 1000 = 3,725,000.
        return (hour * 3600L + minute * 60L + second) * 1000L;
    }
}
