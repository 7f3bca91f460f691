/*
 * Static helpers that read the screen size in pixels and convert dp to pixels. They return fixed
 * fallback values instead of failing when no Context or WindowManager is available.
 */
package com.ximalaya.ting.android.tool.risk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public class RiskVerifyScreenUtil {

    /**
     * Returns the width from the default display's getSize. It returns 1 rather than 0 when the
     * context or the window manager is missing.
     */
    public static int getScreenWidth(Context con) {
        if (con == null) {
            return 1;
        }

        WindowManager windowManager = getWindowManagerForActivity(con);
        if (windowManager == null) {
            return 1;
        }

        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
        return point.x;
    }

    public static int getScreenHeight(Context con) {
        if (con == null) {
            return 1;
        }

        WindowManager windowManager = getWindowManagerForActivity(con);
        if (windowManager == null) {
            return 1;
        }
        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
        return point.y;
    }

    /**
     * Prefers an Activity's own WindowManager and otherwise falls back to the system window
     * service.
     */
    private static WindowManager getWindowManagerForActivity(Context context) {
        WindowManager windowManager = null;
        if (context instanceof Activity) {
            Activity activity = (Activity)context;
            if (activity != null) {
                windowManager = activity.getWindowManager();
            }
        }

        if (windowManager == null) {
            windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    /**
     * Without a context it assumes a density of 1.5 and truncates, so 10dp gives 15. With a
     * context it adds 0.5 to round, so 10dp at density 2.75 gives 27.5 + 0.5, which is 28.
     */
    public static int dp2px(Context context, float dp) {
        if (context == null) {
            return (int) (dp * 1.5);
        } else {
            float scale = context.getResources().getDisplayMetrics().density;
            return (int)(dp * scale + 0.5f);
        }
    }
}
