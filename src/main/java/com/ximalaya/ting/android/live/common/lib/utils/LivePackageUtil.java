/*
 * Reports whether the running app's package name equals one fixed name, working it out once from
 * the application context and caching the answer in a static Boolean.
 */
package com.ximalaya.ting.android.live.common.lib.utils;

import android.text.TextUtils;

import com.ximalaya.ting.android.framework.BaseApplication;

public class LivePackageUtil {
    private static Boolean sInXimalaya;

    public static boolean isInXimalayaApp() {
        if (sInXimalaya != null) {
            return sInXimalaya.booleanValue();
        }
        String packageName = BaseApplication.getMyApplicationContext().getPackageName();
        sInXimalaya = Boolean.valueOf(!TextUtils.isEmpty(packageName) && packageName.equals("com.ximalaya.ting.android"));
        return sInXimalaya.booleanValue();
    }
}
