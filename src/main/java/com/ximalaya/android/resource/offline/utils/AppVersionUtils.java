package com.ximalaya.android.resource.offline.utils;

import android.content.Context;

public final class AppVersionUtils {
    private static String version;

    private AppVersionUtils() {
    }

    /** versionName of the app package, cached after the first successful read; "" if unknown. */
    public static String getAppVersion(Context context) {
        if (version == null && context != null) {
            try {
                version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return version == null ? "" : version;
    }
}
