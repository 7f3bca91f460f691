/*
 * Unboxes nullable wrappers, returning zero, false or a given default when the wrapper is null.
 */
package com.ximalaya.ting.android.im.xchat.util;

public class UnBoxUtil {
    public static long unBoxValueSafely(Long value) {
        return value == null ? 0 : value;
    }

    public static long unBoxValueSafely(Long value, long defaultValue) {
        return value == null ? defaultValue : value;
    }

    /**
     * Widens an Integer to long; a long default such as 5L selects this overload, while an int
     * default such as 5 selects the int version below.
     */
    public static long unBoxValueSafely(Integer value, long defaultValue) {
        return value == null ? defaultValue : value;
    }
    
    public static int unBoxValueSafely(Integer value) {
        return value == null ? 0 : value;
    }

    public static int unBoxValueSafely(Integer value, int defaultValue) {
        return value == null ? defaultValue : value;
    }

    public static boolean unBoxValueSafely(Boolean value) {
        return value == null ? false : value;
    }

    public static boolean unBoxValueSafely(Boolean value, boolean defaultValue) {
        return value == null ? defaultValue : value;
    }
    
}
