/*
 * Opens system settings screens from a context: the main settings page or the
 * application-management list. Each launch is wrapped in a catch that only logs the cause and
 * message, so a device with no matching activity gives no crash and no result to the caller.
 */
package com.ximalaya.ting.android.framework.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.ximalaya.ting.android.xmutil.Logger;

public class IntentUtil {
    private static final String TAG = "IntentUtil";

    public static void gotoSetting(Context context) {
        if (context == null) return;
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.e(TAG, "cause: " + e.getCause() + ", message: " + e.getMessage());
        }
    }

    /**
     * Needs a non-null context; the new-task flag lets a non-activity context start the screen.
     */
    public static void gotoManageApplicationSetting(Context context) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                Logger.e(TAG, "cause: " + e.getCause() + ", message: " + e.getMessage());
            }
        }
    }
}
