/*
 * Works out how much of a countdown is left, measured against SystemClock.elapsedRealtime, and
 * formats a millisecond duration as text. Each formatter breaks the value into parts using the
 * same division and modulo chain over the unit constants. The styles differ in which units they
 * show and when they drop zero parts. All methods are static and keep no state.
 */
package com.ximalaya.ting.android.host.util;

import android.os.SystemClock;

/**
 * 获取和格式化倒计时信息工具类
 * <p>
 * 支持使用初始化时间间隔和间隔开始时的系统开机时间戳来计算真实剩余的间隔
 * <p>
 * 支持5种不同的倒计时格式化样式
 */
public class CountDownTimeUtil {

    /**
     * Unit lengths in milliseconds. DAY_LENGTH works out to 86,400,000.
     */
    private static final long SECOND_LENGTH = 1000L;
    private static final long MINUTE_LENGTH = 60000L;
    private static final long HOUR_LENGTH = 3600000L;
    private static final long DAY_LENGTH = HOUR_LENGTH*24L;

    /**
     * 获取实际的倒计时剩余时间
     * <p>
     * 使用原始的倒计时时间间隔和倒计时的实际触发时间获取当前真实的剩余时间间隔
     *
     * @param initCountDownTime 初始的倒计时时间间隔，单位：毫秒
     * @param countDownStartTime    本次间隔倒计时开始时的系统开机时间戳
     * @return 返回剩余的倒计时间隔，单位：毫秒，返回-1表示异常情况
     */
    public static long getRealCountDownDuration(long initCountDownTime, long countDownStartTime) {
        // A start time of 0 is treated as not started and gives -1. A real result can also be
        // negative once the countdown has overrun.
        if (0L == countDownStartTime) {
            return -1L;
        }
        // Example: initCountDownTime 10,000 and start 5,000. When elapsedRealtime is 8,000, the
        // time spent is 3,000 and 7,000 is returned. At 20,000 the result is -5,000.
        long spendTime = SystemClock.elapsedRealtime() - countDownStartTime;
        return initCountDownTime - spendTime;
    }

    /**
     * 构建倒计时字符串
     * <p>
     * 倒计时可以显示天时分秒，最大显示到天
     *
     * @param countDownTime 本次剩余的毫秒数
     *
     */
    public static String buildCountDownStyle1(long countDownTime) {
        StringBuilder countDownStr = new StringBuilder();
        // Example: 90,061,000 ms splits into 1 day, 1 hour, 1 minute and 1 second, giving
        // "1天1时1分1秒". Leftover milliseconds are dropped, so 1,999 shows as "1秒".
        long day = countDownTime / DAY_LENGTH;
        if (0L < day) {
            countDownStr.append(day);
            countDownStr.append("天");
        }
        // Each modulo removes the higher units before dividing. That keeps every part in its own
        // range: hours 0–23, minutes and seconds 0–59.
        long hour = (countDownTime % DAY_LENGTH) / HOUR_LENGTH;
        if (0L < hour) {
            countDownStr.append(hour);
            countDownStr.append("时");
        }
        long minute = (countDownTime % HOUR_LENGTH) / MINUTE_LENGTH;
        if (0L < minute) {
            countDownStr.append(minute);
            countDownStr.append("分");
        }
        long second = (countDownTime % MINUTE_LENGTH) / SECOND_LENGTH;
        // Seconds are appended even when zero: 60,000 gives "1分0秒" and 0 gives "0秒". Values of
        // -1,000 or less make every part non-positive, so the result is an empty string.
        if (0L <= second) {
            countDownStr.append(second);
            countDownStr.append("秒");
        }
        return countDownStr.toString();
    }

    /**
     * 隐藏0时间
     */
    public static String buildCountDownStyle2(long countDownTime) {
        StringBuilder countDownStr = new StringBuilder();

        // Once a day part is shown, seconds are left out. So 90,061,000 gives "1天1时1分".
        boolean hasDay = false;
        long day = countDownTime / DAY_LENGTH;
        hasDay = 0L < day;
        if (hasDay) {
            countDownStr.append(day);
            countDownStr.append("天");
        }

        long hour = (countDownTime % DAY_LENGTH) / HOUR_LENGTH;
        if (0L < hour) {
            countDownStr.append(hour);
            countDownStr.append("时");
        }
        long minute = (countDownTime % HOUR_LENGTH) / MINUTE_LENGTH;
        if (0L < minute) {
            countDownStr.append(minute);
            countDownStr.append("分");
        }
        long second = (countDownTime % MINUTE_LENGTH) / SECOND_LENGTH;
        // Zero seconds are also dropped here. An input of 0 therefore gives an empty string, where
        // style 1 would give "0秒".
        if (0L < second && !hasDay) {
            countDownStr.append(second);
            countDownStr.append("秒");
        }

        return countDownStr.toString();
    }

    /**
     * 显示最近的两个时间
     */
    public static String buildCountDownStyle3(long countDownTime) {
        StringBuilder countDownStr = new StringBuilder();
        // showCount counts the units appended, and the method returns as soon as two are shown.
        // 90,061,000 gives "1天1时", 3,661,000 gives "1时1分" and 61,000 gives "1分1秒".
        int showCount = 0;

        long day = countDownTime / DAY_LENGTH;
        if (0L < day) {
            countDownStr.append(day);
            countDownStr.append("天");
            showCount++;
        }

        long hour = (countDownTime % DAY_LENGTH) / HOUR_LENGTH;
        if (0L < hour) {
            countDownStr.append(hour);
            countDownStr.append("时");
            showCount++;
        }

        if (showCount >= 2) {
            return countDownStr.toString();
        }

        // The shown units need not be next to each other. 86,401,000 has zero hours and zero
        // minutes, so the result is "1天1秒".
        long minute = (countDownTime % HOUR_LENGTH) / MINUTE_LENGTH;
        if (0L < minute) {
            countDownStr.append(minute);
            countDownStr.append("分");
            showCount++;
        }

        if (showCount >= 2) {
            return countDownStr.toString();
        }

        long second = (countDownTime % MINUTE_LENGTH) / SECOND_LENGTH;
        // This is reached only while fewer than two units are shown. Zero seconds are still
        // appended, so 3,600,000 gives "1时0秒".
        if (0L <= second) {
            countDownStr.append(second);
            countDownStr.append("秒");
            showCount++;
        }

        return countDownStr.toString();
    }

    /**
     * Pads to two digits. Zero and negative numbers give "00", 7 gives "07", and 125 stays "125"
     * because nothing is cut off.
     */
    private static String getAtLeast2BitNumberStr(long number) {
        if (number <= 0) {
            return "00";
        } else {
            if (number < 10) {
                return "0" + number;
            } else {
                return number + "";
            }
        }
    }

    /**
     * 0 补全为两位，单位之间用:分割
     */
    public static String buildCountDownStyle4(long countDownTime){
        // Hours are not wrapped into days. 90,061,000 gives "25:01:01" and 0 gives "00:00:00".
        return getAtLeast2BitNumberStr(countDownTime / HOUR_LENGTH) +"" + ":" + ""
                + getAtLeast2BitNumberStr((countDownTime % HOUR_LENGTH) / MINUTE_LENGTH) +"" + ":" + ""
                + getAtLeast2BitNumberStr((countDownTime % MINUTE_LENGTH) / SECOND_LENGTH);
    }

    /**
     * 显示天、小时、分钟，隐藏0时间
     */
    public static String buildCountDownStyle5(long countDownTime) {
        // Seconds are never shown, and the units are written as 小时 and 分钟. Anything under a
        // minute, such as 59,000, gives an empty string.
        StringBuilder countDownStr = new StringBuilder();
        long day = countDownTime / DAY_LENGTH;
        if (0L < day) {
            countDownStr.append(day);
            countDownStr.append("天");
        }
        long hour = (countDownTime % DAY_LENGTH) / HOUR_LENGTH;
        if (0L < hour) {
            countDownStr.append(hour);
            countDownStr.append("小时");
        }
        long minute = (countDownTime % HOUR_LENGTH) / MINUTE_LENGTH;
        if (0L < minute) {
            countDownStr.append(minute);
            countDownStr.append("分钟");
        }
        return countDownStr.toString();
    }
}
