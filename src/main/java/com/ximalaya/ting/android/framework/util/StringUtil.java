/*
 * Static helpers that turn counts, durations, timestamps and byte sizes into display strings,
 * mostly with Chinese units. They also validate email, phone and SMS-code input, truncate mixed
 * CJK and Latin text, and clean up strings. The count shorteners scale a number to tenths of 万 or
 * 亿 and pass that integer to getShortenNum or getShortenNumNew, which place or drop the last digit
 * as a decimal. For relative times, getFriendlyTimeStr(String) parses into the long overload, and
 * convertTime and the separator overload delegate to that same overload. No state is shared: each
 * call builds its own formatter or pattern, so calls can run in any order.
 */
package com.ximalaya.ting.android.framework.util;

import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    public static final String DNS_FAIL = "dns_fail";
    public static final String CND_REQ_DOWNLOADINFO = "cdn_req_downloadinfo";
    public static final String CDN_UNLOGIN_DOWNLOAD = "cdn_unlogin_download";
    public static final String CDN_CONNECTED_TOO_SLOW = "cdn_connected_too_slow";
    public static final String CDN_DOWNLOAD_TOO_SLOW = "cdn_download_too_slow";
    public static final String CDN_CONNECT_TIMEOUT = "cdn_connect_timeout";
    public static final String CDN_SOCKET_TIMEOUT = "cdn_socket_timeout";
    public static final String CDN_IO_EXCEPTION = "cdn_io_exception";
    public static final String CDN_PAID_KEYPOINT = "cdn_paid_keypoint";
    public static final String CDN_CONNECT_FAIL = "cdn_connect_fail ";
    public static final String CDN_LINKEYE_EXCEPTION = "cdn_linkeye_exception";
    public static final String CDN_UNKNOWN_EXCEPTION = "cdn_unknown_exception";
    public static final String SYSTEM_EXCEPTION = "system_exception";

    /**
     * Zero or negative counts give an empty string rather than "0". Otherwise the truncating
     * getFriendlyNumStr result gets the unit appended, or none when unit is null; for example,
     * 25000 with unit "x" becomes "2.5万x".
     */
    public static String getFriendlyNumStrAndCheckIsZero(long num, String unit) {
        String result = "";
        if (num > 0) {
            if (unit == null) result = getFriendlyNumStr(num);
            else result = getFriendlyNumStr(num) + unit;
        }
        return result;
    }

    /**
     * Rounds to the nearest tenth instead of truncating. For example, 12550 becomes 12.55, which
     * rounds to 13 and gives "1.3万", and 150000000 becomes 15, giving "1.5亿". The arithmetic is in
     * float, so the argument of Math.round is a float.
     */
    public static String getFriendlyRoundNumStr(long num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        //大于1亿
        if (num / 10000 >= 10000) {
            // At 100,000,000 and above, the scale is tenths of 亿, so dividing by 10^7 leaves at
            // least two digits for getShortenNum.
            return getShortenNum(Math.round(num * 1.0f / 10000 / 1000), "亿");
        } else {
            return getShortenNum(Math.round(num * 1.0f / 1000), "万");
        }
    }

    public static String getFriendlyNumStr(int num) {
        // Widens to long so both overloads share the same thresholds.
        return getFriendlyNumStr((long) num);
    }

    /**
     * Search variant that truncates to whole 万 and marks the result with "w+". For example, 25600
     * becomes 25 tenths, getShortenNumNew drops the tenths digit, and the result is "2w+". Any
     * count from 10,000,000 up is capped at "999w+".
     */
    public static String getFriendlyNumStrSearch(long num){
        if (num < 10000) {
            return String.valueOf(num);
        }
        if (num / 10000 < 1000) {
            return getShortenNumNew(num / 1000, "w+");
        } else {
            return "999w+";
        }
    }

    /**
     * Same truncating thresholds as getFriendlyNumStr, but with a space before the unit; for
     * example, 12999 becomes 12 tenths and gives "1.2 万".
     */
    public static String getFriendlyNumStrWithSpace(long num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        if (num / 10000 < 10000) {
            return getShortenNum(num / 1000, " 万");
        } else {
            return getShortenNum(num / 10000 / 1000, " 亿");
        }
    }

    /**
     * Adding 500 before dividing rounds the 万 branch to the nearest tenth, so 12550 gives "1.3 万".
     * The 亿 branch still truncates.
     */
    public static String getFriendlyNumStrWithSpaceNew(long num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        if (num / 10000 < 10000) {
            return getShortenNum((num+500) / 1000, " 万");
        } else {
            return getShortenNum(num / 10000 / 1000, " 亿");
        }
    }

    /*
     *  返回的数值小于一万时显示具体的值，大于1万小于1亿时，显示最大三位的值
     *  如 32100 -> 3.2万  11230 -> 1.1万， 32155-> 3.2万
     */
    public static String getFriendlyNumStrNew(long num) {
        // Same rounding as getFriendlyNumStrWithSpaceNew without the space. In the 亿 branch the
        // value is truncated, not rounded, so 259999999 gives "2.5亿".
        if (num < 10000) {
            return String.valueOf(num);
        }
        if (num / 10000 < 10000) {
            return getShortenNum((num+500) / 1000, "万");
        } else {
            return getShortenNum(num / 10000 / 1000, "亿");
        }
    }

    /**
     * Truncates to one decimal; for example, 19999 becomes 19 tenths and gives "1.9万", while 20000
     * becomes 20 and gives "2万". Negative values fall into the first branch and are printed as
     * they are.
     */
    public static String getFriendlyNumStr(long num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        if (num / 10000 < 10000) {
            return getShortenNum(num / 1000, "万");
        } else {
            return getShortenNum(num / 10000 / 1000, "亿");
        }
    }

    /**
     * The num argument is a count in tenths. A trailing zero is dropped with the point, so 120
     * gives "12", and otherwise a point goes before the last digit, so 35 gives "3.5". Every
     * caller passes at least 10, so the leading substring is never empty.
     */
    private static String getShortenNum(long num, String unit) {
        if (num % 10 == 0) {
            return String.valueOf(num / 10) + unit;
        } else {
            String tmp = String.valueOf(num);
            int len = tmp.length();
            return tmp.substring(0, len - 1) + "." + tmp.substring(len - 1, len) + unit;
        }
    }

    /**
     * Comment counts are bucketed: 0–99 are shown exactly, 100–999 give "99+", 1000–9999 give
     * "999+", and larger counts give whole ten-thousands, so 25000 gives "2w+". Negative counts
     * take the first branch.
     */
    public static String getCommentCountFriendlyStr(int comments) {
        if (comments <= 99) {
            return String.valueOf(comments);
        } else if (comments <= 999) {
            return "99+";
        } else if (comments <= 9999) {
            return "999+";
        } else {
            return comments / 10000 + "w+";
        }
    }


    //yyyy年mm月dd日
    // 2013年01月01日
    public static String getFriendlyDataStrWithChinese(long time) {
        // A new SimpleDateFormat is built on each call, with the device's default locale and time
        // zone, so the same millisecond value can show a different day on devices in other zones.
        Date currentTime = new Date(time);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    public static String getFriendlyDataStr(long time) {
        Date currentTime = new Date(time);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    public static String getFriendlyDataStr2(long time) {
        Date currentTime = new Date(time);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dateString = formatter.format(currentTime);
        return dateString;
    }


    /**
     * The pattern goes to SimpleDateFormat unchecked, so an invalid pattern throws
     * IllegalArgumentException to the caller.
     */
    public static String getFriendlyData(long time, String pattern) {
        Date currentTime = new Date(time);
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        return formatter.format(currentTime);
    }

    /**
     * Accepts 0–3600 inclusive and throws outside it. Neither field is zero-padded, so 125 gives
     * "2'5''" and 3600 gives "60'0''".
     */
    public static String secondToTime(int seconds) {
        if (seconds > 3600 || seconds < 0) {
            throw new IllegalStateException("时长必须大于等于0， 且时长最长为 3600 秒");
        }

        int min = seconds / 60;
        int sec = seconds % 60;

        return String.format(Locale.US, "%d'%d''", min, sec);
    }

    /**
     * Same range and output shape as secondToTime, with Chinese units. Out-of-range input throws
     * only while ConstantsOpenSdk.isDebug is true; otherwise it gives "0分0秒".
     */
    public static String secondToTime2(int seconds) {
        if (seconds <= 3600 && seconds >= 0) {
            int min = seconds / 60;
            int sec = seconds % 60;

            return String.format(Locale.US, "%d分%d秒", min, sec);
        } else {
            if (ConstantsOpenSdk.isDebug) {
                throw new IllegalStateException("时长必须大于等于0， 且时长最长为 3600 秒");
            } else {
                return "0分0秒";
            }
        }
    }

    /**
     * No range check. Both fields are zero-padded to two digits, and minutes keep counting past
     * 59, so 3725 gives "62分05秒".
     */
    public static String secondToTime3(long seconds) {
        long min = seconds / 60;
        long sec = seconds % 60;

        StringBuilder builder = new StringBuilder();
        return builder.append(min < 10 ? "0" : "").append(min).append("分")
                .append(sec < 10 ? "0" + sec : sec + "").append("秒").toString();
    }

    /**
     * Like secondToTime2 without the range check or any padding, so 3725 gives "62分5秒".
     */
    public static String secondToTime4(int seconds) {
        int min = seconds / 60;
        int sec = seconds % 60;

        return String.format(Locale.US, "%d分%d秒", min, sec);
    }

    /**
     * Uses HH:MM:SS from one hour up and MM:SS below that, zero-padding each field. For example,
     * 3725 gives "01:02:05", 75 gives "01:15" and 7 gives "00:07". Hours of 100 or more print
     * three digits.
     */
    public static String toTime(int timeInSeconds) {
        String timeStr = null;
        if (timeInSeconds >= 3600) {
            int hour = timeInSeconds / 3600;
            int last = timeInSeconds % 3600;
            if (last >= 60) {
                int mins = last / 60;
                int seconds = last % 60;
                StringBuilder builder = new StringBuilder();
                timeStr = builder.append(hour < 10 ? "0" : "").append(hour).append(":")
                        .append(mins < 10 ? "0" : "").append(mins).append(":")
                        .append(seconds < 10 ? "0" : "").append(seconds).toString();

            } else {
                // With under a minute left past the hour, the minutes field is written as a
                // literal "00", so 3605 gives "01:00:05".
                timeStr = (hour < 10 ? "0" + hour : hour + "") + ":"
                        + (last < 10 ? "00:0" + last : "00:" + last);
            }
        } else {
            if (timeInSeconds >= 60) {
                int mins = timeInSeconds / 60;
                int seconds = timeInSeconds % 60;
                StringBuilder builder = new StringBuilder();
                timeStr = builder.append(mins < 10 ? "0" : "").append(mins).append(":")
                        .append(seconds < 10 ? "0" : "").append(seconds).toString();
            } else {
                timeStr = timeInSeconds < 10 ? "00:0" + timeInSeconds : "00:" + timeInSeconds;
            }
        }
        return timeStr;
    }

    /**
     * Always three zero-padded fields, with hours not capped, so 90061 gives "25:01:01".
     * Formatting uses the default locale.
     */
    public static String formatTime(int second){
        int hour = second/3600;
        int miniutes = (second%3600)/60;
        int sec = second%60;

        return String.format(Locale.getDefault(),"%02d:%02d:%02d",hour,miniutes,sec);
    }

    /**
     * Converts bytes to MB with two decimals, so 1572864 gives "1.50". Zero or negative sizes give
     * "0.00". The decimal separator follows the default locale.
     */
    public final static String toMBFormatString(double sizeBytes) {
        double result = (sizeBytes / 1024) / 1024;
        if (result <= 0.0) {
            return "0.00";
        }
        return String.format("%.2f", result);
    }

    /**
     * The value is shown in MB below 1024 MB and in GB from there. For example, 524288 bytes gives
     * "0.50M" and 1610612736 bytes (1536 MB) gives "1.50G".
     */
    public final static String toFileSizeFormatString(double sizeBytes) {
        double result = sizeBytes / 1024 / 1024;
        if (result <= 0.0) {
            return "0.00";
        }

        String unit = "M";
        String ret;
        ret = String.format("%.2f", result) + unit;


        if (result / 1024 >= 1) {
            unit = "G";
            result = result / 1024;
            ret = String.format("%.2f", result) + unit;
        }

        return ret;
    }

    /**
     * A zero or negative size is shown as "1K", not "0K". Sizes below 1 MB use KB with one decimal
     * (1536 gives "1.5K"), then MB, and from 1 GB up, G.
     */
    public static String toFileSizeFormatStringNew(double sizeBytes) {
        double kb = sizeBytes / 1024;
        if (kb <= 0.0) {
            return "1K";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return String.format("%.1f", kb) + "K";
        }
        double gb = mb / 1024;
        String ret = String.format("%.1f", mb) + "M";
        if (gb < 1) {
            return ret;
        }
        return String.format("%.1f", gb) + "G";
    }

    /**
     * The play position is first clamped to the track length. A position within 10 seconds of the
     * end shows "已播完", but only for tracks longer than 60 seconds, so playtime 295 of 300 counts
     * as finished. Otherwise the position is spelled out with zero-padded Chinese units.
     */
    public static String toTimeForHistory(int playtime, int tracktime) {
        String timeStr = null;
        if (playtime > tracktime) {
            playtime = tracktime;
        }
        if (playtime + 10 >= tracktime && tracktime > 60) {
            timeStr = "已播完";
        } else {
            if (playtime >= 3600) {
                int hour = playtime / 3600;
                int last = playtime % 3600;
                if (last >= 60) {
                    int mins = last / 60;
                    int seconds = last % 60;
                    StringBuilder builder = new StringBuilder();
                    timeStr = builder.append(hour < 10 ? "0" : "").append(hour).append("小时")
                            .append(mins < 10 ? "0" : "").append(mins).append("分")
                            .append(seconds < 10 ? "0" : "").append(seconds).append("秒").toString();

                } else {
                    // With under a minute past the hour, the minutes field is fixed at "00", so
                    // 3605 gives "01小时00分05秒".
                    timeStr = (hour < 10 ? "0" : "") + hour + "小时" + (last < 10 ? "00分0" + last : "00分" + last) + "秒";
                }
            } else {
                if (playtime >= 60) {
                    int mins = playtime / 60;
                    int seconds = playtime % 60;
                    StringBuilder builder = new StringBuilder();
                    timeStr = builder.append(mins < 10 ? "0" : "").append(mins).append("分")
                            .append(seconds < 10 ? "0" : "").append(seconds).append("秒").toString();
                } else {
                    timeStr = playtime < 10 ? "00分0" + playtime + "秒" : "00分" + playtime + "秒";
                }
            }
        }

        return timeStr;
    }

    /**
     * Non-positive times give an empty string. Any other time is formatted as a two-digit year and
     * month, which getFriendlyTimeStr uses for future timestamps.
     */
    public static String countTimeNew(long createTime) {
        if (createTime <= 0)
            return "";
        Date createTimeInDate = new Date(createTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yy-MM");

        String format = sdf.format(createTimeInDate);
        return format;
    }

    /**
     * 获取时间的描述信息,如 刚刚，5分钟前，3小时前，2天前，2012-12
     *
     * @param pTime 毫秒级时间戳字符串
     * @return 返回距该时间的描述信息
     */
    public static String getFriendlyTimeStr(String pTime) {
        // A string that fails to parse, including null, leaves publishTime at 0, and the long
        // overload then returns an empty string.
        long publishTime = 0L;
        try {
            publishTime = Long.valueOf(pTime);
        } catch (NumberFormatException exp) {
            exp.printStackTrace();
        }

        return getFriendlyTimeStr(publishTime);
    }

    public static String getFriendlyTimeStr(long publishTime) {

        // 毫秒级
        long currentTime = System.currentTimeMillis();
        // 当前的时间

        if (publishTime <= 0 || currentTime < publishTime) {
            // Timestamps that are zero, negative or in the future are not described relative to
            // now. They go to countTimeNew, which gives "" or a two-digit-year date.
            return countTimeNew(publishTime);

        }

        // Elapsed whole seconds are used for every bucket below, each truncated: 5400 seconds
        // gives "1小时前" and 29 days gives "29天前".
        long seconds = (currentTime - publishTime) / 1000;

        if (seconds < 60) {
            return "刚刚";
        }


        String time = "刚刚";

        long mouth = seconds / 2592000; // 1个月 = 1 * 30 * 86400s
        long day = seconds / 86400;
        long hour = seconds / 3600;
        long minutes = seconds / 60;
        // From 30 days of elapsed time the result becomes an absolute year and month with a
        // four-digit year.
        if (mouth >= 1) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");

            String format = sdf.format(new Date(publishTime));
            return format;
        } else if (day >= 1) {
            time = day + "天前";
        } else if (hour >= 1) {
            time = hour + "小时前";
        } else if (minutes >= 1) {
            time = minutes + "分钟前";
        }
        return time;
    }

    /**
     * As getFriendlyTimeStr(long), with dateSeparator between the parts of a date ("2012.12" for
     * '.').
     */
    public static String getFriendlyTimeStr(long publishTime, char dateSeparator) {
        // The replacement covers the whole result, so it changes both date forms (the
        // two-digit-year form used for future times and the four-digit form used after 30 days).
        // The relative phrases contain no '-' and pass through unchanged.
        return getFriendlyTimeStr(publishTime).replace('-', dateSeparator);
    }

    /**
     * Milliseconds as "mm:ss" with no hour part: minutes keep counting past 59, so 3723000 gives
     * "62:03". A negative time gives "00:00".
     */
    public static String generateTimeNoHours(long milliseconds) {
        // The clamp comes before the division so that -1500 gives 0 seconds rather than -1.
        long totalSeconds = Math.max(milliseconds, 0) / 1000;
        return String.format(java.util.Locale.getDefault(), "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    /**
     * Takes milliseconds and drops the seconds once the value reaches a minute. For example, 90000
     * gives "1分钟", 3900000 (65 minutes) gives "1小时5分钟" and 7200000 gives "2小时". Negative input
     * gives "0秒".
     */
    public static String getFriendlyLongTime(long time) {
        if (time < 0)
            return "0秒";

        long seconds = time / 1000;
        if (seconds < 60) {
            return seconds + "秒";
        }
        long minutes = seconds / 60;
        if (minutes < 60 && minutes > 0) {
            return minutes + "分钟";
        }
        String timeDisplay = (minutes / 60) + "小时";
        if (minutes % 60 > 0) {
            timeDisplay += minutes % 60 + "分钟";
        }
        return timeDisplay;
    }

    /**
     * Uses 1024-based thresholds with two decimals, so 1536 gives "1.50KB". Negative values fall
     * into the byte branch.
     */
    public static String getFriendlyFileSize(double value) {
        double sizeKB = 1024;
        double sizeMB = sizeKB * sizeKB;
        double sizeG = sizeMB * sizeKB;

        if (value < sizeKB) {
            return String.format("%.2f", value) + "B";
        } else if (value < sizeMB) {
            return String.format("%.2f", value / sizeKB) + "KB";
        } else if (value < sizeG) {
            return String.format("%.2f", value / sizeMB) + "MB";
        } else {
            return String.format("%.2f", value / sizeG) + "G";
        }

    }

    /**
     * Same thresholds as getFriendlyFileSize with one decimal, so 1536 gives "1.5KB".
     */
    public static String getFriendlyFileSizeWithOneKeep(double value) {
        double sizeKB = 1024;
        double sizeMB = sizeKB * sizeKB;
        double sizeG = sizeMB * sizeKB;

        if (value < sizeKB) {
            return String.format("%.1f", value) + "B";
        } else if (value < sizeMB) {
            return String.format("%.1f", value / sizeKB) + "KB";
        } else if (value < sizeG) {
            return String.format("%.1f", value / sizeMB) + "MB";
        } else {
            return String.format("%.1f", value / sizeG) + "G";
        }
    }

    public static String convertTime(long publishTime) {
        // Alias that returns exactly what getFriendlyTimeStr(long) returns.
        return getFriendlyTimeStr(publishTime);
    }

    public static boolean verifiEmail(String email) {
        // Cheap checks for emptiness, a length over 320 and a missing '@' reject input before the
        // regex is compiled.
        if (TextUtils.isEmpty(email) || email.length() > 320 || !email.contains("@")) {
            return false;
        }

        boolean isVerified = false;
        try {
            final String email_pattern = "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";
            Pattern pattern = Pattern.compile(email_pattern);
            Matcher matcher = pattern.matcher(email);
            isVerified = matcher.matches();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isVerified;
    }

    /**
     * 验证是否为手机号码
     */
    public static boolean verifiPhone(String phone) {
        // Accepts exactly 11 ASCII digits starting with 1, checking only length and digits as the
        // inline note says. The pattern is compiled on every call.
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        boolean isVerified = false;
        // 仅仅作长度和数字验证
        final String phone_pattern = "^(1)\\d{10}$";
        Pattern pattern = Pattern.compile(phone_pattern);
        Matcher matcher = pattern.matcher(phone);
        isVerified = matcher.matches();

        return isVerified;
    }

    public static boolean verifySmsCode(String smsCode) {
        // matches() requires the whole string to be six digits, so "1234567" or " 123456" fail
        // without explicit anchors.
        if (TextUtils.isEmpty(smsCode)) {
            return false;
        }
        boolean isVerified = false;
        final String phone_pattern = "\\d{6}";
        Pattern pattern = Pattern.compile(phone_pattern);
        Matcher matcher = pattern.matcher(smsCode);
        isVerified = matcher.matches();

        return isVerified;
    }

    /**
     * 验证国际地区手机号格式
     */
    public static boolean verifyGlobalPhone(String countryCode, String phone) {
        // Only the exact code "86" uses the mainland rule, so "+86" goes to the digits-only
        // branch. Any other code accepts any non-empty run of digits.
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        boolean isCn = TextUtils.equals("86", countryCode);
        if (isCn) {
            return verifiPhone(phone);
        } else {
            final String phone_pattern = "\\d+";
            Pattern pattern = Pattern.compile(phone_pattern);
            Matcher matcher = pattern.matcher(phone);
            return matcher.matches();
        }
    }

    /**
     * 截断某个特定含中英文的字符串
     * <p/>
     * 规则： 1. 一个中文 = 两个英文字符 2. 默认在字符串最后加上"..."
     * <p/>
     * 例如： 1. "我们abc"， 截断长度为 2，则返回结果是 "我..."
     * <p/>
     * 2. "我们abc"， 截断长度为 4，则返回结果是 "我们..."
     * <p/>
     * 3. "我们abc"， 截断长度为 5，则返回结果是 "我们a..."
     *
     * @param str    要截取的字符串
     * @param length 截取的长度
     * @return 截断后的字符串
     */
    public static String truncate(String str, int length) {
        // Delegates with "..." as the suffix.
        return truncate(str, length, "...");
    }

    public static String truncate(String str, int length, String suffix) {
        // Null, empty and whitespace-only input all give "".
        if (str == null || str.trim().equals("")) {
            return "";
        }

        int bytes;
        try {
            // The GBK byte count is the width measure: ASCII is one byte and common CJK characters
            // are two. Input that fits is returned unchanged with no suffix, and if GBK is
            // unavailable the input is returned untruncated.
            bytes = str.getBytes("GBK").length;// 单字节字符长度
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return str;
        }

        if (bytes <= length) {
            return str;
        }

        StringBuffer buf = new StringBuffer();

        char[] charArray = str.toCharArray();
        int tempLen = 0;
        // Wide characters are added only while two units still fit and other characters while one
        // fits. The counter keeps growing, so nothing is added after the first character that
        // overflows. For example, "我们abc" with length 3 keeps only "我" because "们" would need
        // units 2–3.
        for (int i = 0; i < charArray.length; i++) {
            char c = charArray[i];
            if (isChineseOrJapanese(c)) {
                if (tempLen <= length - 2) {
                    buf.append(c);
                }
                tempLen += 2;
            } else {
                if (tempLen < length) {
                    buf.append(c);
                }
                tempLen++;
            }
        }

        // 总长度超过length, 进行截取
        buf.append(suffix);
        return buf.toString();
    }

    /**
     * 判断是否是中文或者日文字符
     *
     * @param ch 要判断的字符
     */
    private static boolean isChineseOrJapanese(char ch) {
        // Besides CJK ideographs and kana, CJK punctuation, half- and full-width forms, and
        // general punctuation such as curly quotes also count as double width in truncate.
        Character.UnicodeBlock block = Character.UnicodeBlock.of(ch);
        if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || block == Character.UnicodeBlock.GENERAL_PUNCTUATION
                // 日文字符
                || block == Character.UnicodeBlock.HIRAGANA
                || block == Character.UnicodeBlock.KATAKANA) {
            return true;
        }
        return false;
    }

    /**
     * Characters counted as Chinese weigh one and all others half, with the half-count truncated.
     * For example, "ab中" gives 1 + 2/2 = 2 and "abc" gives 1. A null argument throws.
     */
    public static int getShareContentLength(String shareContent) {
        int i = 0;
        int j = 0;
        for (int k = 0; k < shareContent.length(); k++) {
            if (isChineseChar(shareContent.charAt(k)))
                i++;
            else
                j++;
        }
        return j / 2 + i;
    }

    public static boolean isChineseChar(char paramChar) {
        // Any character whose default-charset encoding takes more than one byte counts, so
        // accented Latin letters count as well as CJK.
        String str = String.valueOf(paramChar);
        int i = str.getBytes().length;

        return i > 1;
    }

    /**
     * 获取字符串中的数字
     */
    public static String getNumbers(String text) {
        // Returns only the first run of digits, so "abc123def45" gives "123", and returns "" when
        // there are none.
        String regEx = "\\d+";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(text);
        if (m.find()) {
            return m.group(0);
        }
        return "";
    }

    /**
     * 不科学计数法显示相关数字，用法 String.valueOf()组合
     */
    public static String toSpecFormatNumber(double number) {
        // Rounds to two decimals, then strips trailing zeros and a bare final point, so 2.50 gives
        // "2.5" and 3.0 gives "3". The Formatter uses the default locale, so with a comma decimal
        // separator the '.' check fails and zeros stay.
        final Formatter formatter = new Formatter().format("%.2f", number);
        String testString;

        if (formatter != null) {
            testString = formatter.toString();
        } else {
            testString = "";
        }
        int a = testString.indexOf(".");

        if (a > 0) {
            // 去掉多余的0
            testString = testString.replaceAll("0+?$", "");
            // 如最后一位是.则去掉
            testString = testString.replaceAll("[.]$", "");
        }
        return testString;
    }

    /**
     * 不科学计数法显示相关折扣数字，用法 String.valueOf()组合
     */
    public static String toDisCountFormatNumber(double number) {
        // Values outside (0, 1) are printed by plain double concatenation, so 1 gives "1.0".
        // Inside that range only the digits after the point are kept, so 0.85 gives "85", 0.8
        // gives "8" and 0.001 gives "0".
        if (number >= 1 || number <= 0) {
            return number + "";
        } else {
            String testString = toSpecFormatNumber(number);
            if (TextUtils.isEmpty(testString) || !testString.contains(".") || testString.length() <= testString.indexOf(".")) {
                return testString;
            } else {
                return testString.substring(testString.indexOf(".") + 1);
            }
        }
    }

    /**
     * Masks the 4th to 7th characters, so "13812345678" gives "138****5678" and "12345" gives
     * "123**". Shorter input passes through unmasked.
     */
    public static String getGonePhoneNum(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        char[] chars = phone.toCharArray();
        StringBuilder builder = new StringBuilder("");

        for (int i = 0; i < chars.length; i++) {
            if (i >= 3 && i < 7) {
                builder.append('*');
            } else {
                builder.append(chars[i]);
            }
        }
        return builder.toString();
    }

    //转换后格式：05'15"
    public static String toTimeSpec(int timeInSeconds) {

        // Minutes are padded but not capped, so 315 gives "05'15\"" and 3725 gives "62'05\"".
        long min = timeInSeconds / 60;
        long sec = timeInSeconds % 60;

        String convert = "";
        convert += min < 10 ? "0" : "";
        convert += min + "'";

        convert += sec < 10 ? "0" : "";
        convert += sec + "\"";


        return convert;
    }

    /**
     * Like getShortenNum but drops the tenths digit with no decimal, so 25 gives "2". Callers pass
     * at least 10, so the prefix is never empty.
     */
    private static String getShortenNumNew(long num, String unit) {
        if (num % 10 == 0) {
            return String.valueOf(num / 10) + unit;
        } else {
            String tmp = String.valueOf(num);
            int len = tmp.length();
            return tmp.substring(0, len - 1) + unit;
        }
    }

    public static String removeSpaceAndEndLineFeedInHeadAndTail(String string) {
        // Only spaces and '\n' are stripped, not tabs or '\r', unlike String.trim. Null and empty
        // input are returned as they are.
        if (!TextUtils.isEmpty(string)){
            int len = string.length();
            int st = 0;

            //去头部空格
            char[] val = string.toCharArray()  ;
            while ((st < len) && (val[st] == ' ' || val[st] == '\n')) {
                st++;
            }
            //去尾部空格
            while ((st < len) && (val[len - 1] == ' ' || val[len - 1] == '\n')) {
                len--;
            }
            // The original instance is returned when nothing was stripped. An all-space string
            // ends with both indexes equal and gives "".
            return ((st > 0) || (len < string.length())) ? string.substring(st, len) : string;
        }else {
            return string;
        }
    }

    public static boolean isContainsSymbol(String text) {

        //点字标
        String all = "[，、？,]";
        // Only the full-width comma, the enumeration comma, the full-width question mark and the
        // ASCII comma are counted, so an ASCII '?' alone gives false. A null argument throws.
        Pattern pattern = Pattern.compile(all);
        Matcher matcher = pattern.matcher(text);
        String punctuation = matcher.replaceAll("");
        //标点数量
        int punctuationCount = text.length() - punctuation.length();
        return punctuationCount != 0;
    }


    public static String getFriendlyDateStr(long time) {
        Date currentTime = new Date(time);
        // Year and month with Chinese characters, in the default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    public static String getChineseFromNum(int num) {
        String str;

        // Only 0–10 map to a Chinese numeral; negative numbers and anything above 10 give "".
        switch(num){
            case 0:str="零";break;
            case 1:str="一";break;
            case 2:str="二";break;
            case 3:str="三";break;
            case 4:str="四";break;
            case 5:str="五";break;
            case 6:str="六";break;
            case 7:str="七";break;
            case 8:str="八";break;
            case 9:str="九";break;
            case 10:str="十";break;
            default:str="";
        }
        return str;
    }

    public static String trimNull(String originStr){
        // Only replaces null with ""; whitespace is left as it is.
        return originStr == null ? "" : originStr;
    }
}
