/*
 * Reports the current screen brightness from system settings through one lazily created instance.
 * getScreenBrightness checks whether automatic mode is on. In that mode it turns the auto-adjust
 * float into a value from 0 to 225; otherwise it returns the stored manual brightness.
 * getBrightness caps that result at 255. Every read goes through the Application's content
 * resolver and falls back to 0 or false when the setting cannot be read.
 */
package com.ximalaya.ting.android.xmriskdatacollector.util;

import android.content.ContentResolver;
import android.provider.Settings;

/**
 * Class for BrightnessUtils 手机屏幕亮度工具类
 */
public class BrightnessUtils {

    private static final String TAG = "BrightnessUtils";

    private BrightnessUtils() {
    }

    public static BrightnessUtils getInstance() {
        return BrightnessUtils.SingletonHolder.INSTANCE;
    }

    public int getScreenBrightness() {
        int screenBrightness;
        if (isAutoBrightness()) {
            // 自动调节屏幕亮度
            screenBrightness = getAutoScreenBrightness();
        } else {
            screenBrightness = getManualScreenBrightness();
        }

        return screenBrightness;
    }

    public int getBrightness() {
        int brightness = getScreenBrightness();
        // Only the upper end is clamped, so 300 becomes 255; values below 0 would pass through
        // unchanged.
        if (brightness > 0xff) {
            brightness = 0xff;
        }
        return brightness;
    }

    /**
     * Check whether the screen brightness automatically adjusts
     *
     * @return
     */
    private boolean isAutoBrightness() {
        boolean automicBrightness = false;
        try {
            ContentResolver resolver = SystemUtils.getApplication().getContentResolver();
            if (null != resolver) {
                // A mode value of 1 means automatic; a missing setting is treated as manual mode.
                automicBrightness = Settings.System.getInt(resolver,
                        Settings.System.SCREEN_BRIGHTNESS_MODE) == 1;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return automicBrightness;
    }

    /**
     * Function to get the automatic brightness degree of the screen
     *
     * @return The brightness range is [0, 225]
     */
    private int getAutoScreenBrightness() {
        float screenBrightness = 0f;
        try {
            ContentResolver resolver = SystemUtils.getApplication().getContentResolver();
            if (null != resolver) {
                screenBrightness = Settings.System.getFloat(resolver,
                        "screen_auto_brightness_adj");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Maps the adjustment linearly: -1 gives 0, 0 gives 112 (112.5 truncated by the int cast),
        // and 1 gives 225. If the read fails, the default 0 also yields 112.
        screenBrightness = (1f + screenBrightness) / 2 * 225;   // 采用公式计算获得
        return (int) screenBrightness;
    }

    /**
     * Function to get the manual brightness degree of the screen
     *
     * @return The brightness range is [0, 255]
     */
    private int getManualScreenBrightness() {
        int screenBrightness = 0;
        try {
            ContentResolver resolver = SystemUtils.getApplication().getContentResolver();
            if (null != resolver) {
                // Returns the raw stored value, or 0 when the resolver is null or the read throws.
                screenBrightness = Settings.System.getInt(resolver,
                        Settings.System.SCREEN_BRIGHTNESS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenBrightness;
    }

    /**
     * The holder is initialized on the first getInstance call, which creates the single instance
     * lazily.
     */
    private static class SingletonHolder {
        private static final BrightnessUtils INSTANCE = new BrightnessUtils();
    }

}
