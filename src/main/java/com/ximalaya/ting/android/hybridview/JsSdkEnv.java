/*
 * Holds the JS-SDK debug switch in one static flag, off until setDebug(true).
 */
package com.ximalaya.ting.android.hybridview;

/**
 * Settings of the JS-SDK bridge.
 */
public class JsSdkEnv {

    private static boolean sDebug = false;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static boolean isDebug() {
        return sDebug;
    }
}
