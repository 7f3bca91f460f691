/*
 * Counts how many distinct calendar days each page has been visited, keeping a per-page day
 * counter and last-visit time in SharedPreferences. visit raises the counter when the stored last
 * time falls on a different date from now and then stores the current time, getVisitedDays reads
 * the counter, and isAnotherDay does the date comparison.
 */
package com.ximalaya.ting.android.host.util;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.Calendar;
import java.util.Date;

public class VisitUtil {
    private static final String KEY_DAY_PREFIX = "key_visit_day_";
    private static final String KEY_PREFIX = "key_visit_last_time_";

    /**
     * @param path 页面标识，用作存储key
     */
    public static void visit(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        // 获取上次访问时间，与当前时间比较是否进入了新的一天
        String timeKey = KEY_PREFIX + path.toLowerCase();
        long lastVisitTime = SharedPreferencesUtil.getInstance(BaseApplication.getMyApplicationContext()).getLong(timeKey);
        // Example: a last visit at 23:50 and this call at 00:10 the next day counts as a new day;
        // a second call later that same day does not.
        if (isAnotherDay(lastVisitTime)) {   // 新一天首次进入页面
            String dayKey = KEY_DAY_PREFIX + path.toLowerCase();
            int visitDays = SharedPreferencesUtil.getInstance(BaseApplication.getMyApplicationContext()).getInt(dayKey, 0) + 1;
            SharedPreferencesUtil.getInstance(BaseApplication.getMyApplicationContext()).saveInt(dayKey, visitDays);

            Logger.i("VisitUtil", "页面[" + path + "]进入天数为：" + visitDays);
        }

        // 保存本次访问时间
        SharedPreferencesUtil.getInstance(BaseApplication.getMyApplicationContext()).saveLong(timeKey, System.currentTimeMillis());
    }

    public static int getVisitedDays(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }

        String dayKey = KEY_DAY_PREFIX + path.toLowerCase();
        int visitDays = SharedPreferencesUtil.getInstance(BaseApplication.getMyApplicationContext()).getInt(dayKey, 0);

        Logger.i("VisitUtil", "页面[" + path + "]已访问天数：" + visitDays);
        return visitDays;
    }

    /**
     * 与当前时间比较，是否进入了新的自然天（自然天：0点-24点为一天）
     */
    public static boolean isAnotherDay(long lastTime) {
        // A last time of 0 is treated as a new day, so such a visit is counted.
        if (lastTime == 0) {
            return true;
        }

        // Compares year, month and day of month in the default time zone; any difference returns
        // true, including a stored time on a later date than now.
        Calendar current = Calendar.getInstance();
        Calendar lastTimeCalendar = Calendar.getInstance();
        lastTimeCalendar.setTime(new Date(lastTime));
        if (current.get(Calendar.YEAR) != lastTimeCalendar.get(Calendar.YEAR)) {
            return true;
        }

        if (current.get(Calendar.MONTH) != lastTimeCalendar.get(Calendar.MONTH)) {
            return true;
        }

        if (current.get(Calendar.DATE) != lastTimeCalendar.get(Calendar.DATE)) {
            return true;
        }

        return false;
    }
}
