/*
 * Scales DisplayMetrics.xdpi to screen width divided by 750 when a switch stored in MMKV is on,
 * and leaves density and densityDpi untouched. autoConvertDensity patches the metrics of the given
 * Resources and of the application's Resources. When the class of either is named MiuiResources or
 * XResources, it also patches the hidden mTmpMetrics object. The switch is read once and then
 * cached, and sOriginalXdpi keeps the first unscaled xdpi seen.
 */
package com.ximalaya.ting.android.framework.util;

import android.app.Application;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.reflect.Field;

/**
 * 按屏幕宽度适配，将DisplayMetrics.xdpi设为屏幕宽度/750
 */
public class AutoSizeUtil {

    /**
     * Makes the MMKV read happen once per process; a later change to the stored switch has no
     * effect until the process restarts.
     */
    private static boolean sInit;
    private static boolean sOpen;
    public static final String KEY_AUTO_SIZE_CONFIG_OPEN = "key_android_category_autosize_open";

    private static boolean sHasInitData;
    /**
     * Public so other code can get back the xdpi from before scaling; it stays 0 until setDensity
     * first runs with a positive width.
     */
    public static float sOriginalXdpi;

    public static void autoConvertDensity(Resources resources) {
        if (!sInit) {
            sOpen = MmkvCommonUtil.getInstance(
                    BaseApplication.getMyApplicationContext()).getBoolean(KEY_AUTO_SIZE_CONFIG_OPEN, false);
            sInit = true;
        }
        if (!sOpen) {
            return;
        }
        if (resources != null) {
            setDensity(resources.getDisplayMetrics());
        }
        if (BaseApplication.mAppInstance instanceof Application) {
            if (((Application) BaseApplication.mAppInstance).getResources() != null) {
                setDensity(BaseApplication.mAppInstance.getResources().getDisplayMetrics());
            }
        }

        // getMetricsOnMiui returns null for other Resources classes, and setDensity ignores null.
        if (resources != null) {
            DisplayMetrics metricsOnMiui = getMetricsOnMiui(resources);
            if (metricsOnMiui != null) {
                setDensity(metricsOnMiui);
            }
        }
        if (BaseApplication.mAppInstance instanceof Application) {
            Application application = (Application) BaseApplication.mAppInstance;
            if (application.getResources() != null) {
                setDensity(getMetricsOnMiui(application.getResources()));
            }
        }
    }

    private static void setDensity(DisplayMetrics displayMetrics) {
        if (displayMetrics == null) {
            return;
        }
        Logger.d("zimotag", "AutoSizeUtil setDensity 1: " + displayMetrics.xdpi + ", "
                + displayMetrics.ydpi + ", " + displayMetrics.densityDpi + ", " + displayMetrics.density);
        // Width is capped at 1500dp in pixels; with density 2 the cap is 3000 px, and a 1080 px
        // wide screen gives xdpi = 1080 / 750 = 1.44.
        int screenWidth = BaseUtil.getScreenWidth(BaseApplication.getMyApplicationContext());
        if (screenWidth > BaseUtil.dp2px(BaseApplication.getMyApplicationContext(), 1500)) {
            screenWidth = BaseUtil.dp2px(BaseApplication.getMyApplicationContext(), 1500);
        }
        // With no usable width, xdpi falls back to the density value rather than a width ratio.
        if (screenWidth <= 0) {
            displayMetrics.xdpi = displayMetrics.density;
        } else {
            // Only the first call records the original, so later calls on metrics already
            // rewritten do not store a scaled value.
            if (!sHasInitData) {
                sHasInitData = true;
                sOriginalXdpi = displayMetrics.xdpi;
            }
            displayMetrics.xdpi = screenWidth / 750f;
        }
        Logger.d("zimotag", "AutoSizeUtil setDensity 2: " + displayMetrics.xdpi);
    }

    private static DisplayMetrics getMetricsOnMiui(Resources resources){
        // Compares only the simple class name; any reflection failure returns null.
        if("MiuiResources".equals(resources.getClass().getSimpleName()) || "XResources".equals(resources.getClass().getSimpleName())){
            try{
                Field field = Resources.class.getDeclaredField("mTmpMetrics");
                field.setAccessible(true);
                return (DisplayMetrics) field.get(resources);
            }catch (Exception e){
                return null;
            }
        }
        return null;
    }
}
