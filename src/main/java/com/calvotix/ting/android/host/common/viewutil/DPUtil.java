/*
 * Converts between dp, sp and px using display metrics, and reads the screen size and status-bar
 * height. With no context, the conversions use a fixed factor of 1.5. The int conversions add 0.5
 * before truncating, which rounds positive results to the nearest pixel. The status-bar height is
 * cached in a static field after the first non-zero lookup.
 */
package com.calvotix.ting.android.host.common.viewutil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.ximalaya.ting.android.framework.BaseApplication;

public class DPUtil {
    /**
     * Zero means not yet known, so a failed lookup is retried on the next call.
     */
    public static int mStatusBarHeight = 0;

    /**
     * 将dp转换为pixel大小
     * 
     * @param dpVal
     *            要转换的dp值
     * @return 能对应的pixel值
     */
    public static int dp2px(Context context, float dpVal) {
        if (context == null) {
            return (int) (dpVal * 1.5);
        }
        // For example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, truncated to 28.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 将dp转换为pixel大小
     *
     * @param dpVal
     *            要转换的dp值
     * @return 能对应的pixel值
     */
    public static int dp2px(float dpVal) {
        // The top activity may be null, in which case the 1.5 factor is used.
        Context context = BaseApplication.getTopActivity();
        if (context == null) {
            return (int) (dpVal * 1.5);
        }
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float dp2pxReturnFloat(Context context, float dpVal) {
        if (context == null) {
            return dpVal * 1.5f;
        }
        // Nothing is truncated, so no rounding offset is added. For example, 10dp at density 2.0
        // returns 20.0.
        return (dpVal * context.getResources().getDisplayMetrics().density);
    }

    /**
     * 将sp转换为pixel大小
     *
     * @param spVal
     *            要转换的sp值
     * @return 能对应的pixel值
     */
    public static int sp2px(Context context, float spVal) {
        if (context == null) {
            return (int) (spVal * 1.5);
        }
        // scaledDensity includes the user's font scale. For example, 12sp at 3.3 gives 39.6 + 0.5
        // = 40.1, truncated to 40.
        return (int) (spVal * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * 将像素转换为dip
     * 
     * @param pxVal
     *            要转换的pixel值
     * @return 能对应的dip值
     */
    public static int px2dip(Context context, float pxVal) {
        if (context == null) {
            return (int) (pxVal / 1.5);
        }
        // For example, 45px at density 3 gives 15 + 0.5 = 15.5, truncated to 15.
        return (int) (pxVal / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 将px值转换为sp
     *
     * @param pxVal
     *            要转换的pixel值
     * @return 能对应的sp值
     */
    public static int px2sp(Context context, float pxVal) {
        // For example, 36px at scaledDensity 3 gives 12 + 0.5 = 12.5, truncated to 12.
        return (int) (pxVal / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * 带虚拟按键的屏幕的实际屏幕的高度
     */
    public static int getHasVirtualNavBarScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }

        // Returns 0 when the context or window service is missing, and also when the reflective
        // call fails.
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 0;
        }

        int mHeightPixels = 0;
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics mdisplayMetrics = new DisplayMetrics();
        try {
            // getRealMetrics is called by reflection and reports the full display, including the
            // area used by navigation bars.
            Class.forName("android.view.Display")
                .getMethod("getRealMetrics", DisplayMetrics.class)
                .invoke(display,mdisplayMetrics);
            mHeightPixels = mdisplayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mHeightPixels;
    }

    /**
     * 获取状态栏的高度
     */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        if (mStatusBarHeight != 0) {
            return mStatusBarHeight;
        }

        try {
            // The internal R.dimen field holds a resource id, which this context's resources turn
            // into pixels; any failure leaves the cache at 0.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            mStatusBarHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mStatusBarHeight;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Activity activity) {
        if (activity == null) {
            // A missing activity or window manager gives 1, not 0.
            return 1;
        }
        WindowManager wm = getWindowManagerForActivity(activity);
        if (wm == null) {
            return 1;
        }
        Point size = new Point();
        // getSize reports the area available to the app, which can leave out system bars, unlike
        // getHasVirtualNavBarScreenHeight.
        wm.getDefaultDisplay().getSize(size);
        return size.x;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Activity activity) {
        if (activity == null) {
            return 1;
        }
        WindowManager wm = getWindowManagerForActivity(activity);
        if (wm == null) {
            return 1;
        }
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        return size.y;
    }

    private static WindowManager getWindowManagerForActivity(Activity activity) {
        return (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
    }
}
