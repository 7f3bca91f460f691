package com.ximalaya.android.resource.offline.utils;

import android.app.Application;
import android.content.SharedPreferences;

import com.ximalaya.android.resource.offline.config.ResourceEnv;

/**
 * Preferences of the offline resource module. Before init (no application) reads give the
 * default and writes are dropped.
 */
public final class PrefUtils {
    private static final String NAME = "offline_resource_pref";

    private PrefUtils() {
    }

    private static SharedPreferences prefs() {
        Application app = ResourceEnv.getApplication();
        return app == null ? null : app.getSharedPreferences(NAME, 0);
    }

    public static boolean getBoolean(String key) {
        SharedPreferences sp = prefs();
        return sp != null && sp.getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putBoolean(key, value).apply();
        }
    }

    public static long getLong(String key) {
        SharedPreferences sp = prefs();
        return sp == null ? 0L : sp.getLong(key, 0L);
    }

    public static void putLong(String key, long value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putLong(key, value).apply();
        }
    }
}
