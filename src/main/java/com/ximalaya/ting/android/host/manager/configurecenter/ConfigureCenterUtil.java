/*
 * Reads a boolean remote-config switch from the android group, passing false as the fallback
 * value.
 */
package com.ximalaya.ting.android.host.manager.configurecenter;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;

public class ConfigureCenterUtil {
    public static boolean shalledCheckDevice() {
        return ConfigureCenter.getInstance().getBool("android", "open_ck_dx", false);
    }
}
