/*
 * Stores and reads the local scheme resource version as a string in a private SharedPreferences
 * file. A version never saved reads back as "".
 */
package com.ximalaya.ting.android.route.scheme.util;

import android.content.Context;

public class XmRouterSchemeSpUtil {

    public static final String SP_FILE_NAME = "xm_route_scheme_res";

    public static final String SP_SAVE_KEY = "SP_ROUTER_SCHEME_LOCAL_VERSION";

    public static String getLocalVersion(Context context) {
        return context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE)
                .getString(SP_SAVE_KEY, "");
    }

    /**
     * apply() commits in memory at once and writes to disk in the background.
     */
    public static void saveLocalVersion(Context context, String version) {
        context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(SP_SAVE_KEY, version)
                .apply();
    }
}
