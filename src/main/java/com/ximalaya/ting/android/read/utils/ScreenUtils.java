/*
 * Unit conversions and screen measurements, mostly read from the application context's display
 * metrics through getDisplayMetrics, so results follow the app's resources rather than any given
 * activity, except in the methods that take an activity or context. The conversions truncate
 * toward zero, except dp2px, which rounds. Status and navigation bar heights take the larger of
 * the app's and the system's value for the same dimension id. The navigation bar counts only when
 * hasNavigationBar agrees, and that method reads a framework boolean that a system property can
 * override.
 */
package com.ximalaya.ting.android.read.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.BaseUtil;

import java.lang.reflect.Method;

public class ScreenUtils {

    /**
     * Truncates toward zero: 3dp at density 2.75 is 8.25, returned as 8.
     */
    public static int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getDisplayMetrics());
    }
    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getDisplayMetrics());
    }

    /**
     * Integer pixels divided by the float density, then truncated: 100px at density 3 gives 33.
     */
    public static int pxToDp(int px) {
        DisplayMetrics dm = getDisplayMetrics();
        return (int) (px / dm.density);
    }

    public static int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                getDisplayMetrics());
    }

    /**
     * Uses scaledDensity, which includes the user's font scale, so spToPx and pxToSp only
     * round-trip approximately.
     */
    public static int pxToSp(int px) {
        DisplayMetrics dm = getDisplayMetrics();
        return (int) (px / dm.scaledDensity);
    }

    public static int[] getAppSize() {
        // Index 0 is width and index 1 is height, in pixels from the app's metrics, which can
        // differ from the decor view size that getScreenSize returns.
        int[] size = new int[2];
        DisplayMetrics dm = getDisplayMetrics();
        size[0] = dm.widthPixels;
        size[1] = dm.heightPixels;
        return size;
    }

    /**
     * 获取当前窗口尺寸
     */
    public static int[] getScreenSize(AppCompatActivity context) {
        int[] size = new int[2];
        // The decor view reports 0 by 0 until it has been laid out, so calling this before the
        // first layout pass gives zeros.
        View view = context.getWindow().getDecorView();
        size[0] = view.getWidth();
        size[1] = view.getHeight();
        return size;
    }

    /**
     * Retrieve the status bar height;
     */
    public static int getStatusBarHeight() {
        Resources resources = BaseApplication.getMyApplicationContext().getResources();

        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int systemValue = resources.getDimensionPixelSize(resourceId);
        // The same id is read from both the app's resources and the system resources, and the
        // larger pixel size is returned.
        int systemSystemValue = Resources.getSystem().getDimensionPixelSize(resourceId);
        return Math.max(systemValue, systemSystemValue);
    }

    public static int getStatusBarHeight(Activity activity) {
        // Converts the pixel height to dp; a zero result falls back to fixed dp values, 45 when
        // NotchUtils reports a notch and 20 otherwise, so this overload returns dp, not pixels.
        int result = pxToDp(getStatusBarHeight());
        if (result == 0) {
            if (NotchUtils.hasNotchScreen(activity)) {
                return 45;
            }
            return 20;
        }
        return result;
    }

    /**
     * Retrieve the navigation bar height if available
     */
    public static int getNavigationBarHeight() {
        Resources resources = BaseApplication.getMyApplicationContext().getResources();

        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // Returns 0 both when the dimension is missing and when hasNavigationBar reports no bar.
        if (resourceId > 0 && hasNavigationBar()) {
            int navigationBarHeight = resources.getDimensionPixelSize(resourceId);
            int systemHeight = Resources.getSystem().getDimensionPixelSize(resourceId);
            return Math.max(navigationBarHeight,systemHeight);
        }
        return 0;
    }

    // 方法的作用：
    // 判断设备是否有底部栏

    @SuppressWarnings("unchecked")
    private static boolean hasNavigationBar() {
        Resources rs = BaseApplication.getMyApplicationContext().getResources();
        // Starts from the framework's config_showNavigationBar boolean and stays false when that
        // resource id is absent.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavBar = false;
        if (id > 0) {
            hasNavBar = rs.getBoolean(id);
        }
        try {
            // The hidden SystemProperties class is reached through reflection; its
            // qemu.hw.mainkeys value overrides the config, with "1" forcing false, "0" forcing
            // true and anything else keeping it. Any reflection failure is swallowed and the
            // config value stands.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass,
                    "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavBar;
    }

    public static DisplayMetrics getDisplayMetrics() {
        // Every conversion that takes no context reads these application-wide metrics.
        return BaseApplication.getMyApplicationContext().getResources().getDisplayMetrics();
    }

    public static int dp2px(Context context,float dpVale){
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3dp at
        // density 1.5 is 4.5, plus 0.5 gives 5.
        return (int)(dpVale * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return BaseUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        // A null context returns 1 instead of calling BaseUtil.
        if (context == null) {
            return 1;
        }
        return BaseUtil.getScreenHeight(context);
    }

    public static void hideBottomUIMenu(Activity activity) {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT < 19) { // lower api
            View v = activity.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = activity.getWindow().getDecorView();
            // IMMERSIVE_STICKY keeps the bars hidden, letting a swipe show them only briefly
            // before they hide again.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }
}
