package com.ximalaya.ting.android.xmloader;

import android.util.Log;

/** Log of the patch loader (it runs before the app's own logging is set up). */
class Logger {

    static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
