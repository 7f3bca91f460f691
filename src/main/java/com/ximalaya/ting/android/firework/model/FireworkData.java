/*
 * Holds the pop-up configuration sent by the server (plans, locations, business limits, a global
 * interval and a daily count) together with the local frequency state that decides whether another
 * pop-up may appear. parseData and WrapNativeDialog.parse deserialize with Gson, rebuild selected
 * JSON sections into a parameter map, ask the request factory for a signature and return null when
 * it differs from the one in the payload. inLimit and inTimeLimit check the time since the last
 * pop-up and the count per day, which is kept as a "day:count" string by initDayShowCount and
 * setShowCount. Static fields hold the current day origin, a change flag and the resource interval
 * shared by all instances.
 */
package com.ximalaya.ting.android.firework.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ximalaya.ting.android.firework.base.IRequestPFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FireworkData extends Model {

    public static class WrapNativeDialog {
        public String signature;
        public List<NativeDialog> natives;

        public static WrapNativeDialog parse(final String json, IRequestPFactory requestFactory) {
            if (TextUtils.isEmpty(json)) {
                return null;
            }

            // After the Gson pass, the raw text is parsed again as a tree, so the signed sections
            // come from the JSON as received rather than being serialized again from the model.
            WrapNativeDialog entity = new Gson().fromJson(json, WrapNativeDialog.class);
            if (entity == null) {
                return null;
            }

            JsonParser jsonParser = new JsonParser();
            JsonObject obj = jsonParser.parse(json).getAsJsonObject();
            if (obj == null) {
                return null;
            }

            // When natives is absent, the map holds null under "natives", and that null is what
            // gets signed.
            String nativesString = null;
            if (entity.natives != null) {
                nativesString = obj.get("natives").getAsJsonArray().toString();
            }
            Map<String, String> param = new HashMap<>();
            param.put("natives", nativesString);

            String signature = requestFactory.createResultSignature(param);
            if (!signature.equals(entity.signature))
                return null;
            return entity;
        }
    }

    /**
     * ONE_DAY is 86,400,000 ms and GLOBAL_INTERVAL is 3,600,000 ms. The 90L makes the product long
     * arithmetic, since 7,776,000,000 would overflow an int.
     */
    public static final long ONE_DAY = 1000 * 60 * 60 * 24;
    public static final long GLOBAL_INTERVAL = 1000 * 60 * 60;
    private static final long MAX_KEEP_SHOW_INFO_TIME = 90L * ONE_DAY;

    public String msg;
    public int ret;
    public List<Plan> plans;
    public List<Location> locations;
    public List<BizLimit> bizLimits;
    public int limitCount;
    public long intervalMilliseconds = GLOBAL_INTERVAL;
    public long resourceIntervals = MAX_KEEP_SHOW_INFO_TIME; // 资源间隔，默认为3个月
    public String signature;
    /**
     * Stored form is "day:count", for example date + ":2"; see initDayShowCount.
     */
    private String dayCount;
    private int showCount;


    private long lastPopupTime = 0;
    /**
     * Origin of the current day. inLimit moves it forward once a timestamp passes date + ONE_DAY.
     */
    private static long date = todayOriginTime;
    /**
     * This flag is separate from FireworkShowInfo.changed; setShowCount and setLastPopupTime raise
     * it.
     */
    private static boolean changed = false;


    public static FireworkData parseData(final String json, IRequestPFactory requestFactory) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        FireworkData entity = new Gson().fromJson(json, FireworkData.class);
        if (entity == null) {
            return null;
        }

        JsonParser jsonParser = new JsonParser();
        JsonObject obj = jsonParser.parse(json).getAsJsonObject();
        if (obj == null) {
            return null;
        }

        // All three sections must be JSON arrays, and a missing or null section rejects the whole
        // payload.
        if (!(obj.get("plans") instanceof JsonArray) || !(obj.get("locations") instanceof JsonArray)
                || !(obj.get("bizLimits") instanceof JsonArray)) {
            return null;
        }
        String plans = obj.get("plans").getAsJsonArray().toString();
        String locations = obj.get("locations").getAsJsonArray().toString();
        String bizLimits = obj.get("bizLimits").getAsJsonArray().toString();
        Map<String, String> param = new HashMap<>();
        param.put("limitCount", "" + entity.limitCount);
        param.put("intervalMilliseconds", "" + entity.intervalMilliseconds);
        param.put("plans", plans);
        param.put("locations", locations);
        param.put("bizLimits", bizLimits);
        // resourceIntervals is signed only when its key is present, so payloads without it verify
        // against the other five fields.
        if (obj.has("resourceIntervals")) {
            param.put("resourceIntervals", "" + entity.resourceIntervals);
        }

        // 资源间隔不少于半小时才采用
        if (entity.resourceIntervals >= 1800000L) {
            resAndDestPageIntervals = entity.resourceIntervals;
        } else {
            resAndDestPageIntervals = MAX_KEEP_SHOW_INFO_TIME;
        }

        String signature = requestFactory.createResultSignature(param);
        if (!signature.equals(entity.signature))
            return null;
        return entity;
    }

    /**
     * Only Gson deserialization runs here: no signature check and no array validation.
     */
    public static FireworkData parseEventFireworkData(final String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        FireworkData entity = new Gson().fromJson(json, FireworkData.class);
        if (entity == null) {
            return null;
        }
        return entity;
    }

    public static boolean isChanged() {
        return changed;
    }

    public static void setChanged(boolean changed) {
        FireworkData.changed = changed;
    }

    public int getShowCount() {
        return showCount;
    }

    public long getLastPopupTime() {
        return lastPopupTime;
    }

    public long getIntervalMilliseconds() {
        return intervalMilliseconds;
    }

    public void setIntervalMilliseconds(long intervalMillisconds) {
        this.intervalMilliseconds = intervalMillisconds;
    }

    /**
     * Also rewrites dayCount with the current day origin, so the count can be restored later by
     * initDayShowCount.
     */
    public void setShowCount(int showCount) {
        changed = true;
        this.showCount = showCount;
        dayCount = date + ":" + showCount;
    }

    /**
     * Copies only these four fields. bizLimits, signature, resourceIntervals and the local show
     * counters keep their own values.
     */
    public void copy(FireworkData firework) {
        this.plans = firework.plans;
        this.locations = firework.locations;
        this.limitCount = firework.limitCount;
        this.intervalMilliseconds = firework.intervalMilliseconds;
    }

    public void setLastPopupTime(long lastPopupTime) {
        changed = true;
        this.lastPopupTime = lastPopupTime;
    }

    /**
     * Example with day origin D: "D:2" restores showCount 2. Another day, a string without exactly
     * two parts, or a part that is not a number gives 0. dayCount is then rewritten as "D:count".
     */
    public void initDayShowCount() {
        if (TextUtils.isEmpty(dayCount)) {
            this.showCount = 0;
        } else {
            String[] parts = dayCount.split(":");
            if (parts.length != 2) {
                this.showCount = 0;
            } else {
                try {
                    long lastShowDay = Long.valueOf(parts[0]);
                    if (lastShowDay != date)
                        this.showCount = 0;
                    else
                        this.showCount = Integer.valueOf(parts[1]);
                } catch (Exception e) {
                    this.showCount = 0;
                }
            }
        }
        dayCount = date + ":" + showCount;
    }

    /**
     * 验证距离上次弹屏是否需要间隔限制限制
     *
     * @return false， 说明需要误差拦截
     */
    public boolean inTimeLimit(long nowTimeMilliseconds) {
        // A non-positive interval is replaced in the field itself with one hour. Example: last
        // pop-up at 10,000,000 with a 3,600,000 interval returns true from 13,600,000 on.
        if (intervalMilliseconds <= 0) {
            intervalMilliseconds = GLOBAL_INTERVAL;
        }
        return getLastPopupTime() + intervalMilliseconds <= nowTimeMilliseconds;
    }

    public boolean inLimit(long timeInMillis) {
        if (intervalMilliseconds <= 0) {
            intervalMilliseconds = GLOBAL_INTERVAL;
        }

        // The interval since the last pop-up is checked before the daily count.
        if (getLastPopupTime() + intervalMilliseconds > timeInMillis)
            return false;

        // A limitCount of zero or less means there is no daily cap.
        if (this.limitCount <= 0)
            return true;

        // A timestamp past the current day moves the day origin forward, resets the count to 0
        // (raising changed) and allows the pop-up.
        if (timeInMillis > date + ONE_DAY) {
            date = FireworkData.getOneDayOriginTime();
            setShowCount(0);
            return true;
        } else if (timeInMillis >= date && timeInMillis <= date + ONE_DAY) {
            if (showCount < this.limitCount) {
                return true;
            }
        }

        return false;
    }

    private static long resAndDestPageIntervals = MAX_KEEP_SHOW_INFO_TIME; // 资源间隔，默认为3个月

    public static long getResAndDestPageIntervals() {
        return resAndDestPageIntervals;
    }

    /**
     * Returns false for null. Otherwise it returns true once at least resAndDestPageIntervals has
     * passed since showTime; with the 90-day default that is 7,776,000,000 ms.
     */
    public static boolean inResAndDestPageLimit(long nowTimeInMilliseconds, AdShowInfo adShowInfo) {
        if (adShowInfo == null) {
            return false;
        }

        if (nowTimeInMilliseconds - adShowInfo.showTime >= resAndDestPageIntervals) {
            return true;
        }

        return false;
    }

}
