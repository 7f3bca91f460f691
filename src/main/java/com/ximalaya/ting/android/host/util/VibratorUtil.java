/*
 * Vibrates the device for the given milliseconds by delegating to
 * SystemServiceManager.setVibrator.
 */
package com.ximalaya.ting.android.host.util;

import android.content.Context;

import com.ximalaya.ting.android.xmutil.SystemServiceManager;

public class VibratorUtil {
    public static void vibrate(Context context, long milliseconds) {
        SystemServiceManager.setVibrator(context, milliseconds);
    }
}
