package com.ximalaya.ting.android.framework.arouter.utils;

/**
 * Text checks that work without the Android framework.
 */
public class TextUtils {

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    /** Empty, or the literal text "null" (as a missing JSON value is often stringified). */
    public static boolean isEmptyOrNull(CharSequence cs) {
        return isEmpty(cs) || "null".contentEquals(cs);
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        int length = a.length();
        if (length != b.length()) {
            return false;
        }
        if (a instanceof String && b instanceof String) {
            return a.equals(b);
        }
        for (int i = 0; i < length; i++) {
            if (a.charAt(i) != b.charAt(i)) {
                return false;
            }
        }
        return true;
    }
}
