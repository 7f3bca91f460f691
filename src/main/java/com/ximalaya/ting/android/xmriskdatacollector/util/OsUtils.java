package com.ximalaya.ting.android.xmriskdatacollector.util;

import android.content.Context;

import com.ximalaya.ting.android.xmutil.app.XmAppHelper;

/**
 * Small system checks.
 */
public final class OsUtils {

    private OsUtils() {
    }

    /** True if the app holds the permission. */
    public static boolean checkPermission(String permission) {
        Context context = XmAppHelper.getApplication();
        return context != null && PermissionUtils.isGranted(context, permission);
    }
}
