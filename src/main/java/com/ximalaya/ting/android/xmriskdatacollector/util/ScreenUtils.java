/*
 * Both getters go through getRealSize, which queries the display again on each call. Two separate
 * calls can therefore straddle a rotation and return sides from different orientations. -1 means
 * there is no application context.
 */
package com.ximalaya.ting.android.xmriskdatacollector.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import com.ximalaya.ting.android.xmutil.app.XmAppHelper;

/**
 * Full screen size in pixels (including system bars), in the current orientation.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        Point point = getRealSize();
        return point != null ? point.x : -1;
    }

    public static int getScreenHeight() {
        Point point = getRealSize();
        return point != null ? point.y : -1;
    }

    private static Point getRealSize() {
        Context context = XmAppHelper.getApplication();
        if (context == null) {
            return null;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Without a WindowManager the size comes from the resource DisplayMetrics, which can leave
        // out the system bars that getRealSize counts.
        if (windowManager == null) {
            Point point = new Point();
            point.x = context.getResources().getDisplayMetrics().widthPixels;
            point.y = context.getResources().getDisplayMetrics().heightPixels;
            return point;
        }
        Point point = new Point();
        windowManager.getDefaultDisplay().getRealSize(point);
        return point;
    }
}
