package com.ximalaya.ting.android.host.util;

/**
 * Compares dotted version names such as "9.1.20.3".
 */
public class VersionCompareUtil {

    /**
     * Negative, zero or positive as v1 is older than, equal to or newer than v2. Parts are compared
     * as numbers from the left; missing parts count as 0, so "9.1" equals "9.1.0". A part that is
     * not a number throws NumberFormatException; a null version throws IllegalArgumentException.
     */
    public static int compare(String v1, String v2) {
        if (v1 == null || v2 == null) {
            throw new IllegalArgumentException("version is null");
        }
        String[] a = v1.trim().split("\\.");
        String[] b = v2.trim().split("\\.");
        int length = Math.max(a.length, b.length);
        for (int i = 0; i < length; i++) {
            long x = i < a.length && !a[i].isEmpty() ? Long.parseLong(a[i].trim()) : 0L;
            long y = i < b.length && !b[i].isEmpty() ? Long.parseLong(b[i].trim()) : 0L;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }
}
