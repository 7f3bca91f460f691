/*
 * Static helpers that read fragment arguments through args(). Each fetches the raw value with
 * Bundle.get and checks its type before converting it.
 */
package com.ximalaya.ting.android.host.util;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

/**
 * Null-safe reads from a fragment's arguments. A null fragment, missing arguments or a missing key
 * give the type's default (0, false, null), and a value of another type is treated as missing.
 */
public class ArgumentReader {

    private static Bundle args(Fragment fragment) {
        return fragment == null ? null : fragment.getArguments();
    }

    public static long getLong(Fragment fragment, String key) {
        Bundle args = args(fragment);
        if (args == null) {
            return 0L;
        }
        Object value = args.get(key);
        // Any Number subtype is accepted; an Integer 5 gives 5L, and a Double 3.9 is truncated to
        // 3.
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public static boolean getBoolean(Fragment fragment, String key) {
        return getBooleanOrDefault(fragment, key, false);
    }

    public static boolean getBooleanOrDefault(Fragment fragment, String key, boolean defaultValue) {
        Bundle args = args(fragment);
        if (args == null) {
            return defaultValue;
        }
        Object value = args.get(key);
        // Only a Boolean counts, so a String "true" still yields defaultValue.
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public static String getString(Fragment fragment, String key) {
        Bundle args = args(fragment);
        if (args == null) {
            return null;
        }
        Object value = args.get(key);
        return value instanceof String ? (String) value : null;
    }

    public static <T extends Parcelable> T getParcelable(Fragment fragment, String key, Class<T> clazz) {
        Bundle args = args(fragment);
        if (args == null || clazz == null) {
            return null;
        }
        // The Bundle needs this class loader to unparcel the key's class when the arguments come
        // from a parcel.
        args.setClassLoader(clazz.getClassLoader());
        Object value = args.get(key);
        // A value of another class gives null rather than a ClassCastException.
        return clazz.isInstance(value) ? clazz.cast(value) : null;
    }
}
