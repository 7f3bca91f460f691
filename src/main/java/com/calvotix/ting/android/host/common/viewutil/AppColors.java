/*
 * Holds shared color constants and helpers for gradients, alpha and resource colors. The class
 * extends android.graphics.Color, so the platform's static methods are inherited, and its own
 * parseColor hides Color.parseColor. Constants written with plain parseColor therefore use the
 * lenient version below, while those written as Color.parseColor use the platform one. In the
 * lenient paths, bad input throws when ConstantsOpenSdk.isDebug is set and otherwise falls back to
 * black.
 */
package com.calvotix.ting.android.host.common.viewutil;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;

import com.calvotix.ting.android.host.view.ViewDrawableUtil;
import com.ximalaya.ting.android.framework.util.McColorUtils;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

public class AppColors extends Color {

    public static final int WHITE = Color.WHITE;

    public static final int C_222222 = parseColor("#222222");
    public static final int C_DEFEFF = parseColor("#defeff");
    public static final int C_FF67A9 = parseColor("#ff67a9");
    public static final int C_00C6CE = parseColor("#00c6ce");
    public static final int C_FF63A6 = parseColor("#FF63A6");


    public static final int C_2d2f37 = parseColor("#2d2f37");
    public static final int C_242424 = parseColor("#242424");
    public static final int C_4c4c4c = parseColor("#4c4c4c");
    public static final int C_1d2930 = parseColor("#1d2930");
    public static final int C_2A2A2A = parseColor("#2a2a2a");
    public static final int C_181818 = parseColor("#181818");
    public static final int C_212121 = Color.parseColor("#212121");

    public static final int C_3ff6fe = Color.parseColor("#3ff6fe");
    public static final int C_00ede3 = Color.parseColor("#00ede3");
    public static final int C_06eee5 = Color.parseColor("#06eee5");

    public static final int C_aaaaaa = Color.parseColor("#aaaaaa");
    public static final int C_FF5198 = Color.parseColor("#FF5198");
    public static final int C_ffffff = Color.parseColor("#ffffff");
    public static final int C_151618 = Color.parseColor("#151618");
    public static final int C_28292e = Color.parseColor("#28292e");

    /****** 下面是公用色值 ********/
    public static final int C_BDBDBD = Color.parseColor("#BDBDBD");
    public static final int C_999999 = Color.parseColor("#999999");
    public static final int C_333333 = Color.parseColor("#333333");
    public static final int C_E0E0E0 = Color.parseColor("#e0e0e0");
    public static final int C_07d800 = Color.parseColor("#07d800");
    public static final int C_3e3e3e = Color.parseColor("#3e3e3e");
    public static final int C_d8d8d8 = Color.parseColor("#d8d8d8");
    public static final int C_757575 = Color.parseColor("#757575");
    public static final int C_FF6FC4 = Color.parseColor("#FF5198");
    public static final int C_F1F1F1 = Color.parseColor("#f1f1f1");
    public static final int C_FF63a6 = Color.parseColor("#FF63a6");
    public static final int C_C2C9D8 = Color.parseColor("#C2C9D8");

    public static final int C_FEMALE = Color.parseColor("#ff63a6");
    public static final int C_MALE = Color.parseColor("#03D2C5");

    public static final int C_FF4A84 = Color.parseColor("#FF4A84");
    public static final int C_444444 = Color.parseColor("#444444");
    public static final int C_131313 = Color.parseColor("#131313");

    public static final int C_8D8AE1 = Color.parseColor("#8D8AE1");

    public static final int C_3c3c46 = Color.parseColor("#3c3c46");

    /**
     * 提交按钮的渐变背景，不可用时为半透明
     */
    public static Drawable getConchCommonCommitDrawable(boolean status) {
        // Both branches build a new left-to-right gradient drawable on every call from the same
        // two colors; the disabled branch adds an 0x80 alpha prefix.
        if (status) {
            return ViewDrawableUtil.MainDrawableBuildUtil.newGradientDrawableBuilder()
                .color(new int[]{C_3ff6fe,C_00ede3})
                .orientation(GradientDrawable.Orientation.LEFT_RIGHT)
                .build();
        } else {
            return ViewDrawableUtil.MainDrawableBuildUtil.newGradientDrawableBuilder()
                .color(new int[]{Color.parseColor("#803ff6fe"),Color.parseColor("#8000ede3")})
                .orientation(GradientDrawable.Orientation.LEFT_RIGHT)
                .build();
        }
    }

    /**
     * 计算颜色值
     * 颜色 * 透明度 = 计算后的颜色值
     */
    public static int getAlphaColor(int color, float alphaPercent) {
        // alphaPercent is read as a 0..1 fraction and the input's own alpha is discarded. For
        // example, 0.5 gives (int) 127.5 = 127 as the new alpha.
        int alpha = (int) (255 * alphaPercent);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }
    
    /**
     * 获取颜色值，必须传context
     */
    public static int getColor(Context context, int colorId){
        // A null context throws in debug builds and returns black otherwise.
        if(context == null){
            if(ConstantsOpenSdk.isDebug){
                throw new NullPointerException("getColor context null");
            }else{
                return Color.BLACK;
            }
        }
        return ContextCompat.getColor(context,colorId);
    }

    public static int parseColor(String colorString) {
        // '#' strings are parsed as hex: with 7 characters the alpha is forced opaque, so
        // "#222222" becomes 0xFF222222; with 9 characters the alpha is taken as written.
        // Long.parseLong is not guarded here, so non-hex digits throw.
        if (colorString.charAt(0) == '#') {
            long color = Long.parseLong(colorString.substring(1), 16);
            if (colorString.length() == 7) {
                // Set the alpha value
                color |= 0x00000000ff000000;
            } else if (colorString.length() != 9) {
                if(ConstantsOpenSdk.isDebug){
                    throw new IllegalArgumentException("Unknown color " + colorString);
                }else{
                    return Color.BLACK;
                }
            }
            // The cast keeps the low 32 bits, which are exactly the ARGB value.
            return (int) color;
        }
        // Strings without '#' throw immediately in debug builds. Otherwise, 6- or 8-character
        // strings get a '#' added and are parsed again, and any other string goes to McColorUtils,
        // with failures giving black.
        if(ConstantsOpenSdk.isDebug){
            throw new IllegalArgumentException("Unknown color " + colorString);
        }
        if (colorString.length() == 6) {
            return parseColor("#" + colorString);
        } else if (colorString.length() == 8) {
            return parseColor("#" + colorString);
        } else {
            try {
                return McColorUtils.parseColor(colorString);
            } catch (Exception e) {
                e.printStackTrace();
                if(ConstantsOpenSdk.isDebug){
                    throw e;
                }
                return Color.BLACK;
            }
        }
    }

}
