/*
 * Keeps counters and timestamps in one MMKV file through HostBundleMmkvUtil so callers can limit
 * how often something happens: once ever, once a day, a number of times per day or per week, or
 * within a span of days. The top-level methods store and read a plain int per key; WithExtraName
 * packs a name and a count into one string; SeveralDays, EachDay and EachDayWithNetTime store the
 * time of the last mark and compare it with the current day. The per-week and per-day counters use
 * two entries: the caller's key holds the name of the current period's counter key, and when the
 * period changes the old counter is removed and a new one starts at zero. EachDay also relays
 * system date-change broadcasts to registered listeners through one lazily registered receiver.
 * Every nested class writes to the same FILE_NAME, so one key string used by two of them
 * overwrites the other's value.
 */
package com.ximalaya.ting.android.host.util.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Pair;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.util.HostBundleMmkvUtil;
import com.ximalaya.ting.android.host.util.common.StringUtil;
import com.ximalaya.ting.android.timeutil.TimeService;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.TimeUnit;

/**
 * 频次控制
 */
public class FrequencyUtil {
    /**
     * 文件名
     */
    private final static String FILE_NAME = "HOST_MMKV_FILE_FREQUENCY";

    /**
     * 记录事件的频次
     */
    public static boolean markFrequencyOnEvent(String eventKey, int frequency) {
        // Delegates with the application context, so the same null rules as the context overload
        // apply.
        return markFrequencyOnEvent(BaseApplication.getMyApplicationContext(), eventKey, frequency);
    }

    /**
     * 记录事件的频次
     */
    public static boolean markFrequencyOnEvent(Context context, String eventKey, int frequency) {
        // A null key or context stores nothing and reports false; otherwise the int is saved as
        // given, zero and negatives included, replacing the earlier value rather than adding to
        // it.
        if (eventKey == null || context == null) {
            return false;
        }
        HostBundleMmkvUtil.save(context, FILE_NAME, eventKey, frequency);
        return true;
    }

    /**
     * 查询事件的频次
     */
    public static int queryFrequencyByEvent(String eventKey, int defaultValue) {
        return queryFrequencyByEvent(BaseApplication.getMyApplicationContext(), eventKey, defaultValue);
    }

    /**
     * 查询事件的频次
     */
    public static int queryFrequencyByEvent(Context context, String eventKey, int defaultValue) {
        // A null context or key returns the caller's default without touching storage.
        if (context == null || eventKey == null) {
            return defaultValue;
        }
        return HostBundleMmkvUtil.get(context, FILE_NAME, eventKey, defaultValue);
    }

    /**
     * Packs a local calendar date into one number as year * 10000 + month * 100 + day, in the
     * device's default time zone. Calendar.MONTH counts from 0, so day 15 of the third month of
     * year Y gives Y * 10000 + 215; the values differ for every day but are not the usual yyyyMMdd
     * form. Within this class they only form parts of storage keys.
     */
    public static long getDate(long timeInMillis) {
        final Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeInMillis);
        return c.get(Calendar.YEAR) * 10000L + c.get(Calendar.MONTH) * 100
                + c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 带附加名称的频次控制
     */
    public static class WithExtraName {
        /**
         * Separates the name from the count in the stored string. split treats it as a regular
         * expression, and none of its characters are special there, so it matches literally.
         */
        private final static String DIVIDER = "%%%!!!&&&";
        /**
         * Sentinel handed back by the read when nothing is stored, so an unset key falls through
         * to the caller's default.
         */
        private static final String DEFAULT = "DEFAULT";

        public static final String KEY_VIP_FRA_LISTEN_SOMETHING_FRESH = "LISTEN_SOMETHING_FRESH";

        /**
         * The overloads without a context use the application context, and those without a default
         * use 0.
         */
        public static int queryFrequencyByEventWithExtraName(String eventKey, String extraName) {
            return queryFrequencyByEventWithExtraName(BaseApplication.getMyApplicationContext(), eventKey, extraName, 0);
        }

        public static int queryFrequencyByEventWithExtraName(String eventKey, String extraName, int defaultValue) {
            return queryFrequencyByEventWithExtraName(BaseApplication.getMyApplicationContext(), eventKey, extraName, defaultValue);
        }

        public static int queryFrequencyByEventWithExtraName(Context context, String eventKey, String extraName) {
            return queryFrequencyByEventWithExtraName(context, eventKey, extraName, 0);
        }

        /**
         * eventKey 下保存的值为 名称 + DIVIDER + 次数
         * 只有保存的名称包含在 extraName 中时才返回记录的次数
         */
        public static int queryFrequencyByEventWithExtraName(Context context, String eventKey, String extraName, int defaultValue) {
            // A null key or name gives the default. The stored string must split into exactly two
            // parts; a name that itself contains DIVIDER yields more parts and so always reads
            // back as the default.
            if (eventKey == null || extraName == null) {
                return defaultValue;
            }
            String result = HostBundleMmkvUtil.get(context, FILE_NAME, eventKey, DEFAULT);
            if (!DEFAULT.equals(result) && result != null && result.contains(DIVIDER)) {
                String[] array = result.split(DIVIDER);
                if (2 != array.length) {
                    return defaultValue;
                }
                // The match is a substring test, not equality: a stored name of "ab" returns its
                // count for an extraName of "abc" too. An empty stored name leaves an empty first
                // part, which every extraName contains.
                if (extraName.contains(array[0])) {
                    try {
                        // A count that doesn't parse is logged, and the default is returned below.
                        return Integer.valueOf(array[1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return defaultValue;
        }

        public static boolean markFrequencyOnEventWithExtraName(String eventKey, String extraName, int frequency) {
            return markFrequencyOnEventWithExtraName(BaseApplication.getMyApplicationContext(), eventKey, extraName, frequency);
        }

        /**
         * 在 eventKey 下保存 extraName + DIVIDER + 次数
         */
        public static boolean markFrequencyOnEventWithExtraName(Context context, String eventKey, String extraName, int frequency) {
            if (eventKey == null || extraName == null) {
                return false;
            }
            // Only one name per eventKey is kept: writing with a new name replaces the old name
            // and its count, so a later query with the old name gets the default.
            String key = extraName + DIVIDER + frequency;
            HostBundleMmkvUtil.save(context, FILE_NAME, eventKey, key);
            return true;
        }
    }

    /**
     * 满足连续若干天的频次控制
     */
    public static class SeveralDays {

        public final static String KEY_IGNORE_FREE_LISTEN_END_GUIDE_TO_NEXT_AD =
                "SeveralDays.KEY_IGNORE_FREE_LISTEN_END_GUIDE_TO_NEXT_AD";

        /**
         * 检测标记时间距离现在是否还在 countDay 天内
         */
        public static boolean check(String markKey, int countDay) {
            // A null key, or a key never marked, which reads as -1, counts as out of range.
            if (markKey == null) {
                return false;
            }
            return isStillInRange(HostBundleMmkvUtil.get(BaseApplication.getMyApplicationContext(), FILE_NAME, markKey, -1L), countDay);
        }

        // 记录标记时间
        public static void mark(String markKey) {
            if (markKey == null) {
                return;
            }
            // Stores the device clock's current time, overwriting any earlier mark, so the range
            // is counted again from today.
            HostBundleMmkvUtil.save(BaseApplication.getMyApplicationContext(), FILE_NAME, markKey, System.currentTimeMillis());
        }

        /**
         * 判断 标记时间 距离现在时间 是否有超过range天  超过则返回false
         */
        public static boolean isStillInRange(long markTime, int range) {
            // Negative times, including the -1 of an unset mark, are never in range. A range of 0
            // or less is false for any mark that isn't later than today.
            if (0 > markTime) {
                return false;
            }
            long marKDate = getLocalDay(markTime);
            long checkDate = getLocalDay(System.currentTimeMillis());
            // Compares local day numbers, not timestamps. The difference is the number of calendar
            // days: marked on day 3 and checked on day 5 gives 2, which is in range when range is
            // 3 or more. A mark made today counts whenever range is at least 1.
            return range > (checkDate - marKDate);
        }

        /**
         * Turns an instant into a count of local days since the epoch by adding the zone and
         * daylight offsets in force at that instant before dividing by the day length. In a zone
         * at UTC+8, 20:00 UTC becomes 04:00 local on the next day, so the index is one higher than
         * plain UTC division would give.
         */
        private static long getLocalDay(long timeInMillis) {
            final Calendar c = Calendar.getInstance();
            c.setTimeInMillis(timeInMillis);
            long local = timeInMillis + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET);
            return local / TimeUnit.DAYS.toMillis(1);
        }
    }

    /**
     * 每周的频次控制
     */
    public static class OneWeek {
        public final static String KEY_UNIVERSAL_PAYMENT_CHOOSE_AD =
                "OneWeek.KEY_UNIVERSAL_PAYMENT_CHOOSE_AD_";

        /**
         * A null key gives -1, which callers can tell apart from a real count of 0. Reading also
         * writes: it creates or moves the pointer and may reset the counter.
         */
        public static int getRepeatTime(String markKey) {
            if (markKey == null) {
                return -1;
            }
            /**
             * 1. 先看记录的时间间隔和现在是否一致,不一致表示这一周从0开始
             * 2. 如果没有记录,这下面就是 第一次的情况
             * 3. 如果开始时间匹配:  直接返回次数
             */

            Context context = BaseApplication.getMyApplicationContext();
            // markKey holds the name of the counter key last used for this markKey, not a count;
            // "" means the key has never been used.
            String currentWeek = HostBundleMmkvUtil.get(context, FILE_NAME, markKey, "");
            // saveKey is markKey plus this week's Monday-to-Sunday span, so it is the same string
            // on every day of one week and changes when a new week starts.
            String saveKey = getRealKey(markKey);
            if (StringUtil.isEmpty(currentWeek)) {

                HostBundleMmkvUtil.save(context, FILE_NAME, markKey, saveKey);
                HostBundleMmkvUtil.save(context, FILE_NAME, saveKey, 0);
                return 0;

            } else if (!currentWeek.equals(saveKey)) {

                // A new week: the old week's counter is deleted before the pointer moves, so only
                // one counter per markKey stays in the file, and the count starts again at 0.
                HostBundleMmkvUtil.remove(context, FILE_NAME, currentWeek);
                HostBundleMmkvUtil.save(context, FILE_NAME, markKey, saveKey);
                HostBundleMmkvUtil.save(context, FILE_NAME, saveKey, 0);
                return 0;

            } else {

                HostBundleMmkvUtil.save(context, FILE_NAME, markKey, saveKey);
                return HostBundleMmkvUtil.get(context, FILE_NAME, saveKey, 0);
            }
        }

        /**
         * 增加本周次数
         */
        public static void increaseRepeatTime(String markKey) {
            OneWeek.increaseRepeatTime(markKey, 1);
        }

        /**
         * 增加本周次数
         */
        public static void increaseRepeatTime(String markKey, int count) {
            // Uses the same pointer-and-counter scheme as getRepeatTime, so either method may be
            // called first. count is added as given, with no range check.
            Context context = BaseApplication.getMyApplicationContext();
            String currentWeek = HostBundleMmkvUtil.get(context, FILE_NAME, markKey, "");
            String saveKey = getRealKey(markKey);
            if (StringUtil.isEmpty(currentWeek)) {

                HostBundleMmkvUtil.save(context, FILE_NAME, markKey, saveKey);
                // A first use or a new week starts the counter at count itself, the same as 0 plus
                // count.
                HostBundleMmkvUtil.save(context, FILE_NAME, saveKey, count);

            } else if (!currentWeek.equals(saveKey)) {

                HostBundleMmkvUtil.remove(context, FILE_NAME, currentWeek);
                HostBundleMmkvUtil.save(context, FILE_NAME, markKey, saveKey);
                HostBundleMmkvUtil.save(context, FILE_NAME, saveKey, count);

            } else {

                HostBundleMmkvUtil.save(context, FILE_NAME, markKey, saveKey);
                // Example: with 2 recorded this week and count 3, the counter becomes 5; in the
                // next week the first increase removes it and starts a new counter at 3.
                int newCount = HostBundleMmkvUtil.get(context, FILE_NAME, saveKey, 0) + count;
                HostBundleMmkvUtil.save(context, FILE_NAME, saveKey, newCount);
            }
        }

        /**
         * Example: on a Wednesday the key is markKey, "_", the packed date of that week's Monday,
         * "_", and the packed date of its Sunday.
         */
        private static String getRealKey(String markKey) {
            return markKey + "_" + getWeakRange();
        }

        /**
         * 获取当前所在一周的范围，周一到周日
         */
        private static String getWeakRange() {
            // 今天
            long now = System.currentTimeMillis();

            // 周几
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(now);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; getDayDuration maps it onto a
            // week that starts on Monday.
            int weakIndex = calendar.get(Calendar.DAY_OF_WEEK);

            Pair<Integer, Integer> durationAround = getDayDuration(weakIndex);
            if (durationAround == null) {
                return "";
            }

            // Steps back and forward whole 24-hour periods from the current instant and packs each
            // end with getDate. On a Wednesday the pair is (2, 4): the start is two days back, a
            // Monday, and the end four days ahead, a Sunday. On a Sunday the pair is (6, 0), so
            // Sunday closes the week that began six days earlier.
            long startTime = now - durationAround.first * EachDay.WHOLE_DAY;
            long endTime = now + durationAround.second * EachDay.WHOLE_DAY;

            return FrequencyUtil.getDate(startTime) + "_" + FrequencyUtil.getDate(endTime);
        }

        /**
         * @param weakIndex 周几，Calendar 中 星期日=1，星期一=2，以此类推
         * @return 当天前后各有几天属于同一周 Pair<Integer,Integer> 代表 <前X天, 后Y天>
         */
        private static Pair<Integer, Integer> getDayDuration(int weakIndex) {
            // Each non-null pair sums to 6, so the span always covers seven days with today inside
            // it.
            switch (weakIndex) {
                case 1: // 周日
                    return new Pair<>(6, 0);
                case 2: // 周一
                    return new Pair<>(0, 6);
                case 3: // 周二
                    return new Pair<>(1, 5);
                case 4: // 周三
                    return new Pair<>(2, 4);
                case 5: // 周四
                    return new Pair<>(3, 3);
                case 6: // 周五
                    return new Pair<>(4, 2);
                case 7: // 周六
                    return new Pair<>(5, 1);
                default:
                    return null;
            }
        }
    }

    /**
     * 只触发一次的频次控制
     */
    public static class OneTime {

        public final static String KEY_FAMILY_MEMBER_ = "KEY_FAMILY_MEMBER_";

        public final static String KEY_FAMILY_VIP_HINT = "KEY_FAMILY_VIP_HINT";

        public final static String KEY_AUTHORITY_FOR_CCB_ = "KEY_AUTHORITY_FOR_CCB_";

        public final static String KEY_ALBUM_PAGE_SHOW_AD_GUIDE_DIALOG = "KEY_ALBUM_PAGE_SHOW_AD_GUIDE_DIALOG_";

        public final static String KEY_ALBUM_PAGE_SHOW_AD_GUIDE_DIALOG_FOR_ACTIVITY = "KEY_ALBUM_PAGE_SHOW_AD_GUIDE_DIALOG_FOR_ACTIVITY_";


        /**
         * 查询某个key是否有弹出过  无则弹一次 有则不弹
         */
        public static boolean check(String eventKey) {
            // Reads the plain int counter with default 0 and is true only while the stored value
            // is 0, so any nonzero value blocks it, not just the 1 written by mark. A null key
            // also gives true, because the query returns its default.
            int result = FrequencyUtil.queryFrequencyByEvent(eventKey, 0);
            if (result == 0) {
                return true;
            }
            return false;
        }


        public static void mark(String eventKey) {
            // Stores 1 under the key, replacing any earlier value; a null key stores nothing.
            FrequencyUtil.markFrequencyOnEvent(eventKey, 1);
        }

        public static boolean checkAndMark(String eventKey) {
            // True only on the first call for a key, and the mark is written in the same call, so
            // the second call returns false. With a null key the write is skipped, so every call
            // returns true.
            int result = FrequencyUtil.queryFrequencyByEvent(eventKey, 0);
            if (result == 0) {
                FrequencyUtil.markFrequencyOnEvent(eventKey, 1);
                return true;
            }
            return false;
        }
    }

    /**
     * 每天的频次控制
     */
    public static class EachDay {
        public final static String KEY_SOUND_PATCH_LISTEN_DURATION_COMPLETE_SIMPLE_HINT =
                "EachDay.KEY_SOUND_PATCH_LISTEN_DURATION_COMPLETE_SIMPLE_HINT";
        public final static String KEY_X_INFO_ZONE_FORBID_FREE_LISTEN =
                "EachDay.KEY_X_INFO_ZONE_FORBID_FREE_LISTEN";
        public final static String KEY_YELLOW_ZONE_FORBID_FREE_LISTEN =
                "EachDay.KEY_YELLOW_ZONE_FORBID_FREE_LISTEN";
        public final static String KEY_X_INFO_ZONE_FREE_LISTEN_SHOW_TIME =
                "EachDay.KEY_X_INFO_ZONE_FREE_LISTEN_SHOW_TIME";
        public final static String KEY_YELLOW_ZONE_FREE_LISTEN_SHOW_TIME =
                "EachDay.KEY_YELLOW_ZONE_FREE_LISTEN_SHOW_TIME";

        public final static String KEY_X_INFO_ZONE_AD_CLOSE_VIP_PURCHASE =
                "EachDay.KEY_X_INFO_ZONE_AD_CLOSE_VIP_PURCHASE";
        public final static String KEY_YELLOW_ZONE_FORBID_CUSTOM_CONTENT =
                "EachDay.KEY_YELLOW_ZONE_FORBID_CUSTOM_CONTENT";

        public final static String KEY_YELLOW_ZONE_CUSTOM_CONTENT_CLOSE_TIME =
                "EachDay.KEY_YELLOW_ZONE_CUSTOM_CONTENT_CLOSE_TIME";

        public final static String KEY_X_INFO_ZONE_SOUND_EFFECT_SWITCH_TIP =
                "EachDay.KEY_X_INFO_ZONE_SOUND_EFFECT_SWITCH_TIP";

        public final static String KEY_X_INFO_ZONE_SURROUND_SOUND_SWITCH_TIP =
                "EachDay.KEY_X_INFO_ZONE_SURROUND_SOUND_SWITCH_TIP";

        public final static String KEY_FAMILY_VIP_BTN_TIP = "KEY_FAMILY_VIP_BTN_TIP";

        public final static String KEY_BUY_AND_PRESENT_NORMAL_URL_TIP = "KEY_BUY_AND_PRESENT_NORMAL_URL_TIP";


        public final static String KEY_UNIVERSAL_PAYMENT_VIP_GUIDE_DIALOG =
                "KEY_UNIVERSAL_PAYMENT_VIP_GUIDE_DIALOG";


        /**
         * Length of a day in milliseconds, 86,400,000; OneWeek also uses it to step across the
         * week.
         */
        private final static long WHOLE_DAY = TimeUnit.DAYS.toMillis(1);
        /**
         * A ConcurrentSkipListSet built without a comparator orders its elements by natural
         * ordering, so each listener added must be Comparable with the others. A listener that
         * compares equal to one already held is not added twice.
         */
        private final static Set<IDateChangeListener> DATE_CHANGE_LISTENERS = new ConcurrentSkipListSet<>();

        public interface IDateChangeListener {
            /**
             * 日期变更回调
             * <p>
             * 比如午夜时候调用一次
             */
            void onDateChanged();
        }

        /**
         * Created on the first addDateChangeListener and registered with the application context;
         * nothing in this class unregisters it.
         */
        private static BroadcastReceiver receiver = null;


        /**
         * 检测当天满足也是true
         * 如果先check再mark 这个也可以用
         */
        public static boolean checkAndSet(String markKey) {
            // Returns true when the key was already marked today and leaves that mark alone;
            // otherwise it marks now and returns false. So the first call of a day returns false
            // and later calls that day return true, the reverse sense of OneTime.checkAndMark.
            if (check(markKey)) {
                return true;
            }
            mark(markKey);
            return false;
        }

        /**
         * 检测当天满足也是true
         */
        public static boolean check(String markKey) {
            // A null key is false; an unmarked key reads as -1, which isSameDay rejects.
            if (markKey == null) {
                return false;
            }
            return isSameDay(HostBundleMmkvUtil.get(BaseApplication.getMyApplicationContext(), FILE_NAME, markKey, -1L));
        }

        // 记录标记时间
        public static void mark(String markKey) {
            if (markKey == null) {
                return;
            }
            // Device wall-clock time, later compared with the device clock in isSameDay.
            HostBundleMmkvUtil.save(BaseApplication.getMyApplicationContext(), FILE_NAME, markKey, System.currentTimeMillis());
        }

        /**
         * Same pointer-and-counter scheme as OneWeek.getRepeatTime, with the date packed by
         * getDate in place of the week span, so the count starts at 0 on the first read of each
         * new local day. A null key gives -1.
         */
        public static int getRepeatTime(String markKey) {
            if (markKey == null) {
                return -1;
            }
            /**
             * 1. 先看记录的日期和今天是否一致,不一致表示这一天从0开始
             * 2. 如果没有记录,这下面就是 第一次的情况
             * 3. 如果日期匹配:  直接返回次数
             */

            Context context = BaseApplication.getMyApplicationContext();
            // Despite its name this holds the last-used day's counter key, not a week.
            String currentWeek = HostBundleMmkvUtil.get(context, FILE_NAME, markKey, "");
            String saveKey = getRealKey(markKey);
            if (StringUtil.isEmpty(currentWeek)) {

                HostBundleMmkvUtil.save(context, FILE_NAME, markKey, saveKey);
                HostBundleMmkvUtil.save(context, FILE_NAME, saveKey, 0);
                return 0;

            } else if (!currentWeek.equals(saveKey)) {

                // Deleting the previous day's counter keeps only one counter per markKey in the
                // file.
                HostBundleMmkvUtil.remove(context, FILE_NAME, currentWeek);
                HostBundleMmkvUtil.save(context, FILE_NAME, markKey, saveKey);
                HostBundleMmkvUtil.save(context, FILE_NAME, saveKey, 0);
                return 0;

            } else {

                HostBundleMmkvUtil.save(context, FILE_NAME, markKey, saveKey);
                return HostBundleMmkvUtil.get(context, FILE_NAME, saveKey, 0);
            }
        }

        /**
         * 增加当天次数
         */
        public static void increaseRepeatTime(String markKey) {
            EachDay.increaseRepeatTime(markKey, 1);
        }

        /**
         * 增加当天次数
         */
        public static void increaseRepeatTime(String markKey, int count) {
            // Zero or negative counts change nothing, not even the stored pointer.
            if (count <= 0) {
                return;
            }
            Context context = BaseApplication.getMyApplicationContext();
            String recordDay = HostBundleMmkvUtil.get(context, FILE_NAME, markKey, "");
            String saveKey = getRealKey(markKey);
            if (StringUtil.isEmpty(recordDay)) {

                HostBundleMmkvUtil.save(context, FILE_NAME, markKey, saveKey);
                HostBundleMmkvUtil.save(context, FILE_NAME, saveKey, count);

            } else if (!recordDay.equals(saveKey)) {

                HostBundleMmkvUtil.remove(context, FILE_NAME, recordDay);
                HostBundleMmkvUtil.save(context, FILE_NAME, markKey, saveKey);
                HostBundleMmkvUtil.save(context, FILE_NAME, saveKey, count);

            } else {

                HostBundleMmkvUtil.save(context, FILE_NAME, markKey, saveKey);
                // Example: with 2 recorded today and count 1 the counter becomes 3; on the next
                // day the first increase removes it and starts a new counter at 1.
                int newCount = HostBundleMmkvUtil.get(context, FILE_NAME, saveKey, 0) + count;
                HostBundleMmkvUtil.save(context, FILE_NAME, saveKey, newCount);
            }
        }

        private static String getRealKey(String markKey) {
            // The key is markKey, "_", and the packed local date from getDate, so it changes at
            // local midnight.
            return markKey + "_" + getDate(System.currentTimeMillis());
        }

        /**
         * 判断左侧时间戳是否是当天的
         */
        public static boolean isSameDay(long startTime) {
            // Negative stamps, such as the -1 of an unset mark, are never today.
            if (0 > startTime) {
                return false;
            }
            long now = System.currentTimeMillis();
            return isSameDay(now, startTime);
        }

        /**
         * 判断两个时间戳是否在同一天
         */
        public static boolean isSameDay(long date1, long date2) {
            if (0 > date1 || 0 > date2) {
                return false;
            }
            //确保差距不超过一天 判断是否为同一天的条件之一
            if (date2 > date1 + WHOLE_DAY) {
                return false;
            }
            // Passing both window checks only means the stamps lie within 24 hours of each other,
            // which can still straddle midnight, so the calendar fields decide.
            if (date2 < date1 - WHOLE_DAY) {
                return false;
            }
            // 简单从时间戳判断不准确
            final Calendar calendar = Calendar.getInstance();
            // Fields are read in the device's default time zone: 23:30 and 00:10 the next morning
            // are 40 minutes apart but differ in DAY_OF_MONTH, so the result is false.
            calendar.setTimeInMillis(date1);
            final int mDay = calendar.get(Calendar.DAY_OF_MONTH);
            final int mMonth = calendar.get(Calendar.MONTH);
            final int mYear = calendar.get(Calendar.YEAR);
            calendar.setTimeInMillis(date2);
            if (calendar.get(Calendar.DAY_OF_MONTH) != mDay) {
                return false;
            }
            if (calendar.get(Calendar.MONTH) != mMonth) {
                return false;
            }
            if (calendar.get(Calendar.YEAR) != mYear) {
                return false;
            }
            return true;
        }

        public static void addDateChangeListener(IDateChangeListener listener) {
            // A null listener is ignored. The receiver is set up before the listener is added so
            // the next date broadcast can reach it.
            if (listener == null) {
                return;
            }
            initDateChangeReceiver();
            DATE_CHANGE_LISTENERS.add(listener);
        }

        public static void removeDateChangeListener(IDateChangeListener listener) {
            if (listener == null) {
                return;
            }
            // The receiver stays registered even when the set becomes empty; a broadcast then
            // simply finds no listeners.
            DATE_CHANGE_LISTENERS.remove(listener);
        }

        private static void initDateChangeReceiver() {
            // Built only while still null, so repeated adds register a single receiver.
            if (receiver == null) {
                receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (DATE_CHANGE_LISTENERS != null) {
                            // The concurrent set's iterator is weakly consistent, so a listener
                            // may add or remove listeners inside onDateChanged without a
                            // ConcurrentModificationException.
                            Iterator<IDateChangeListener> iterator = DATE_CHANGE_LISTENERS.iterator();
                            while (iterator.hasNext()) {
                                IDateChangeListener next = iterator.next();
                                if (next == null) {
                                    continue;
                                }
                                next.onDateChanged();
                            }
                        }
                    }
                };
                IntentFilter filter = new IntentFilter();
                // The system sends ACTION_DATE_CHANGED when the date changes, such as at midnight;
                // registering without a handler delivers onReceive on the main thread.
                filter.addAction(Intent.ACTION_DATE_CHANGED);
                BaseApplication.getMyApplicationContext().registerReceiver(receiver, filter);
            }
        }

    }

    /**
     * 每天的频次控制，使用网络时间
     */
    public static class EachDayWithNetTime {
        public final static String KEY_UN_LOGIN_WATCH_AD_TO_UNLOCK_RECORD =
                "EachDayWithNetTime.KEY_UN_LOGIN_WATCH_AD_TO_UNLOCK_RECORD";


        /**
         * Same day length as EachDay.WHOLE_DAY, used only by this class's isSameDay.
         */
        private final static long WHOLE_DAY = TimeUnit.DAYS.toMillis(1);

        /**
         * 检测当天满足也是true
         * 如果先check再mark 这个也可以用
         */
        public static boolean checkAndSet(String markKey) {
            // Same sense as EachDay.checkAndSet: false on the first call of a day, then true.
            if (check(markKey)) {
                return true;
            }
            mark(markKey);
            return false;
        }

        /**
         * 检测当天满足也是true
         */
        public static boolean check(String markKey) {
            if (markKey == null) {
                return false;
            }
            return isSameDay(HostBundleMmkvUtil.get(BaseApplication.getMyApplicationContext(), FILE_NAME, markKey, -1L));
        }

        // 记录时间
        public static void mark(String markKey) {
            if (markKey == null) {
                return;
            }
            // Stores TimeService time, and isSameDay reads the same source, so the mark and the
            // check compare readings of one clock rather than mixing it with
            // System.currentTimeMillis.
            HostBundleMmkvUtil.save(BaseApplication.getMyApplicationContext(), FILE_NAME, markKey, TimeService.currentTimeMillis());
        }

        public static void unMark(String markKey) {
            if (markKey == null) {
                return;
            }
            // Removing the key makes check read -1 and return false, so the next checkAndSet marks
            // again.
            HostBundleMmkvUtil.remove(BaseApplication.getMyApplicationContext(), FILE_NAME, markKey);
        }

        /**
         * 判断左侧时间戳是否是当天的
         */
        public static boolean isSameDay(long startTime) {
            if (0 > startTime) {
                return false;
            }
            // Only the current instant comes from TimeService; the calendar fields below are still
            // taken in the device's default time zone.
            long now = TimeService.currentTimeMillis();
            return isSameDay(now, startTime);
        }

        /**
         * 判断两个时间戳是否在同一天
         */
        public static boolean isSameDay(long date1, long date2) {
            // Same logic as EachDay.isSameDay: a 24-hour window first, then the day, month and
            // year fields must match.
            if (0 > date1 || 0 > date2) {
                return false;
            }
            //确保差距不超过一天 判断是否为同一天的条件之一
            if (date2 > date1 + WHOLE_DAY) {
                return false;
            }
            if (date2 < date1 - WHOLE_DAY) {
                return false;
            }
            // 简单从时间戳判断不准确
            final Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(date1);
            final int mDay = calendar.get(Calendar.DAY_OF_MONTH);
            final int mMonth = calendar.get(Calendar.MONTH);
            final int mYear = calendar.get(Calendar.YEAR);
            calendar.setTimeInMillis(date2);
            if (calendar.get(Calendar.DAY_OF_MONTH) != mDay) {
                return false;
            }
            if (calendar.get(Calendar.MONTH) != mMonth) {
                return false;
            }
            if (calendar.get(Calendar.YEAR) != mYear) {
                return false;
            }
            return true;
        }
    }

}
