package com.ximalaya.ting.android.xmtrace.utils;

import com.ximalaya.ting.android.xmutil.Logger;

/** Small helpers of the trace module. */
public class UtilFuns {

    /** Logs the exception's stack while debugging. */
    public static void printStackTrace(Throwable e) {
        if (e != null && Logger.isDebug) {
            Logger.e("xmtrace", String.valueOf(e.getMessage()), e);
        }
    }
}
