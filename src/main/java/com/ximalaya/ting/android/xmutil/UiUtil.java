/*
 * Reads sizes from Resources.getSystem() display metrics rather than any app Context; dp2px scales
 * by density, so 10 dp on a density 3.0 screen gives 30 px.
 */
package com.ximalaya.ting.android.xmutil;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/** Sizes from the system display metrics. */
public class UiUtil {

    public static float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static int getScreenWidth() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
