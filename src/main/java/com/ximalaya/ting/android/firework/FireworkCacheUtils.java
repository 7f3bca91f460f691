/*
 * Stores firework state in one private SharedPreferences file: the main firework data, event
 * firework data, a debug flag, JSON-encoded start info, and per-page first-access tracking.
 * getFromCache also moves data from an older file store into preferences the first time it finds
 * none there. onFirstAccessLimitPageShow must run on each page show for isFirstAccessToday to
 * reflect it, since the latter only reads the flag the former writes.
 */
package com.ximalaya.ting.android.firework;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.firework.db.DBConnector;
import com.ximalaya.ting.android.timeutil.TimeService;

import java.util.Calendar;
import java.util.Map;

public class FireworkCacheUtils {

    public static final String KEY_FIREWORK_DATA = "firework_data_content";
    public static final String KEY_EVENT_FIREWORK_DATA = "event_firework";

    public static final String FIREWORK_CACHE_FILE = "firework_cache.cache";
    public static final String KEY_IS_FIREWORK_DEBUG = "is_debug";

    public static final String KEY_FIREWORK_EARN_START_INFO = "earn_start_info";
    public static final String KEY_FIREWORK_EARN_PLAY_START_INFO = "earn_play_start";
    /**
     * Both first-access keys are format templates; the %s is filled with the page content type, so
     * each page has its own pair of entries.
     */
    public static final String KEY_IS_FIRST_ACCESS_TODAY = "is_first_access_today_%s";
    public static final String KEY_FIRST_ACCESS_LIMIT_PAGE_SHOW_TIME = "first_access_limit_show_time_%s";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FIREWORK_CACHE_FILE, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when neither store has data; after a successful migration the old file is
     * deleted, so later calls read from preferences only.
     */
    public static String getFromCache(Context context) {
        String result = getSp(context).getString(KEY_FIREWORK_DATA, null);
        //从老的文件存储读取
        if (result == null) {
            result = Util.getConfigFromFile(FIREWORK_CACHE_FILE);
            if (result != null) {
                saveToCache(context, result);
                Util.deleteCacheFile(FIREWORK_CACHE_FILE);
            }
        }
        return result;
    }

    /**
     * apply() writes to disk in the background; failures are printed, not thrown.
     */
    public static void saveToCache(Context context, String firework) {
        try {
            SharedPreferences.Editor editor = getSp(context).edit();
            editor.putString(KEY_FIREWORK_DATA, firework);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (FireworkDebugger.isDebug()) {
            FireworkDebugger.logStackTrace("fireworkCache >>> saveToCache  >>> " + firework);
        }
    }

    /**
     * Clears the main and event data, the old cache file and all database rows, but keeps the
     * debug flag, start info and first-access entries.
     */
    public static void clearFireworkCache(Context context) {
        SharedPreferences.Editor editor = getSp(context).edit();
        editor.remove(KEY_FIREWORK_DATA);
        editor.remove(KEY_EVENT_FIREWORK_DATA);
        editor.apply();
        Util.deleteCacheFile(FIREWORK_CACHE_FILE);
        DBConnector.getInstance(context).deleteAllData();
    }


    public static void saveDebugLabel(Context context, boolean isDebug) {
        try {
            SharedPreferences.Editor editor = getSp(context).edit();
            editor.putBoolean(KEY_IS_FIREWORK_DEBUG, isDebug);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean getDebugFromCache(Context context) {
        try {
            return getSp(context).getBoolean(FireworkCacheUtils.KEY_IS_FIREWORK_DEBUG, false);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * The map is stored as Gson JSON under the caller's key; getStartEarnInfo returns the raw JSON
     * saved under KEY_FIREWORK_EARN_START_INFO.
     */
    public static void saveStartInfo(Context context, String key, Map<String, String> info) {
        String infoStrings = new Gson().toJson(info);
        try {
            SharedPreferences.Editor editor = getSp(context).edit();
            editor.putString(key, infoStrings);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getStartEarnInfo(Context context) {
        return getSp(context).getString(KEY_FIREWORK_EARN_START_INFO, null);
    }


    public static String getEventFireworkData(Context context) {
        return getSp(context).getString(KEY_EVENT_FIREWORK_DATA, null);
    }

    public static void saveEventFireworkData(Context context, String result) {
        getSp(context).edit().putString(KEY_EVENT_FIREWORK_DATA, result).apply();
    }

    /**
     * Removes the entry whose key equals the given string exactly, not the formatted first-access
     * keys.
     */
    public static void remove(Context context, String pageContentType) {
        getSp(context).edit().remove(pageContentType).apply();
    }

    /**
     * 记录页面的展示时间，并据此判断是否为当天首次访问
     */
    public static void onFirstAccessLimitPageShow(Context context, String pageContentType) {
        if (TextUtils.isEmpty(pageContentType)) {
            return;
        }
        SharedPreferences sp = getSp(context);
        // A missing or unparsable previous time leaves this true.
        boolean isFirstAccessToday = true;
        String prevTimeStr = sp.getString(String.format(KEY_FIRST_ACCESS_LIMIT_PAGE_SHOW_TIME, pageContentType), null);

        long currentTime = TimeService.currentTimeMillis();

        if (prevTimeStr != null) {
            try {
                long prevTime = Long.parseLong(prevTimeStr);
                // Over 24 hours apart always counts as a new day; within 24 hours the day of month
                // decides, e.g. a previous show on the 5th at 23:50 and a current show on the 6th
                // at 00:10 are 20 minutes apart but on different days, so the result is true.
                if (currentTime - prevTime < 24 * 60 * 60 * 1000L) {
                    //日期比较，以日历为单位
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(currentTime);
                    int dayOfMonthCurrent = calendar.get(Calendar.DAY_OF_MONTH);
                    calendar.setTimeInMillis(prevTime);
                    int dayOfMonthPrev = calendar.get(Calendar.DAY_OF_MONTH);
                    isFirstAccessToday = dayOfMonthCurrent != dayOfMonthPrev;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The current time is always stored, so the next check compares against this show rather
        // than the first show of the day.
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(String.format(KEY_FIRST_ACCESS_LIMIT_PAGE_SHOW_TIME, pageContentType)
                , String.valueOf(currentTime));
        editor.putBoolean(String.format(KEY_IS_FIRST_ACCESS_TODAY, pageContentType), isFirstAccessToday);

        // commit() writes synchronously and returns only after the write finishes.
        editor.commit();
    }


    /**
     * pageKey must be the same string passed as pageContentType when the show was recorded; a page
     * never recorded counts as first access.
     */
    public static boolean isFirstAccessToday(Context context, String pageKey) {
        SharedPreferences sp = getSp(context);
        return sp.getBoolean(String.format(KEY_IS_FIRST_ACCESS_TODAY, pageKey),
                // 没有缓存默认首次访问
                true);
    }
}
