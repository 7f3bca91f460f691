package com.ximalaya.ting.android.easyfloat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

/**
 * Screen sizes for positioning floating views.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /** Width of the display area in pixels (the current orientation). */
    public static int getScreenWidth(Context context) {
        Display display = getDisplay(context);
        if (display == null) {
            return context.getResources().getDisplayMetrics().widthPixels;
        }
        Point point = new Point();
        display.getSize(point);
        return point.x;
    }

    /** Height of the display area in pixels, without the navigation bar. */
    public static int getScreenHeight(Context context) {
        Display display = getDisplay(context);
        if (display == null) {
            return context.getResources().getDisplayMetrics().heightPixels;
        }
        Point point = new Point();
        display.getSize(point);
        return point.y;
    }

    /**
     * Height in pixels the navigation bar takes at the bottom right now: 0 when there is none or it
     * is hidden (the difference between the real and the usable screen height).
     */
    public static int getNavigationBarCurrentHeight(Context context) {
        if (context instanceof Activity) {
            View decorView = ((Activity) context).getWindow().getDecorView();
            if (Build.VERSION.SDK_INT >= 23 && decorView.getRootWindowInsets() != null) {
                return Math.min(decorView.getRootWindowInsets().getSystemWindowInsetBottom(),
                        decorView.getRootWindowInsets().getStableInsetBottom());
            }
        }
        Display display = getDisplay(context);
        if (display == null) {
            return 0;
        }
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        display.getMetrics(usable);
        int height = real.heightPixels - usable.heightPixels;
        return height > 0 ? Math.min(height, getNavigationBarHeight(context)) : 0;
    }

    /** Height of the navigation bar as the system defines it, whether shown or not. */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    private static Display getDisplay(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager != null ? windowManager.getDefaultDisplay() : null;
    }
}
