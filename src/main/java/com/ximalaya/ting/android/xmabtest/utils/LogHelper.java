/*
 * Process-wide logger that forwards each message to an attached ILogHelper, or to logcat with a
 * fixed tag when none is attached.
 */
package com.ximalaya.ting.android.xmabtest.utils;

import android.util.Log;

import com.ximalaya.ting.android.xmabtest.interfaces.ILogHelper;

public class LogHelper implements ILogHelper {
    private ILogHelper helper;
    private static final String KEY_LOG_AB_TEST = "ABTEST!!!";


    private static class INNER {
        private static final LogHelper INSTANCE = new LogHelper();
    }

    private LogHelper() {

    }

    public static LogHelper getInstance() {
        return INNER.INSTANCE;

    }

    /**
     * Passing null sends output back to logcat.
     */
    public void attach(ILogHelper helper) {
        this.helper = helper;
    }


    @Override
    public void log(String str) {
        // The field is read once into a local, so a concurrent attach between the null check and
        // the call cannot make this call fail.
        ILogHelper helper = this.helper;
        if (helper != null) {
            helper.log(str);
        } else {
            Log.i(KEY_LOG_AB_TEST, str);
        }
    }

}
