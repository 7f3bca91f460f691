package com.ximalaya.ting.android.host.manager.ad;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ximalaya.ting.android.host.MainApplication;

/**
 * Checks shared by the ad download code.
 */
public class AdCommonUtils {

    private AdCommonUtils() {
    }

    /** Whether an app with this package name is installed on the device. */
    public static boolean checkAppInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName) || MainApplication.getMyApplicationContext() == null) {
            return false;
        }
        try {
            MainApplication.getMyApplicationContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
