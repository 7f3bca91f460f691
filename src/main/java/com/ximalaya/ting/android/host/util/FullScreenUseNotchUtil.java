/*
 * Puts a Window into full-screen mode and lets its content extend into the display cutout.
 * setFullScreenWithSystemUi sets the fullscreen window flag and system UI flags, then picks a
 * cutout approach by API level. On API 28 and up it uses the platform cutout mode; on API 26 and
 * 27 it uses reflection-based vendor calls for Huawei and MIUI devices. The vendor helpers catch
 * their exceptions, so a missing vendor class leaves the window unchanged. hasNavigationBarShow
 * stands apart and compares two screen heights from BaseUtil.
 */
package com.ximalaya.ting.android.host.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * 批量设置Window使用刘海屏显示的工具方法
 */
public class FullScreenUseNotchUtil {
    /**
     * Passed to Huawei's LayoutParamsEx.addHwFlags in
     * setHuaweiFullScreenWindowLayoutInDisplayCutout.
     */
    private static final int FLAG_NOTCH_SUPPORT = 0x00010000;

    public static void setFullScreenWithSystemUi(Window window , boolean isHideVirtualNav) {
        if (window == null){
            return;
        }

        // The current flags are read first so that existing system UI flags are kept and the new
        // ones are only ORed in.
        int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(lp);

        systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN;

        // 为 false 时同时隐藏虚拟导航栏
        if (!isHideVirtualNav){
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // SYSTEM_UI_FLAG_IMMERSIVE_STICKY exists only from KitKat on, hence the version guard.
            systemUiVisibility |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        window.getDecorView().setSystemUiVisibility(systemUiVisibility);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // On P and later only this platform mode is set and no vendor reflection runs.
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(layoutParams);
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // Huawei is tried first; MIUI is tried only when the device is not Huawei or has no
            // Huawei notch. Below O nothing is done for the cutout.
            if (isHuaWei() && huaweiIsNotchScreen(window)) {
                setHuaweiFullScreenWindowLayoutInDisplayCutout(window);
            } else if (isMiui()) {
                setMiuiFullScreenWindowLayoutInDisplayCutout(window);
            }
        }

    }


    /**
     * 设置小米刘海
     */
    private static void setMiuiFullScreenWindowLayoutInDisplayCutout(Window window) {
        if (hasMIUINotchInScreen()) {
            try {
                // addExtraFlags is not public API, so it is looked up by reflection; any failure
                // is printed and leaves the window unchanged.
                Method method = Window.class.getMethod("addExtraFlags", int.class);
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                int layoutParamFlags = 0x00000100 | 0x00000200 | 0x00000400;
                method.invoke(window, layoutParamFlags);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 检测是否是小米刘海
     */
    private static boolean hasMIUINotchInScreen() {
        try {
            Class<?> szFeatures = Class.forName("android.os.SystemProperties");
            Method getMethod = szFeatures.getMethod("get", String.class, String.class);
            // SystemProperties is a hidden class reached by reflection, and get returns the
            // default "-1" when the property is unset. Only a value of exactly "1" gives true, and
            // any reflection failure gives false.
            return "1".equals(getMethod.invoke(szFeatures, "ro.miui.notch", "-1"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    // ################## 比较常用的rom品牌识别 #######################

    /**
     * 是否是小米
     */
    private static boolean isMiui() {
        // A device counts as MIUI whenever ToolUtil reports a non-empty Xiaomi version.
        String miuiVersion = ToolUtil.getXiaomiVersion();
        return !TextUtils.isEmpty(miuiVersion);
    }

    /**
     * 是否是华为
     */
    public static boolean isHuaWei() {
        String brand = android.os.Build.MANUFACTURER;
        // The match is case-sensitive and looks for "HUAWEI" anywhere in the manufacturer string.
        return !TextUtils.isEmpty(brand) && brand.contains("HUAWEI");
    }

    /**
     * 华为是否是刘海屏
     */
    private static boolean huaweiIsNotchScreen(Window window) {
        boolean result = false;
        try {
            // The class is loaded through the window context's class loader; on other devices the
            // lookup throws, is caught, and result stays false.
            Class hwNotchSizeUtil = window.getContext().getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The class object is passed as the receiver, which Method.invoke ignores for a static
            // method.
            result = (boolean) get.invoke(hwNotchSizeUtil);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
        }

        return result;
    }

    /**
     * 华为全屏的时候，设置这个flag，才能完全显示到刘海区域
     */
    private static void setHuaweiFullScreenWindowLayoutInDisplayCutout(Window window) {
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (layoutParams == null) {
            return;
        }
        try {
            Class layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsExObj = con.newInstance(layoutParams);
            Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
            method.invoke(layoutParamsExObj, FLAG_NOTCH_SUPPORT);
        } catch (Exception e) {
            Log.e("test", "other Exception");
        }
    }

    /**
     * 是否有虚拟导航
     */
    public static boolean hasNavigationBarShow(Context context) {
        // Example: heights of 2340 and 2250 give a difference of 90. If the status bar height is
        // also 90, the gap is read as the status bar and the result is false; if it is 130, the
        // result is true. A difference of zero or less always gives false.
        int hasHeight = BaseUtil.getHasVirtualNavBarScreenHeight(context);
        int unHasNavigationHeight = BaseUtil.getNoVirtualNavBarScreenHeight(context);
        int delHeight = hasHeight - unHasNavigationHeight;
        if (delHeight > 0 && delHeight == BaseUtil.getStatusBarHeightUseCache(context)) {
            return false;
        }
        return delHeight > 0;
    }

}
