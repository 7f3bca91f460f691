/*
 * Reads the app's version name from the package manager and never returns null.
 */
package com.ximalaya.ting.android.hybrid.intercept.util;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The app's version.
 */
public class AppVersionUtil {

    /** The version name, "" when unknown. */
    public static String getVersionName(Context context) {
        if (context == null) {
            return "";
        }
        // Any failure, such as the package not being found, yields an empty string. A null context
        // or a null version name does the same.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
