/*
 * Holds one placement's frequency-control settings and its daily show counter, and decides in
 * inLimit whether a popup may show at a given time. Settings arrive through update, while
 * showCount and lastShowTime change through their setters, which also raise the class-wide changed
 * flag. The day window is the static date shared by every instance, and each dayCount string
 * stores "<date>:<showCount>" so that a count from an older day can be found and zeroed.
 * initDayShowCount brings loaded counts in line with the current date.
 */
package com.ximalaya.ting.android.firework.model;

import android.text.TextUtils;

import com.ximalaya.ting.android.firework.FireworkApi;
import com.ximalaya.ting.android.firework.FireworkDebugger;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Location extends Model {

    /**
     * Shared by all instances and set by both setters, it stays true until setChanged(false), so
     * it reports that some location's counters moved since the last reset.
     */
    private static boolean changed;

    public int locationId;
    public int limitCount;
    public long intervalMilliSeconds;
    public List<Integer> planIds = new ArrayList<>();

    public String name;
    /**
     * Start of the current counting day, shared by every location; inLimit replaces it once access
     * time passes one day plus a random margin beyond it.
     */
    private static long date = getOneDayOriginTime();

    private static final int LOCATION_TYPE_PAGE = 0;
    private static final int LOCATION_TYPE_CLICK = 1;
    private static final int LOCATION_TYPE_LOGIC = 2;
    private int locationType;
    public String value;

    public boolean isLogicEventLocation() {
        return locationType == LOCATION_TYPE_LOGIC;
    }

    public boolean isClickEventLocation() {
        return locationType == LOCATION_TYPE_CLICK;
    }

    public boolean isPageLocation() {
        return locationType == LOCATION_TYPE_PAGE;
    }

    public boolean isIgnoreGlobalFrequence() {
        return ignoreGlobalFrequence;
    }

    public boolean ignoreGlobalFrequence;

    public boolean hasFirstAccessLimit;

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        changed = true;
        this.showCount = showCount;
        // Keeps dayCount as "<date>:<count>", e.g. date 1000 and count 3 give "1000:3", so later
        // checks can tell which day the count belongs to.
        dayCount = date + ":" + showCount;
    }

    private int showCount;
    private long lastShowTime;

    private String dayCount;

    public long getLastShowTime() {
        return lastShowTime;
    }

    public void setLastShowTime(long lastShowTime) {
        changed = true;
        this.lastShowTime = lastShowTime;

    }

    /**
     * Copies configuration but keeps this instance's showCount, lastShowTime, dayCount,
     * locationType and value; planIds takes the other object's list reference.
     */
    public void update(Location location) {
        if (location == null) return;
        intervalMilliSeconds = location.intervalMilliSeconds;
        name = location.name;
        if (FireworkDebugger.isDebug()) {
            FireworkDebugger.e("位置频控数据更新 update, name: " +
                    name + ", old: " + this.limitCount + ", new: " + location.limitCount);
        }
        limitCount = location.limitCount;
        planIds = location.planIds;
        if (planIds == null) planIds = new ArrayList<>();

        locationId = location.locationId;

        ignoreGlobalFrequence = location.ignoreGlobalFrequence;
        hasFirstAccessLimit = location.hasFirstAccessLimit;
    }

    public long getIntervalMilliSeconds() {
        return intervalMilliSeconds;
    }

    public int getLocationId() {
        return locationId;
    }

    public static synchronized void initDayShowCount(List<Location> locationList) {
        if (locationList == null || locationList.size() <= 0) {
            return;
        }
        // showCount is restored only when dayCount's day part equals date; empty, malformed or
        // unparsable text, or another day, gives 0. With date 1000, "1000:3" gives 3, while
        // "900:3" and "abc" give 0.
        for (Location l : locationList) {
            if (TextUtils.isEmpty(l.dayCount)) {
                l.showCount = 0;
            } else {
                String[] ss = l.dayCount.split(":");
                if (ss.length != 2) {
                    l.showCount = 0;
                } else {
                    try {
                        long recordDate = Long.valueOf(ss[0]);
                        if (recordDate != date) {
                            l.showCount = 0;
                        } else {
                            l.showCount = Integer.valueOf(ss[1]);
                        }
                    } catch (Exception e) {
                        l.showCount = 0;
                    }
                }
            }
            l.dayCount = date + ":" + l.showCount;
        }
    }

    public static boolean isChanged() {
        return changed;
    }

    public static void setChanged(boolean changed) {
        Location.changed = changed;
    }

    // 频控检测
    @Override
    public boolean inLimit(long accessTime) {
        if (FireworkDebugger.isDebug()) {
            FireworkDebugger.logStackTrace("位置频控 >>> lastShowTime " + getLastShowTime() + ", currTime: " + accessTime);
            FireworkDebugger.log("位置频控 >>> limitCount " + limitCount + ", showCount: " + showCount);
        }
        // With lastShowTime 1000, interval 500 and accessTime 1400, 1500 > 1400, so the show is
        // refused; a lastShowTime of 0 skips this gap check.
        if (getLastShowTime() > 0 && getLastShowTime() + intervalMilliSeconds > accessTime) {
            FireworkApi.getInstance().stepLog("f_location", null, null,
                    null, null, null, false, "14", "page interval limit: curr: " + accessTime + " last: " + getLastShowTime(), this);
            return false;
        }
        // A negative limitCount means no daily cap, so rollover and count checks are skipped.
        if (limitCount < 0) {
            return true;
        }
        long todayStartTime = date;
        // Rollover waits past day end by a random 3 to 10 minutes. date is shared, so every
        // location moves to the new day; any other location resets its count when its dayCount
        // shows an older day.
        if (accessTime > todayStartTime + 24 * 3600000 + getRandomTime()) {
            date = getOneDayOriginTime();
            setShowCount(0);
            return true;
        }
        // Another location may already have advanced date, so a dayCount tagged with an older day
        // restarts at 0.
        if (!TextUtils.isEmpty(dayCount) && !dayCount.startsWith(date + ":")) {
            setShowCount(0);
        }
        // Times before the day start or past its end are refused; this includes the gap between
        // day end and the random rollover margin above.
        if (accessTime < todayStartTime || accessTime > todayStartTime + 24 * 3600000) {
            FireworkApi.getInstance().stepLog("f_location", null, null,
                    null, null, null, false, "14", "time error : curr: " + accessTime + " this day: " + date, this);
            return false;
        }
        // With limitCount 2, a showCount of 2 refuses the show; a limitCount of 0 refuses every
        // show.
        if (showCount >= limitCount) {
            FireworkApi.getInstance().stepLog("f_location", null, null,
                    null, null, null, false, "14", "page count limit: show: " + showCount, this);
            return false;
        }
        return true;
    }

    private long getRandomTime() {
        Random r = new Random(System.currentTimeMillis());
        // nextInt gives 0 to 599999 and the modulo by 420001 caps it at 420000, so the result
        // spans 180000 to 600000 ms; the Random is reseeded from the clock on each call.
        long rand = 3 * 60 * 1000 + r.nextInt(10 * 60 * 1000) % (7 * 60 * 1000 + 1);
        return rand;
    }

}
