package com.ximalaya.ting.android.config;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.configurecenter.base.IConfigureCenter;

/**
 * The app's door to the config centre: values by group and item name and the fetch callbacks,
 * all answered by the process-wide ConfigureCenter.
 */
public class ConfigCenterManager {

    private static final ConfigCenterManager sInstance = new ConfigCenterManager();

    private ConfigCenterManager() {
    }

    public static ConfigCenterManager getInstance() {
        return sInstance;
    }

    /**
     * Told after each fetch. When the first fetch has already finished, the callback is told
     * onUpdateSuccess at once, during this call.
     */
    public void registerConfigFetchCallback(IConfigureCenter.ConfigFetchCallback callback) {
        ConfigureCenter.getInstance().registerConfigFetchCallback(callback);
    }

    public void unRegisterConfigFetchCallback(IConfigureCenter.ConfigFetchCallback callback) {
        ConfigureCenter.getInstance().unRegisterConfigFetchCallback(callback);
    }

    /** The item's int value, or defValue when the item is missing or not an int. */
    public int getInt(String groupName, String itemName, int defValue) {
        return ConfigureCenter.getInstance().getInt(groupName, itemName, defValue);
    }
}
