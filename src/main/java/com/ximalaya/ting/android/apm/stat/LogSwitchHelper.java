package com.ximalaya.ting.android.apm.stat;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the next upload should carry the app log: an upload request naming "log" (or
 * "log:1"/"log:0") sets it; once the log went up the request is used.
 */
class LogSwitchHelper {

    private static final String SP = "apm_log_switch";
    private static final String KEY = "state";
    private static SharedPreferences sPrefs;

    /** 1 add the log, 0 the log is switched off, -1 the path names a file instead. */
    static int getLogSwitchState(String filePath, Context context) {
        if (context != null) {
            sPrefs = context.getSharedPreferences(SP, Context.MODE_PRIVATE);
        }
        if ("log:0".equals(filePath)) {
            return 0;
        }
        if ("log".equals(filePath) || "log:1".equals(filePath)) {
            if (sPrefs != null) {
                sPrefs.edit().putInt(KEY, 1).apply();
            }
            return 1;
        }
        return -1;
    }

    /** The requested log went up. */
    static void onLogUploaded() {
        if (sPrefs != null) {
            sPrefs.edit().putInt(KEY, 0).apply();
        }
    }
}
