/*
 * Keeps one string, the local web resource version, in a private SharedPreferences file. Reads
 * return "" until a value has been saved.
 */
package com.ximalaya.ting.android.hybrid.intercept.util;

import android.content.Context;

public class SpUtil {

    public static final String SP_FILE_NAME = "xm_hybrid_static_res";
    public static final String SP_SAVE_KEY = "SP_WEB_RESOURCE_LOCAL_VERSION";

    public static String getLocalVersion(Context context) {
        return context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).getString(SP_SAVE_KEY, "");
    }

    public static void saveLocalVersion(Context context, String newVersion) {
        // apply updates the in-memory value at once and writes to disk in the background.
        context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).edit().putString(SP_SAVE_KEY, newVersion).apply();
    }
}
