// Stand-in for the xmsysteminvoke library (a wrapper around system-service calls), which is not
// available from a public repository. Only the members the app calls are here; they do the real
// work through the Android framework.
package com.ximalaya.ting.android.xmsysteminvoke;

import android.content.Context;
import android.content.pm.PackageManager;

public class XmSystemInvokeManager {

    /** Whether a package with this name is installed. A null context or name answers false. */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
