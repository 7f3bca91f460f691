/*
 * Formats text for display: collapses blank lines, abbreviates counts into 万 ("w") units, and
 * renders timestamps and durations. All methods are static and share no state. The number and
 * duration formatters use integer arithmetic only, so fractional parts are truncated, never
 * rounded. The timestamp formatter uses Calendar in the default time zone to compare the input
 * with today and yesterday.
 */
package com.calvotix.ting.android.host.util;

import android.text.TextUtils;

import java.util.Calendar;

public class StringUtil {
    /**
     * 去掉两个以上的连续换行
     */
    public static String trimBlankLines(String originStr) {
        if(TextUtils.isEmpty(originStr)) {
            return originStr;
        }

        // 去掉多余的换行
        String regEx = "[\\n\\r]{2,}";
        // Any run of two or more newline or carriage-return characters becomes one "\n", e.g.
        // "a\n\n\nb" gives "a\nb"; a single "\r\n" pair is also two characters, so it is turned
        // into "\n" as well.
        return originStr.replaceAll(regEx, "\n"); // 其中\n指这是个换行，是一个转译字符，而不是字符串
    }

    /**
     * 获取友好的 带W的数字，最多保留两位小数
     * e.g. 10000 - > 1w, 11000 - > 1.1w， 10600->1.06w, 10060->1w
     */
    public static String getFriendlyNumStrWithW(int n){
        // Values below 10000, including all negative ones, are returned unchanged.
        if(n < 10000) {
            return String.valueOf(n);
        } else {
            StringBuilder sb = new StringBuilder();
            int base = n / 100;  // 先除以100取整数段
            sb.append(n / 10000);  // 万级以上的个数

            // 取出商除以100以后的小数段
            int smallF = base % 100;
            if(smallF > 0) {
                sb.append('.');
                sb.append(smallF / 10);  // 小数点后第一位
                smallF = smallF % 10;  // 小数点后第二位
                if(smallF > 0) {
                    sb.append(smallF);
                }
            }
            sb.append('w');
            return sb.toString();
        }
    }

    public static String getReplayNumStrWithW(int n){
        if(n < 10000) {
            return String.valueOf(n);
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(n / 10000);  // 万级以上的个数

            // Only the thousands digit is kept, truncated: 15999 gives "1.5w" and 10999 gives
            // "1w".
            int smallF = n / 1000 % 10;
            if(smallF > 0) {
                sb.append('.');
                sb.append(smallF);
            }
            sb.append('w');
            return sb.toString();
        }
    }

    /**
     * 友好的通话记录样式时间戳,格式为  "09:10", "昨天 07:20", "10-29 08:30", "1993-10-29 08:30"
     * @param timestampMilSec 格式为：1347436477999 (毫秒)
     */
    public static String formatTimeStampNoSeconds(long timestampMilSec){
        boolean todaySameAsThis = false;
        boolean yesterdayThis = false;
        Calendar calendarToday = Calendar.getInstance();
        Calendar calendarThis = Calendar.getInstance();

        calendarThis.setTimeInMillis(timestampMilSec);
        int thisYear = calendarThis.get(Calendar.YEAR);
        int thisMonth = calendarThis.get(Calendar.MONTH) + 1;
        int thisDay = calendarThis.get(Calendar.DAY_OF_MONTH);
        int hour = calendarThis.get(Calendar.HOUR_OF_DAY);
        int minute = calendarThis.get(Calendar.MINUTE);

        int todayYear = calendarToday.get(Calendar.YEAR);
        int todayMonth = calendarToday.get(Calendar.MONTH) + 1;
        int todayDay = calendarToday.get(Calendar.DAY_OF_MONTH);

        if(thisYear == todayYear && thisMonth == todayMonth && thisDay == todayDay) {
            todaySameAsThis = true;
        }else{
            // Stepping the today calendar back one day handles month and year rollover (1 Jan
            // becomes 31 Dec of the year before). The match then compares year and day-of-year.
            calendarToday.add(Calendar.DAY_OF_YEAR, -1);
            if(thisYear == calendarToday.get(Calendar.YEAR) && calendarThis.get(Calendar.DAY_OF_YEAR) == calendarToday.get(Calendar.DAY_OF_YEAR)){
                yesterdayThis = true;
            }
        }

        StringBuilder sb = new StringBuilder();
        if(!todaySameAsThis) {
            if (yesterdayThis) {
                sb.append("昨天 ");
            } else {
                // Any other date, past or future, shows month and day without zero padding, e.g.
                // "3-5 09:07". The year is added only when it differs from this year.
                if(thisYear != todayYear) {
                    sb.append(thisYear);
                    sb.append('-');
                }
                sb.append(thisMonth);
                sb.append('-');
                sb.append(thisDay);
                sb.append(' ');
            }
        }

        // Hour and minute are zero-padded by hand, so 8:05 appears as "08:05".
        if(hour < 10){
            sb.append('0');
        }
        sb.append(hour);
        sb.append(':');

        if(minute < 10){
            sb.append('0');
        }
        sb.append(minute);

        return sb.toString();
    }

    public static String generateTimeWithHoursIfExistBySeconds(int totalSeconds) {

        // Example: 3725 gives "1:02:05" and 125 gives "02:05". Hours are not wrapped at 24, and
        // String.format uses the default locale.
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours   = totalSeconds / 3600;

        if  (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format("%02d:%02d", minutes, seconds);
        }
    }

    public static String generateTimeWithHoursIfExist(long milliseconds) {
        // Milliseconds are truncated to whole seconds before the same split as the seconds-based
        // variant, so 1999 ms shows as "00:01".
        int totalSeconds = (int) (milliseconds / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours   = totalSeconds / 3600;

        if  (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format("%02d:%02d", minutes, seconds);
        }
    }

}
