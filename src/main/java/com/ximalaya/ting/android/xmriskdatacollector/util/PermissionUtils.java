/*
 * Checks permissions against the application context for this process's pid and uid. The varargs
 * form needs every permission to pass and stops at the first one that is denied.
 */
package com.ximalaya.ting.android.xmriskdatacollector.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import com.ximalaya.ting.android.xmutil.app.XmAppHelper;

/**
 * Whether the app holds runtime permissions.
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    /** True if every given permission is granted to this app. */
    public static boolean isGranted(String... permissions) {
        Context context = XmAppHelper.getApplication();
        // A missing application context or a null array gives false. An empty array passes the
        // loop and gives true.
        if (context == null || permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    static boolean isGranted(Context context, String permission) {
        if (permission == null) {
            return false;
        }
        // Below API 23 permissions are granted at install time, so here any non-null name counts
        // as granted.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        return context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }
}
