package com.ximalaya.ting.android.host.util.common;

import android.text.TextUtils;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Host string helpers. The formatting helpers of the framework StringUtil (getFriendlyNumStr,
 * toSpecFormatNumber, truncate, toTime ...) are inherited, so both can be called through this
 * class; the members below are the host-only ones.
 */
public class StringUtil extends com.ximalaya.ting.android.framework.util.StringUtil {

    /** Null or zero length. */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /** Null, empty or only whitespace. */
    public static boolean isBlank(CharSequence str) {
        if (str == null) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** Null-safe equality: two nulls are equal. */
    public static boolean equals(String a, String b) {
        return TextUtils.equals(a, b);
    }

    /**
     * Counts with a "w" (万) suffix and at most two decimals: 9999 gives "9999", 10000 "1w",
     * 11000 "1.1w", 10600 "1.06w".
     */
    public static String getFriendlyNumStrW(long n) {
        if (n < 10000) {
            return String.valueOf(n);
        }
        if (n >= 100000000L) {
            return stripZeros(new BigDecimal(n).divide(new BigDecimal(100000000L), 2, RoundingMode.DOWN)) + "亿";
        }
        return stripZeros(new BigDecimal(n).divide(new BigDecimal(10000), 2, RoundingMode.DOWN)) + "w";
    }

    public static String getFriendlyNumStrW(int n) {
        return getFriendlyNumStrW((long) n);
    }

    /** Play counts: below 10000 as is, then "3.2万" / "1.2亿"; zero or less gives "0". */
    public static String parsePlayTimesToString2(long count) {
        if (count <= 0) {
            return "0";
        }
        return getFriendlyNumStr(count);
    }

    public static String parsePlayTimesToString2(int count) {
        return parsePlayTimesToString2((long) count);
    }

    /** Comment or like counts: "" for zero or less, otherwise as getFriendlyNumStrW. */
    public static String getFriendCommentCount(long count) {
        if (count <= 0) {
            return "";
        }
        return getFriendlyNumStrW(count);
    }

    public static String getFriendCommentCount(int count) {
        return getFriendCommentCount((long) count);
    }

    /** Like getFriendCommentCount, but large counts cap at one decimal: 15800 gives "1.5w". */
    public static String getFriendCommentCountNew(long count) {
        if (count <= 0) {
            return "";
        }
        if (count < 10000) {
            return String.valueOf(count);
        }
        if (count >= 100000000L) {
            return stripZeros(new BigDecimal(count).divide(new BigDecimal(100000000L), 1, RoundingMode.DOWN)) + "亿";
        }
        return stripZeros(new BigDecimal(count).divide(new BigDecimal(10000), 1, RoundingMode.DOWN)) + "w";
    }

    public static String getFriendCommentCountNew(int count) {
        return getFriendCommentCountNew((long) count);
    }

    /** As getFriendCommentCountNew, but zero or less gives "0" instead of "". */
    public static String getFriendCommentCountNewWithZero(long count) {
        if (count <= 0) {
            return "0";
        }
        return getFriendCommentCountNew(count);
    }

    public static String getFriendCommentCountNewWithZero(int count) {
        return getFriendCommentCountNewWithZero((long) count);
    }

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from one hour on. Zero or less gives "".
     */
    public static String toDuration(long millis) {
        if (millis <= 0) {
            return "";
        }
        long totalSeconds = millis / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    /**
     * Relative time for feeds and comments: "刚刚", "x分钟前", "x小时前", "昨天 HH:mm", "x天前" within a
     * week, then "MM-dd" this year and "yyyy-MM-dd" before. A future or non-positive time gives the
     * date.
     */
    public static String getFriendlyTimeStr2022(long time) {
        long now = System.currentTimeMillis();
        if (time <= 0) {
            return "";
        }
        long diff = now - time;
        if (diff >= 0) {
            long minutes = diff / 60000;
            if (minutes < 1) {
                return "刚刚";
            }
            if (minutes < 60) {
                return minutes + "分钟前";
            }
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            long startOfToday = today.getTimeInMillis();
            if (time >= startOfToday) {
                return (minutes / 60) + "小时前";
            }
            long dayMillis = 24L * 3600 * 1000;
            if (time >= startOfToday - dayMillis) {
                return "昨天 " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
            }
            long days = (startOfToday - time) / dayMillis + 1;
            if (days < 7) {
                return days + "天前";
            }
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        if (then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(new Date(time));
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }

    /**
     * Date and time in the default zone: "yyyy-MM-dd HH:mm:ss", or "yyyy年MM月dd日 HH:mm:ss" when
     * chinese is true.
     */
    public static String getTimeWithFormatLocal(long time, boolean chinese) {
        String pattern = chinese ? "yyyy年MM月dd日 HH:mm:ss" : "yyyy-MM-dd HH:mm:ss";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /** "MM-dd HH:mm", or "MM月dd日 HH:mm" when chinese is true. */
    public static String getTimeWithFormatMMDD_HHMM(long time, boolean chinese) {
        String pattern = chinese ? "MM月dd日 HH:mm" : "MM-dd HH:mm";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * Price text without trailing zeros or a trailing dot: 12.50 gives "12.5", 12.00 "12".
     */
    public static String subZeroAndDot(double value) {
        return subZeroAndDot(value, 2);
    }

    /** As subZeroAndDot(double), rounded half-up to at most scale decimals first. */
    public static String subZeroAndDot(double value, int scale) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return String.valueOf(value);
        }
        return stripZeros(new BigDecimal(String.valueOf(value)).setScale(Math.max(scale, 0), RoundingMode.HALF_UP));
    }

    public static String subZeroAndDot(String value) {
        if (value == null || value.indexOf('.') < 0) {
            return value;
        }
        return value.replaceAll("0+$", "").replaceAll("\\.$", "");
    }

    /** The value rounded half-up with exactly scale decimals: (9.5, 2) gives "9.50". */
    public static String convertDouble(double value, int scale) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return String.valueOf(value);
        }
        return new BigDecimal(String.valueOf(value)).setScale(Math.max(scale, 0), RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * A flat JSON object as a map of strings. Null, empty or bad JSON gives an empty map.
     */
    public static Map<String, String> getMapFromJson(String json) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Hex text to bytes, two digits a byte: "0a1B" gives {0x0a, 0x1b}. Null gives an empty array;
     * an odd length or a non-hex digit throws IllegalArgumentException.
     */
    public static byte[] hexStr2ByteArray(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd length hex string: " + hex);
        }
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("not a hex string: " + hex);
            }
            result[i] = (byte) ((high << 4) | low);
        }
        return result;
    }

    private static String stripZeros(BigDecimal value) {
        String text = value.stripTrailingZeros().toPlainString();
        return text;
    }
}
