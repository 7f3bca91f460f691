/*
 * Stores every timestamp as a decimal string and tests it against a period from RiskDataCollector
 * in isWithinPeriod. The check methods only read stored times and the setters only write them. The
 * exception is hasUploadDymicPerHour, which checks and records in one synchronized step. Parameter
 * maps are filled through put and safe, so a throwing or empty collector leaves its key out.
 * getAllEvents then wraps one or more maps into a single JSON body with common header fields.
 */
package com.ximalaya.ting.android.xmriskdatacollector.util;

import android.os.Build;
import android.text.TextUtils;

import com.ximalaya.ting.android.xmriskdatacollector.RiskDataCollector;
import com.ximalaya.ting.android.xmriskdatacollector.RiskDataConfig;
import com.ximalaya.ting.android.xmriskdatacollector.device.DeviceUtils;
import com.ximalaya.ting.android.xmriskdatacollector.network.NetworkUtils;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.NetworkType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 风控探针的数据组装与上报节奏记录：
 * 静态参数（设备、系统、硬件等基本不变的信息）、动态参数（电量、亮度、网络、位置等随时变化的信息），
 * 组装成上报的 events JSON；上报时间、上次静态参数摘要、已安装应用缓存与设备 XUID 都记在 RiskDataMmkv 中。
 */
public class RiskDataUtils {

    private static final String TAG = "RiskDataUtils";

    /**
     * Keys in RiskDataMmkv. Every value, times included, is stored as a string.
     */
    private static final String KEY_XUID = "key_risk_xuid";
    private static final String KEY_STATIC_UPLOAD_TIME = "key_static_upload_time";
    private static final String KEY_STATIC_PARAMETER = "key_static_parameter";
    private static final String KEY_DYNAMIC_UPLOAD_TIME = "key_dynamic_upload_time";
    private static final String KEY_APPS_FETCH_TIME = "key_apps_fetch_time";
    private static final String KEY_APPS_PARAMETER = "key_apps_parameter";

    private static final String EVENT_STATIC = "static";
    private static final String EVENT_DYNAMIC = "dynamic";

    /**
     * 周期任务的实际间隔会略有抖动，留一分钟余量，避免整点任务因差几毫秒而被跳过一个周期
     */
    private static final long PERIOD_SLACK = 60 * 1000L;

    // ---------------------------------------------------------------- xuid

    public static String getXuid() {
        return RiskDataMmkv.getInstance().getString(KEY_XUID);
    }

    /**
     * 保存服务端下发的设备 XUID，空值不覆盖已有值
     */
    public static void updateXuid(String xuid) {
        if (TextUtils.isEmpty(xuid)) {
            return;
        }
        RiskDataMmkv.getInstance().setString(KEY_XUID, xuid);
    }

    // ---------------------------------------------------------------- upload rhythm

    /**
     * 距上次静态数据上报成功是否还在静态上报周期内（默认 1 天）
     */
    public static boolean hasUploadedToday() {
        // The configured value is compared against elapsed milliseconds in isWithinPeriod. A
        // missing or unparsable stored time counts as not uploaded.
        return isWithinPeriod(KEY_STATIC_UPLOAD_TIME, RiskDataCollector.getInstance().getStaticUploadPeriodDay());
    }

    /**
     * 记录静态数据上报成功的时间
     */
    public static void setHasUploaded() {
        saveTime(KEY_STATIC_UPLOAD_TIME, System.currentTimeMillis());
    }

    /**
     * 本次静态参数摘要（"adid,boots"）是否与上次上报成功时相同；摘要为空时视为相同，不再上报
     */
    public static boolean isSameAsLast(String staticParameter) {
        if (TextUtils.isEmpty(staticParameter)) {
            return true;
        }
        // Compared with the digest stored by saveStaticParameter. While nothing is stored the
        // comparison is false, so the first non-empty digest always counts as changed.
        return TextUtils.equals(staticParameter, RiskDataMmkv.getInstance().getString(KEY_STATIC_PARAMETER));
    }

    public static void saveStaticParameter(String staticParameter) {
        // Stores the value as given, null or empty included. An empty stored digest can never
        // match, because isSameAsLast returns early for empty input.
        RiskDataMmkv.getInstance().setString(KEY_STATIC_PARAMETER, staticParameter);
    }

    /**
     * 动态数据在一个上报周期（至少 1 小时）内是否已上报过。未上报过时记下本次时间并返回 false，
     * 调用方随即上报，所以同一周期内只会有一次动态上报。
     */
    public static synchronized boolean hasUploadDymicPerHour() {
        // The window is the period minus PERIOD_SLACK, both in milliseconds. With a period of
        // 3,600,000 ms the window is 3,540,000 ms. A task firing 3,599,990 ms after the last one
        // falls outside it and goes ahead, while one at 3,000,000 ms is skipped.
        if (isWithinPeriod(KEY_DYNAMIC_UPLOAD_TIME, RiskDataCollector.getInstance().getRiskUploadPeriod() - PERIOD_SLACK)) {
            return true;
        }
        // The time is recorded at check time, not when an upload succeeds, so the period counts
        // from this call.
        saveTime(KEY_DYNAMIC_UPLOAD_TIME, System.currentTimeMillis());
        return false;
    }

    // ---------------------------------------------------------------- installed apps cache

    /**
     * 已安装应用信息是否在应用上报周期内（默认 1 天）获取过
     */
    public static boolean hasFetchedApps() {
        // Same test as the static rhythm, against the apps period and the time saved by
        // setHasFetchAppsTime.
        return isWithinPeriod(KEY_APPS_FETCH_TIME, RiskDataCollector.getInstance().getAppsUploadPeriodDay());
    }

    public static void setHasFetchAppsTime() {
        saveTime(KEY_APPS_FETCH_TIME, System.currentTimeMillis());
    }

    public static String getAppsParameter() {
        return RiskDataMmkv.getInstance().getString(KEY_APPS_PARAMETER);
    }

    public static void saveAppsParameter(String appsInfo) {
        RiskDataMmkv.getInstance().setString(KEY_APPS_PARAMETER, appsInfo);
    }

    /**
     * Removes the cache and its fetch time together, so hasFetchedApps turns false and the next
     * check does not skip fetching.
     */
    public static void removeAppsParameter() {
        RiskDataMmkv.getInstance().remove(KEY_APPS_PARAMETER);
        RiskDataMmkv.getInstance().remove(KEY_APPS_FETCH_TIME);
    }

    // ---------------------------------------------------------------- parameters

    /**
     * 静态参数：设备标识、系统与硬件信息等；"adid"（AndroidId）与 "boots"（开机时间）用来判断设备是否变化
     */
    public static Map<String, String> getStaticParameters(RiskDataConfig config) {
        // Values wrapped in safe lose only their own key when they throw. Calls not wrapped, such
        // as getBrand or getLanguage, pass any throw to the caller and no map is returned.
        Map<String, String> params = new HashMap<>();
        put(params, "adid", safe(new ValueGetter() {
            @Override
            public String get() {
                return DeviceUtils.getAndroidId();
            }
        }));
        put(params, "boots", safe(new ValueGetter() {
            @Override
            public String get() {
                return SystemUtils.getBootTime();
            }
        }));
        put(params, "brand", DeviceUtils.getBrand());
        put(params, "manufacturer", DeviceUtils.getManufacturer());
        put(params, "model", DeviceUtils.getModel());
        put(params, "osVersion", DeviceUtils.getSdkVersionName());
        put(params, "sdkInt", String.valueOf(DeviceUtils.getSdkVersionCode()));
        put(params, "bandVersion", DeviceUtils.getBandVersion());
        put(params, "innerVersion", DeviceUtils.getInnerVersion());
        put(params, "fingerprint", Build.FINGERPRINT);
        put(params, "buildInfo", DeviceUtils.getBuildInfo());
        put(params, "serial", safe(new ValueGetter() {
            @Override
            public String get() {
                return DeviceUtils.getSerialNumber();
            }
        }));
        put(params, "mac", safe(new ValueGetter() {
            @Override
            public String get() {
                return DeviceUtils.getMacAddress();
            }
        }));
        put(params, "screen", safe(new ValueGetter() {
            @Override
            public String get() {
                return DeviceUtils.getScreenInfo();
            }
        }));
        put(params, "language", SystemUtils.getLanguage());
        put(params, "country", safe(new ValueGetter() {
            @Override
            public String get() {
                return SystemUtils.getCountry();
            }
        }));
        put(params, "appVersion", SystemUtils.getAppVersionName());
        // String.valueOf of a number is never empty, so sdkInt, cpuCores and cpuMaxFreq are always
        // present.
        put(params, "cpuCores", String.valueOf(CpuUtils.getNumberOfCpuCores()));
        put(params, "cpuMaxFreq", String.valueOf(CpuUtils.getCpuMaxFreqKhz()));
        put(params, "cpuArch", safe(new ValueGetter() {
            @Override
            public String get() {
                return CpuUtils.getCpuArch();
            }
        }));
        put(params, "memory", safe(new ValueGetter() {
            @Override
            public String get() {
                return SystemUtils.getMemoryInfo();
            }
        }));
        put(params, "batteryCapacity", DeviceUtils.getBatteryCapacity());
        put(params, "sensors", safe(new ValueGetter() {
            @Override
            public String get() {
                return SensorUtils.getSensorInfo();
            }
        }));
        put(params, "fonts", SystemUtils.getFontsHash());
        put(params, "inputMethods", safe(new ValueGetter() {
            @Override
            public String get() {
                return SystemUtils.getInputMethodList();
            }
        }));
        put(params, "accessibility", safe(new ValueGetter() {
            @Override
            public String get() {
                return SystemUtils.getNewAccessibilityServices();
            }
        }));
        // Either root check returning true marks the device as rooted. A throw from either check
        // drops the key instead of sending false.
        put(params, "rooted", safe(new ValueGetter() {
            @Override
            public String get() {
                return String.valueOf(DeviceUtils.isDeviceRooted()
                        || DeviceUtils.checkRoot(SystemUtils.getApplication()));
            }
        }));
        put(params, "simulator", String.valueOf(DeviceUtils.isSimulator()));
        put(params, "simCount", safe(new ValueGetter() {
            @Override
            public String get() {
                return String.valueOf(SimUtils.getSimCount());
            }
        }));

        // Added only when the host supplied a callback. Null or empty answers are left out, like
        // any other value.
        if (config != null && config.riskDataCallback != null) {
            RiskDataConfig.RiskDataCallback callback = config.riskDataCallback;
            put(params, "imei", callback.getImei());
            put(params, "oaid", callback.getOaid());
            put(params, "channel", callback.getChannel());
            put(params, "deviceId", callback.getXmDeviceId());
        }
        // getInstalledApps receives the map and the config, and its boolean answer is stored as
        // riskApp. A throw is logged and leaves riskApp unset.
        if (config != null && config.isFetchInstalledApps) {
            try {
                boolean hasRiskApp = SystemUtils.getInstalledApps(params, config);
                put(params, "riskApp", String.valueOf(hasRiskApp));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return params;
    }

    /**
     * 动态参数：电量、充电、亮度、网络、IP、位置、方向与宿主提供的点击数据等
     */
    public static Map<String, String> getDynamicParameters(RiskDataConfig config) {
        Map<String, String> params = new HashMap<>();
        put(params, "batteryLevel", safe(new ValueGetter() {
            @Override
            public String get() {
                return String.valueOf(BatteryUtils.getInstance().getBatteryLevel());
            }
        }));
        put(params, "batteryVoltage", safe(new ValueGetter() {
            @Override
            public String get() {
                return String.valueOf(BatteryUtils.getInstance().getBatteryVoltage());
            }
        }));
        put(params, "charging", String.valueOf(DeviceUtils.isCharging()));
        put(params, "brightness", safe(new ValueGetter() {
            @Override
            public String get() {
                return String.valueOf(BrightnessUtils.getInstance().getBrightness());
            }
        }));
        put(params, "network", safe(new ValueGetter() {
            @Override
            public String get() {
                return String.valueOf(NetworkType.getNetWorkType(SystemUtils.getApplication()));
            }
        }));
        // These calls are not wrapped in safe, so a throw from any of them ends the method.
        put(params, "wifiIp", NetworkUtils.getWifiIpAddress());
        put(params, "ip", RequestUtils.requestIp(config));
        put(params, "gps", SystemUtils.getGpsInfo());
        put(params, "oritation", SensorUtils.getInstance().getOritation());
        // Milliseconds since boot, sleep included, from elapsedRealtime.
        put(params, "bootElapsed", String.valueOf(android.os.SystemClock.elapsedRealtime()));

        if (config != null && config.riskDataCallback != null) {
            RiskDataConfig.RiskDataCallback callback = config.riskDataCallback;
            put(params, "location", callback.getLocation());
            // Click entries are merged last into the same key space. A click key equal to a
            // collected name, such as "gps", replaces that value.
            Map<String, String> clickDatas = callback.getClickDatas();
            if (clickDatas != null) {
                for (Map.Entry<String, String> entry : clickDatas.entrySet()) {
                    put(params, entry.getKey(), entry.getValue());
                }
            }
        }
        return params;
    }

    /**
     * 一组参数作为一个事件上报
     */
    public static String getAllEvents(RiskDataConfig config, Map<String, String> params, boolean isDynamic) {
        // A null map gives an events array with no entries, while the header fields are still
        // written.
        List<Map<String, String>> list = params == null
                ? Collections.<Map<String, String>>emptyList()
                : Collections.singletonList(params);
        return getAllEvents(config, list, isDynamic);
    }

    /**
     * 组装上报内容：公共字段（用户、设备、渠道、版本、时间）加 events 数组，每组参数一个事件，
     * 形如 {"uid":..,"events":[{"event":"static","ts":..,"props":{..}}]}
     */
    public static String getAllEvents(RiskDataConfig config, List<Map<String, String>> paramsList, boolean isDynamic) {
        // One timestamp serves the root and every event, so all events in one body share the same
        // ts.
        long now = System.currentTimeMillis();
        JSONObject root = new JSONObject();
        try {
            root.put("platform", "android");
            root.put("ts", now);
            root.put("appVersion", nonNull(SystemUtils.getAppVersionName()));
            root.put("packageName", nonNull(SystemUtils.getApplication().getPackageName()));
            // The xuid field is left out, rather than sent empty, when the collector has none.
            String xuid = RiskDataCollector.getInstance().getDeviceXuid();
            if (!TextUtils.isEmpty(xuid)) {
                root.put("xuid", xuid);
            }
            // Without a callback, uid, deviceId and channel are missing from the root. With one,
            // null answers are sent as empty strings.
            if (config != null && config.riskDataCallback != null) {
                root.put("uid", nonNull(config.riskDataCallback.getUserId()));
                root.put("deviceId", nonNull(config.riskDataCallback.getXmDeviceId()));
                root.put("channel", nonNull(config.riskDataCallback.getChannel()));
            }

            JSONArray events = new JSONArray();
            if (paramsList != null) {
                for (Map<String, String> params : paramsList) {
                    if (params == null) {
                        continue;
                    }
                    JSONObject event = new JSONObject();
                    // Every event in one call gets the same type, so static and dynamic maps need
                    // separate calls.
                    event.put("event", isDynamic ? EVENT_DYNAMIC : EVENT_STATIC);
                    event.put("ts", now);
                    JSONObject props = new JSONObject();
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        // Null keys are dropped and null values are sent as "".
                        if (entry.getKey() != null) {
                            props.put(entry.getKey(), nonNull(entry.getValue()));
                        }
                    }
                    event.put("props", props);
                    events.put(event);
                }
            }
            root.put("events", events);
        } catch (JSONException e) {
            Logger.e(TAG, "getAllEvents: " + e.getMessage());
        }
        return root.toString();
    }

    // ---------------------------------------------------------------- helpers

    private interface ValueGetter {
        /**
         * Lets each collector call be handed to safe as a deferred action, so its throw is caught
         * there.
         */
        String get();
    }

    /**
     * 单项采集失败（权限、系统差异等）不影响其余参数
     */
    private static String safe(ValueGetter getter) {
        // Catches every Throwable, errors included, logs it and returns null, which put then
        // drops.
        try {
            return getter.get();
        } catch (Throwable e) {
            Logger.e(TAG, "collect failed: " + e);
            return null;
        }
    }

    private static void put(Map<String, String> params, String key, String value) {
        // Null and empty values are skipped, so an absent key means nothing was collected. A
        // skipped value never removes a key that is already in the map.
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    /**
     * True only when elapsed is in [0, period). For example, last 1000, now 1500 and period 1000
     * give true; now 2000 gives false. A stored time of 0 or less never counts.
     */
    private static boolean isWithinPeriod(String key, long period) {
        long last = readTime(key);
        if (last <= 0) {
            return false;
        }
        long elapsed = System.currentTimeMillis() - last;
        // A clock set backwards makes elapsed negative; treat that as a fresh period.
        return elapsed >= 0 && elapsed < period;
    }

    /**
     * Missing, empty and non-numeric stored values all read as 0, which isWithinPeriod treats as
     * never recorded.
     */
    private static long readTime(String key) {
        String value = RiskDataMmkv.getInstance().getString(key);
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void saveTime(String key, long time) {
        // Written as a decimal string so that readTime can parse it back with Long.parseLong.
        RiskDataMmkv.getInstance().setString(key, String.valueOf(time));
    }
}
