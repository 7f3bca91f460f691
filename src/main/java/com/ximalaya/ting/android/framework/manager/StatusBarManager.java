package com.ximalaya.ting.android.framework.manager;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar handling for the app's windows: a transparent status bar that the content draws
 * under, dark or light status bar text, and hiding the bar.
 */
public class StatusBarManager {

    /** From Lollipop a window can colour its status bar; title bars then grow by its height. */
    public static final boolean CAN_CHANGE_STATUSBAR_COLOR = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    /** From P the status bar may sit beside a display cutout, the "bang" of a notch screen. */
    public static final boolean FEATURE_BANG_SCREEN = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;

    private static boolean sIsNightMode;

    /** In night mode the status bar text is always light. */
    public static void setIsNightMode(boolean isNightMode) {
        sIsNightMode = isNightMode;
    }

    /** Whether the window can colour its status bar; if so, lets it draw the status bar background. */
    public static boolean canChangeColor(Window window) {
        if (window == null || !CAN_CHANGE_STATUSBAR_COLOR) {
            return false;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        return true;
    }

    /** Makes the status bar transparent with the content laid out under it. */
    public static void transparencyBar(Window window) {
        if (window == null || !CAN_CHANGE_STATUSBAR_COLOR) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(flags);
        window.setStatusBarColor(Color.TRANSPARENT);
        if (FEATURE_BANG_SCREEN) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
    }

    public static void transparencyBar(Activity activity) {
        if (activity != null) {
            transparencyBar(activity.getWindow());
        }
    }

    /**
     * darkText true gives dark status bar text and icons (for a light background), false light
     * ones; night mode always gives light ones.
     */
    public static void setStatusBarColor(Window window, boolean darkText) {
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (darkText && !sIsNightMode) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /** hide true hides the status bar (full screen), false shows it again. */
    public static void hideStatusBar(Window window, boolean hide) {
        if (window == null) {
            return;
        }
        if (hide) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
