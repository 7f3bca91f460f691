/*
 * Tells whether every given string is non-empty and all of them match one another, ignoring case.
 */
package com.ximalaya.ting.android.im.imlog.utils;

import android.text.TextUtils;

public class StringUtils {

    /**
     * For example, ("a","A") gives true, ("a","") gives false, and a call with no arguments gives
     * true.
     */
    public static boolean isEquals(String... arr) {
        String targetValue = null;
        for (String real : arr) {
            if(TextUtils.isEmpty(real)) return false;
            if (targetValue == null) {
                targetValue = real;
            } else if (!real.equalsIgnoreCase(targetValue)) {
                return false;
            }
        }
        return true;
    }
}
