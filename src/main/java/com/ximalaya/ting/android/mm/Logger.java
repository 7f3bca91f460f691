/*
 * Forwards debug messages to android.util.Log.d under the given tag.
 */
package com.ximalaya.ting.android.mm;

import android.util.Log;

public class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
