/*
 * Writes each log line to logcat as a warning under one fixed tag.
 */
package com.ximalaya.prerequest.log;

import android.util.Log;

public class AndroidLog implements ILog {

    @Override
    public void writeLine(String logStr) {
        Log.w("WebPreRequest", logStr);
    }
}
