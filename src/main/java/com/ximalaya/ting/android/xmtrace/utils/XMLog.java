package com.ximalaya.ting.android.xmtrace.utils;

import com.ximalaya.ting.android.xmutil.Logger;

/** Log lines of the trace module. */
public class XMLog {

    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public static void v(String tag, String msg) {
        Logger.v(tag, msg);
    }
}
