package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import java.lang.reflect.Method;

/**
 * System helpers of the device-id SDK.
 */
public final class SystemUtils2 {

    /** Log tag of these helpers. */
    public static final String tag = "SystemUtils2";

    /** android.os.SystemProperties#get(String, String), looked up once by its first user. */
    public static volatile Method systemPropertiesGet;

    private SystemUtils2() {
    }

    /** True if the app holds the permission. */
    public static boolean hasPermission(Context context, String permission) {
        if (context == null || permission == null) {
            return false;
        }
        try {
            return context.checkPermission(permission, Process.myPid(), Process.myUid())
                    == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            Logger2.logError(tag, e.getMessage());
            return false;
        }
    }
}
