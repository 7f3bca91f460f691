// Stand-in for the Umeng analytics SDK (com.umeng.*): not served by any registry; the real SDK uploads usage events to
// a remote service. Here nothing is collected or sent; with logging enabled the calls are written to the log.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    private static final String TAG = "UMConfigure";
    private static volatile boolean sLogEnabled;

    private UMConfigure() {
    }

    public static boolean isLogEnabled() {
        return sLogEnabled;
    }

    public static void setLogEnabled(boolean enabled) {
        sLogEnabled = enabled;
    }

    public static void preInit(Context context, String appKey, String channel) {
        if (sLogEnabled) {
            Log.d(TAG, "preInit channel=" + channel + " (analytics not sent)");
        }
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        if (sLogEnabled) {
            Log.d(TAG, "init channel=" + channel + " deviceType=" + deviceType + " (analytics not sent)");
        }
    }
}
