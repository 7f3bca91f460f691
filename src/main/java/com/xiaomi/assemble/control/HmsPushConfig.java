/*
 * Holds the settings that HmsPushManager reads: the app ID it checks before registering, and two
 * flags that only affect its log text and the initActivity warning.
 */
package com.xiaomi.assemble.control;

import android.app.Activity;

/**
 * <p> 华为Push配置，HMS_APP_ID 需与开发者平台AppId相对应
 */
public class HmsPushConfig {
    static final boolean DEBUG = false;
    static final boolean ALLOW_UPDATE_DIALOG = false;
    public static final String HMS_APP_ID = "YOUR_HMS_APP_ID"; //your huawei app id

    public static void configActivity(final Activity activity) {
        HmsPushManager.initActivity(activity);
    }
}
