/*
 * Supplies preset color ints and helpers that turn a color resource id, a hex string or a color
 * int into an ARGB int. Resource lookups go through the app's current activity and fall back to a
 * fixed color when there is none. The alpha helpers take a percentage and replace the color's own
 * alpha.
 */
package com.ximalaya.ting.android.live.common.lib.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.McColorUtils;
import com.ximalaya.ting.android.host.MainApplication;

public class LiveColorUtil extends Color {

    /**
     * Eight-digit strings are in #AARRGGBB form, where the first pair is alpha out of 255; for
     * example, 1A is 26, about 10% opaque.
     */
    public static final int BLACK_10 = McColorUtils.parseColor("#1A000000");
    public static final int BLACK_25 = McColorUtils.parseColor("#40000000");
    public static final int BLACK_40 = McColorUtils.parseColor("#66000000");
    public static final int BLACK_70 = McColorUtils.parseColor("#B3000000");
    public static final int BLACK_80 = McColorUtils.parseColor("#80000000");

    public static final int WITHE_40 = McColorUtils.parseColor("#66FFFFFF");
    public static final int WITHE_50 = McColorUtils.parseColor("#80ffffff");


    public static final int COLOR_F7F7F7 = McColorUtils.parseColor("#F7F7F7");
    public static final int COLOR_1A464646 = McColorUtils.parseColor("#1A464646");
    public static final int COLOR_4D454545 = McColorUtils.parseColor("#4D454545");
    public static final int COLOR_1C454545 = McColorUtils.parseColor("#1C454545");
    public static final int COLOR_00464646 = McColorUtils.parseColor("#00464646");
    public static final int COLOR_FF4D5F = McColorUtils.parseColor("#FF4D5F");
    public static final int COLOR_353535 = McColorUtils.parseColor("#353535");

    /**
     * 工具方法,解析颜色
     *
     * @param colorId 颜色资源id
     */
    public static int parseColor(int colorId) {
        // Resolves through the main activity as the context, so that activity's theme applies;
        // before it exists the caller gets GRAY instead of an exception.
        Activity topActivity = MainApplication.getMainActivity();
        if (topActivity == null) {
            return Color.GRAY;
        }
        return ContextCompat.getColor(topActivity, colorId);
    }


    /**
     * 返回颜色
     *
     * @param colorId
     * @return
     */
    public static int getColor(int colorId) {
        // Reads through the top activity's Resources without a theme, and gives BLACK when no
        // activity is on top.
        if (BaseApplication.getTopActivity() != null) {
            Resources res = BaseApplication.getTopActivity().getResources();
            if (res != null) {
                return res.getColor(colorId);
            }
        }
        return Color.BLACK;
    }

    /**
     * @param colorString 16进制的颜色值
     * @param alpha       百分比 20 表示20%的透明度
     * @return int
     */
    @ColorInt
    public static int parseColorWithAlpha(String colorString, int alpha) {
        // Only strings that start with # are parsed; null, empty or other strings give BLACK.
        if (TextUtils.isEmpty(colorString) || !colorString.startsWith("#")) {
            return Color.BLACK;
        }
        // Out-of-range percentages are replaced by 50 rather than clamped, so 120 yields half
        // opacity, not full.
        if (alpha < 0 || alpha > 100) {
            alpha = 50;
        }
        int color = McColorUtils.parseColor(colorString);
        // The percentage maps onto 0–255 and is truncated, so 20 gives 51 and 50 gives 127; the
        // parsed color's own alpha is discarded.
        return Color.argb((int) (alpha / 100f * 255), Color.red(color), Color.green(color), Color.blue(color));
    }


    /**
     * Applies the same percentage rule to an existing color int and replaces its alpha.
     */
    @ColorInt
    public static int parseColorWithAlpha(@ColorInt int color, int alpha) {
        if (alpha < 0 || alpha > 100) {
            alpha = 50;
        }
        return Color.argb((int) (alpha / 100f * 255), Color.red(color), Color.green(color), Color.blue(color));
    }


}
