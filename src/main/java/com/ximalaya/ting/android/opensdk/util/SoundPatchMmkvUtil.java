/*
 * Keeps per-day ad play counters, an on/off switch and a parameter string for the follow-ad
 * feature in one MMKV store named by SOUND_PATCH_MMKV_N, which getInstance and initeMMKV open.
 * Each day's counter is stored under a key made of its prefix plus a day number from Util. A
 * separate pointer key remembers which day key is current, and comparing the two detects a new
 * day, when the old entry is dropped and counting restarts. Every public method returns a fallback
 * value or does nothing when the context is null or no store is obtained.
 */
package com.ximalaya.ting.android.opensdk.util;

import android.content.Context;
import android.util.Log;

import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public class SoundPatchMmkvUtil {

    /**
     * 无效
     */
    public static final int INVALID_TIMES = -100;

    private static final String TAG = "SoundPatchMmkvUtil";
    /**
     * 记录 app 广告当天的播放次数
     */
    private static final String PREFIX_AD_TIMES_RECORD_DATE = "PREFIX_AD_TIMES_RECORD_DATE_";
    /**
     * Holds the full day key now in use for the chapter ad counter, so that key can be found and
     * removed once the day changes; KEY_FOLLOW_AD_SOUND_PATCH_TIMES_RECORD_DATE plays the same
     * role for the follow-ad counter.
     */
    private static final String KEY_AD_TIMES_RECORD_DATE = "KEY_AD_TIMES_RECORD_DATE";
    private static final String SOUND_PATCH_MMKV_N = "SOUND_PATCH_MMKV_N";
    private static final String KEY_SWITCH_OF_FOLLOW_AD_FUNCTION_ENABLE = "KEY_SWITCH_OF_FOLLOW_AD_FUNCTION_ENABLE";
    private static final String KEY_FOLLOW_AD_SOUND_PATCH_TIMES_RECORD_DATE = "KEY_FOLLOW_AD_SOUND_PATCH_TIMES_RECORD_DATE";
    private static final String PREFIX_FOLLOW_AD_SOUND_PATCH_TIMES_RECORD_DATE = "PREFIX_FOLLOW_AD_SOUND_PATCH_TIMES_RECORD_DATE_";
    /**
     * 保存追加广告控制参数
     */
    private static final String KEY_FOLLOW_AD_FUNCTION_PARAM = "KEY_FOLLOW_AD_FUNCTION_PARAM";

    /**
     * 记录需要使用MMKV的sp文件名
     */
    private static final Set<String> MMKV_FILE_REGISTER = new HashSet<>();

    static {
        // Only names registered here can be opened by initeMMKV; any other name yields null.
        MMKV_FILE_REGISTER.add(SOUND_PATCH_MMKV_N);
    }

    /**
     * 记录章节广告当天的播放次数+1
     * @param context
     * @return INVALID_TIMES 表示无 context 无效， 否则则返回计算后的值
     */
    public static int increaseAdPlayTimes(Context context) {
        if (context == null) {
            return INVALID_TIMES;
        }
        MMKVUtil mmkvUtil = getInstance(context);
        if (mmkvUtil == null) {
            return INVALID_TIMES;
        }
        // On a day that Util encodes as N, the key is the prefix followed by N; on the next day N
        // differs, so the key no longer matches the stored pointer.
        String curDateKey = PREFIX_AD_TIMES_RECORD_DATE + Util.getCurrentFormatDateTime();
        String curKey = mmkvUtil.getString(KEY_AD_TIMES_RECORD_DATE, null);
        int times;
        // Same day as the last recorded play: read the count (0 if missing), add one and write it
        // back.
        if (curDateKey.equals(curKey)) {
            times = mmkvUtil.getInt(curDateKey, 0);
            times++;
            mmkvUtil.saveInt(curDateKey, times);
        } else {
            // New day or first use: drop the old day's entry, point the pointer at today's key and
            // start today's count at 1, so only one day's counter is kept.
            mmkvUtil.removeByKey(curKey);
            mmkvUtil.saveString(KEY_AD_TIMES_RECORD_DATE, curDateKey);
            mmkvUtil.saveInt(curDateKey, 1);
            times = 1;
        }
        return times;
    }

    /**
     * 获取章节广告播放次数
     * @param context
     * @return INVALID_TIMES 表示无 context 无效， 否则则返回计算后的值
     */
    public static int getAdPlayTimes(Context context) {
        int playTimes = INVALID_TIMES;
        if (context == null) {
            return playTimes;
        }
        MMKVUtil mmkvUtil = getInstance(context);
        if (mmkvUtil == null) {
            return playTimes;
        }
        String curDateKey = PREFIX_AD_TIMES_RECORD_DATE + Util.getCurrentFormatDateTime();
        String curKey = mmkvUtil.getString(KEY_AD_TIMES_RECORD_DATE, null);
        if (curDateKey.equals(curKey)) {
            playTimes = mmkvUtil.getInt(curDateKey, 0);
        } else {
            // Removes the stale day entry without updating the pointer or writing a count, so it
            // reports 0 until increaseAdPlayTimes records the day's first play.
            mmkvUtil.removeByKey(curKey);
            playTimes = 0;
        }
        return playTimes;
    }

    /**
     * 设置追加广告功能总开关
     * @param context
     * @param enable
     */
    public static void setSwitchOfFollowAdFunctionEnable(Context context, boolean enable) {
        if (context == null) {
            return;
        }
        MMKVUtil mmkvUtil = getInstance(context);
        if (mmkvUtil == null) {
            return;
        }
        mmkvUtil.saveBoolean(KEY_SWITCH_OF_FOLLOW_AD_FUNCTION_ENABLE, enable);
    }

    /**
     * 追加广告总开关是否打开
     * @param context
     */
    public static boolean isSwitchOfFollowAdFunctionEnable(Context context) {
        if (context == null) {
            return false;
        }
        MMKVUtil mmkvUtil = getInstance(context);
        if (mmkvUtil == null) {
            return false;
        }
        // Defaults to false when the switch has never been set.
        return mmkvUtil.getBoolean(KEY_SWITCH_OF_FOLLOW_AD_FUNCTION_ENABLE, false);
    }

    /**
     * 记录追加广告出现过多少次
     */
    public static void increaseFollowAdSoundPatchTimes(Context context){
        if (context == null) {
            return;
        }
        MMKVUtil mmkvUtil = getInstance(context);
        if (mmkvUtil == null) {
            return;
        }
        // Same rolling-day counter as increaseAdPlayTimes, but under its own pointer and prefix,
        // and the new count is not returned.
        String curDateKey = PREFIX_FOLLOW_AD_SOUND_PATCH_TIMES_RECORD_DATE + Util.getCurrentFormatDateTime();
        String curKey = mmkvUtil.getString(KEY_FOLLOW_AD_SOUND_PATCH_TIMES_RECORD_DATE, null);
        int times;
        if (curDateKey.equals(curKey)) {
            times = mmkvUtil.getInt(curDateKey, 0);
            times++;
            mmkvUtil.saveInt(curDateKey, times);
        } else {
            mmkvUtil.removeByKey(curKey);
            mmkvUtil.saveString(KEY_FOLLOW_AD_SOUND_PATCH_TIMES_RECORD_DATE, curDateKey);
            mmkvUtil.saveInt(curDateKey, 1);
        }
    }

    /**
     * 获取追加广告播放过多少次
     */
    public static int getFollowAdSoundPatchTimes(Context context){
        // Falls back to Integer.MAX_VALUE rather than INVALID_TIMES when no context or store is
        // available, so the result is at least as large as any real count.
        int playTimes = Integer.MAX_VALUE;
        if (context == null) {
            return playTimes;
        }
        MMKVUtil mmkvUtil = getInstance(context);
        if (mmkvUtil == null) {
            return playTimes;
        }
        String curDateKey = PREFIX_FOLLOW_AD_SOUND_PATCH_TIMES_RECORD_DATE + Util.getCurrentFormatDateTime();
        String curKey = mmkvUtil.getString(KEY_FOLLOW_AD_SOUND_PATCH_TIMES_RECORD_DATE, null);
        if (curDateKey.equals(curKey)) {
            playTimes = mmkvUtil.getInt(curDateKey, 0);
        } else {
            // As in getAdPlayTimes, the stale entry is removed but the pointer is left for
            // increaseFollowAdSoundPatchTimes to reset.
            mmkvUtil.removeByKey(curKey);
            playTimes = 0;
        }
        return playTimes;
    }

    public static void saveFollowAdFunctionParam(Context context, String followAdFunctionParamStr) {
        if (context == null) {
            return;
        }
        MMKVUtil mmkvUtil = getInstance(context);
        if (mmkvUtil == null) {
            return;
        }
        // A null string clears the saved parameter instead of storing it, so
        // getFollowAdFunctionParam returns null again afterwards.
        if (followAdFunctionParamStr == null) {
            mmkvUtil.removeByKey(KEY_FOLLOW_AD_FUNCTION_PARAM);
        } else {
            mmkvUtil.saveString(KEY_FOLLOW_AD_FUNCTION_PARAM, followAdFunctionParamStr);
        }
    }

    public static String getFollowAdFunctionParam(Context context) {
        if (context == null) {
            return null;
        }
        MMKVUtil mmkvUtil = getInstance(context);
        if (mmkvUtil == null) {
            return null;
        }
        // Null when nothing has been saved or the value was cleared.
        return mmkvUtil.getString(KEY_FOLLOW_AD_FUNCTION_PARAM, null);
    }

    /**
     * 获取存储广告的私有实例
     */
    private static MMKVUtil getInstance(Context context) {
        // Always asks for the unencrypted store named SOUND_PATCH_MMKV_N, which the static block
        // registers, so the registry check in initeMMKV passes.
        return initeMMKV(context, SOUND_PATCH_MMKV_N, false);
    }

    private static MMKVUtil initeMMKV(Context context, String mmkvName, boolean isEncryption) {
        // Rejects null names and names not in MMKV_FILE_REGISTER before touching MMKV.
        if (mmkvName == null || !MMKV_FILE_REGISTER.contains(mmkvName)) {
            return null;
        }
        if (context != null) {
            // MMKVUtil.initialize runs on every lookup, before the named instance is fetched; the
            // flag picks the encrypted or the plain instance.
            MMKVUtil.initialize(context);
            return isEncryption ? MMKVUtil.getEncryptedInstance(mmkvName) : MMKVUtil.getInstance(mmkvName);
        }
        Log.e(TAG, "Method: initeMMKV, Parameter is null");
        return null;
    }

    /**
     * Turns the current moment into one int per calendar day, using the default Calendar and so
     * the device's local time zone.
     */
    private static class Util {
        /**
         * 获取当前日期数值：年 * 10000 + 月(从0开始) * 100 + 日
         */
        public static int getCurrentFormatDateTime() {
            long currentTimeMillis = System.currentTimeMillis();
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(currentTimeMillis);
            // Calendar.MONTH runs from 0 to 11 and days stay below 100, so month*100 plus day is
            // at most 1131 and stays under the year's 10000 step; each day maps to a distinct int,
            // e.g. month index 3 and day 7 add 307.
            int date = cal.get(Calendar.YEAR) * 10000;
            date += cal.get(Calendar.MONTH) * 100;
            date += cal.get(Calendar.DAY_OF_MONTH);
            return date;
        }
    }
}
