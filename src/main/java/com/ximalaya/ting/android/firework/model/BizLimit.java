package com.ximalaya.ting.android.firework.model;

import android.text.TextUtils;

import java.util.List;

/**
 * Frequency limit shared by all plans of one business (bizId): at most limitCount shows a day,
 * at least intervalMilliSeconds apart.
 */
public class BizLimit extends Model {
    private static boolean changed;
    private static long date = todayOriginTime;

    public long bizId;
    public String name;
    public int limitCount;
    public long intervalMilliSeconds;

    private int showCount;
    private long lastShowTime;
    /** "day origin:count", so a restored count is only used on its own day. */
    private String dayCount;

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        changed = true;
        this.showCount = showCount;
        dayCount = date + ":" + showCount;
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    public void setLastShowTime(long lastShowTime) {
        changed = true;
        this.lastShowTime = lastShowTime;
    }

    /** Takes the server's settings; the local show count and time stay. */
    public void update(BizLimit other) {
        if (other == null) return;
        name = other.name;
        limitCount = other.limitCount;
        intervalMilliSeconds = other.intervalMilliSeconds;
    }

    @Override
    public boolean inLimit(long accessTime) {
        if (lastShowTime > 0 && lastShowTime + intervalMilliSeconds > accessTime) {
            return false;
        }
        if (limitCount < 0) {
            return true;
        }
        boolean newDay = accessTime >= date + FireworkData.ONE_DAY;
        if (newDay) {
            date = getOneDayOriginTime();
        }
        if (newDay || (dayCount != null && !dayCount.startsWith(date + ":"))) {
            setShowCount(0);
        }
        return showCount < limitCount;
    }

    /** Restores each limit's count of today from its stored day count; other days give 0. */
    public static synchronized void initDayShowCount(List<BizLimit> limits) {
        if (limits == null) return;
        for (BizLimit l : limits) {
            int count = 0;
            if (!TextUtils.isEmpty(l.dayCount)) {
                String[] parts = l.dayCount.split(":");
                if (parts.length == 2) {
                    try {
                        if (Long.parseLong(parts[0]) == date) {
                            count = Integer.parseInt(parts[1]);
                        }
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
            l.showCount = count;
            l.dayCount = date + ":" + count;
        }
    }

    public static boolean isChanged() {
        return changed;
    }

    public static void setChanged(boolean changed) {
        BizLimit.changed = changed;
    }
}
