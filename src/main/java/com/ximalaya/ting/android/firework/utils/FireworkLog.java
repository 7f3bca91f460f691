/*
 * Writes debug and error messages under the FireworkLog tag, but only when Util.isApkInDebug
 * reports a debug build for the context held by FireworkApi.
 */
package com.ximalaya.ting.android.firework.utils;

import android.util.Log;

import com.ximalaya.ting.android.firework.FireworkApi;
import com.ximalaya.ting.android.firework.Util;

public class FireworkLog {

    public static final String TAG = "FireworkLog";

    public static void d(String msg) {
        if (Util.isApkInDebug(FireworkApi.getInstance().getContext())) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (Util.isApkInDebug(FireworkApi.getInstance().getContext())) {
            Log.e(TAG, msg);
        }
    }
}
