/*
 * Supplies runtime settings to the offline-resource library. The APM sample rate is a raw
 * config-center string. Refresh intervals and flags are read from one JSON string stored under
 * item_offline_android_new_config_data. Each getter re-fetches and re-parses that string on every
 * call, and falls back to its default when the string is empty, unparsable or lacks the key. Size
 * limits come from MMKV instead and are capped at 100.
 */
package com.ximalaya.ting.android.host.fragment.other.web;

import android.text.TextUtils;

import com.ximalaya.android.resource.offline.apm.IConfigCenterData;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.configurecenter.exception.NonException;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;

import org.json.JSONObject;

public class OfflineResourceConfigCenterProvider implements IConfigCenterData {

    @Override
    public String apmSampleRate() {
        try {
            // A NonException is printed and swallowed, so callers get null instead of an
            // exception.
            return ConfigureCenter.getInstance().getString("android", "offline_resource_apm_conf");
        } catch (NonException e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public long getConfigRefreshIntervalTime() {
        // Yields 3600 unless the JSON holds this key; e.g. {"configRefreshIntervalTime":600}
        // yields 600.
        return getConfigLongData("configRefreshIntervalTime", 3600L);
    }

    @Override
    public long getSingleConfigRefreshIntervalTime() {
        return getConfigLongData("singleConfigRefreshIntervalTime",3600L);
    }

    @Override
    public boolean getSingleConfigCloseStatus() {
        // Resolves to the boolean overload of getConfigLongData because the default is a boolean;
        // the result is false when the key is absent.
        return getConfigLongData("singleConfigCloseStatus",false);
    }

    @Override
    public boolean matchHtmlConfigData() {
        return getConfigLongData("catchHtmlConfig",true);
    }

    @Override
    public int getMaxValidSizeWithMb() {
        // Stored 80 gives 80, stored 150 gives 100, and nothing stored gives 50. Only the upper
        // bound is clamped, so a negative value passes through.
        return Math.min(MMKVUtil.getInstance().getInt("offline_resource_max_valid_size_with_mb",50),100);
    }

    @Override
    public int getMaxActivityValidSizeWithMb() {
        return Math.min(MMKVUtil.getInstance().getInt("offline_resource_max_activity_valid_size_with_mb",50),100);
    }


    /**
     * Empty config or empty key returns the default without parsing. Any parse exception is
     * printed and also returns the default. optLong returns the default when the key is missing or
     * its value cannot be converted to a number.
     */
    private long getConfigLongData(String key, long defaultValue) {
        String configData = ConfigureCenter.getInstance()
                .getString("android","item_offline_android_new_config_data",
                "");
        if (!TextUtils.isEmpty(configData) && !TextUtils.isEmpty(key)) {
            try {
                JSONObject jsonObject = new JSONObject(configData);
                return jsonObject.optLong(key, defaultValue);
            } catch (Exception e) {
                e.printStackTrace();
                return defaultValue;
            }
        }

        return defaultValue;
    }


    /**
     * Same lookup as the long version, but reads with optBoolean, which gives the default when the
     * value is missing or is not a boolean.
     */
    private boolean getConfigLongData(String key, boolean defaultValue) {
        String configData = ConfigureCenter.getInstance().getString("android","item_offline_android_new_config_data", "");
        if (!TextUtils.isEmpty(configData) && !TextUtils.isEmpty(key)) {
            try {
                JSONObject jsonObject = new JSONObject(configData);
                return jsonObject.optBoolean(key, defaultValue);
            } catch (Exception e) {
                e.printStackTrace();
                return defaultValue;
            }
        }

        return defaultValue;
    }

    /**
     * Static, so other code can read extra integer keys from the same JSON without an instance;
     * the fallback rules match the private readers.
     */
    public static int getConfigIntData(String key, int defaultValue) {
        String configData = ConfigureCenter.getInstance().getString("android","item_offline_android_new_config_data", "");
        if (!TextUtils.isEmpty(configData) && !TextUtils.isEmpty(key)) {
            try {
                JSONObject jsonObject = new JSONObject(configData);
                return jsonObject.optInt(key, defaultValue);
            } catch (Exception e) {
                e.printStackTrace();
                return defaultValue;
            }
        }

        return defaultValue;
    }
}
