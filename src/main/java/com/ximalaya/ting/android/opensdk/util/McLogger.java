/*
 * Writes debug log lines tagged with the process that produced them. init keeps the application
 * context, and each debugLog call uses it to prefix "play: " for the player process or "main: "
 * for the main process, checking the player process first. It returns at once unless
 * ConstantsOpenSdk.isDebug is set.
 */
package com.ximalaya.ting.android.opensdk.util;

import android.content.Context;
import android.util.Log;

import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

public class McLogger {
    private static Context sContext;

    /**
     * A null argument is ignored and leaves any previously stored context in place.
     */
    public static void init(Context sContext) {
        if (sContext != null) {
            McLogger.sContext = sContext.getApplicationContext();
        }
    }

    public static void debugLog(String msg) {
        if (!ConstantsOpenSdk.isDebug)
            return;

        // Stays "nono: " when init was never called or the process is neither the player nor the
        // main one.
        String procName = "nono: ";
        if (sContext != null) {
            if (BaseUtil.isPlayerProcess(sContext)) {
                procName = "play: ";
            } else if (BaseUtil.isMainProcess(sContext)) {
                procName = "main: ";
            }
        }

        Log.i("mcAppLogger==：", procName + msg);

    }

    public static void debugLog(String tag, String msg) {
        if (!ConstantsOpenSdk.isDebug)
            return;

        String procName = "nono: ";
        if (sContext != null) {
            if (BaseUtil.isPlayerProcess(sContext)) {
                procName = "play: ";
            } else if (BaseUtil.isMainProcess(sContext)) {
                procName = "main: ";
            }
        }

        Log.i("mcAppLogger==：" + tag, procName + msg);

    }
}
