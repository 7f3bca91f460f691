package com.ximalaya.ting.android.opensdk.jspay;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * App and system facts the web pay page is told.
 */
public class Util {

    /** The app's version name ("" when unknown). */
    public static String getVersion(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName != null ? info.versionName : "";
        } catch (Exception e) {
            return "";
        }
    }

    /** The Android release, e.g. "13". */
    public static String getSimpleSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
