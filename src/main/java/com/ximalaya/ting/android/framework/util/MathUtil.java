/*
 * Rounds a float to the nearest int with halves away from zero: 2.5 gives (int)30 / 10 = 3, and
 * −2.5 gives −3.
 */
package com.ximalaya.ting.android.framework.util;

public class MathUtil {

    public static int floatToIntByRounding(float value) {
        int result = 0;
        if (value > 0) {
            result = (int) (value * 10 + 5) / 10;
        } else if (value < 0) {
            result = (int) (value * 10 - 5) / 10;
        }
        return result;
    }
}
