/*
 * Reads typed values from a Fragment's argument Bundle and parses numbers, returning a fallback
 * instead of throwing when the fragment, key or Bundle is missing. Each getter first rejects a
 * null fragment or an empty key, then calls getArguments() once and reads the key only when that
 * Bundle exists. The fallback differs by method: -1, false, an empty string, null, or a
 * caller-supplied default.
 */
package com.calvotix.ting.android.host.util;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

/**
 *  封装各类相似的diy安全取数代码
 */
public class SafeGetter {
    public static final int DEFAULT_VALUE = -1;

    public static long getLongFromArgument(final Fragment fragment, final String key) {
        // -1 is returned only when the fragment, key or Bundle is missing; Bundle.getLong(key)
        // gives 0 for an absent key, so a Bundle without the key yields 0, not -1.
        long id = -1;
        if (fragment == null || TextUtils.isEmpty(key)) {
            return id;
        }

        final Bundle b = fragment.getArguments();
        if (b != null) {
            id = b.getLong(key);
        }

        return id;
    }

    /**
     * The fallback covers every case, including a Bundle that lacks the key, because it is also
     * passed to Bundle.getLong.
     */
    public static long getLongFromArgument(final Fragment fragment, final String key, final long defaultValue) {
        if (fragment == null || TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        final Bundle b = fragment.getArguments();
        return b != null ? b.getLong(key, defaultValue) : defaultValue;
    }

    public static boolean getBoolFromArgument(final Fragment fragment, final String key) {
        return getBoolFromArgument(fragment, key, false);
    }

    public static boolean getBoolFromArgument(final Fragment fragment, final String key, final boolean defaultValue) {
        boolean isTrue = defaultValue;
        if (fragment == null || TextUtils.isEmpty(key)) {
            return isTrue;
        }

        final Bundle b = fragment.getArguments();
        if (b != null) {
            isTrue = b.getBoolean(key, defaultValue);
        }

        return isTrue;
    }

    public static int getIntFromArgument(final Fragment fragment, final String key) {
        int id = -1;
        if (fragment == null || TextUtils.isEmpty(key)) {
            return id;
        }

        final Bundle b = fragment.getArguments();
        if (b != null) {
            // Unlike the long variant without a default, an absent key here also yields -1.
            id = b.getInt(key, -1);
        }

        return id;
    }

    public static String getStringFromArgument(final Fragment fragment, final String key) {
        // The empty string is returned only when the fragment, key or Bundle is missing;
        // Bundle.getString returns null for an absent key.
        String str = "";
        if (fragment == null || TextUtils.isEmpty(key)) {
            return str;
        }
        final Bundle b = fragment.getArguments();
        if (b != null) {
            str = b.getString(key);
        }
        return str;
    }

    public static <T> T getParcelableFromArgument(final Fragment fragment, final String key, final Class<T> clazz) {
        if (fragment == null || TextUtils.isEmpty(key)) {
            return null;
        }

        T t = null;
        final Bundle b = fragment.getArguments();
        // containsKey lets a missing key return null directly; a stored value that is not a T
        // makes clazz.cast throw ClassCastException.
        if (b != null && b.containsKey(key)) {
            t = clazz.cast(b.getParcelable(key));
        }
        return t;
    }

    public static int getHttpRet(Integer i) {
        // Unboxes a possibly null Integer, mapping null to -1.
        return i != null ? i : -1;
    }

    /**
     * Any parse failure, including null, non-digit or out-of-range text, prints the stack trace
     * and returns 0, so "0" and bad input both give 0.
     */
    public static long getLongFromString(String str){
        try {
            return Long.parseLong(str);
        }  catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }
}
