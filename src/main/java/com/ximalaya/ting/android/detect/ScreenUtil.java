/*
 * Estimates the physical screen diagonal in inches from display pixels and density. Screens over 7
 * inches count as pads. The size is cached once it is non-zero.
 */
package com.ximalaya.ting.android.detect;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtil {
    private static final double PAD_SCREEN_SIZE = 7.0;
    private static double sScreenSizeInch;


    public static boolean isPad(Context context) {
        if (context == null) {
            return false;
        }

        if (sScreenSizeInch == 0) {
            sScreenSizeInch = getScreenSizeInInch(context);
        }

        return sScreenSizeInch != 0 && sScreenSizeInch > PAD_SCREEN_SIZE;
    }

    public static double getScreenSizeInInch(Context context) {
        if (context == null) {
            return 1;
        }

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        // Pixels divided by dots per inch give inches per side. For 1080×1920 at 400 dpi that is
        // 2.7 and 4.8, so the diagonal is about 5.5 inches, which is not a pad.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);

        return Math.sqrt(x + y);
    }
}
