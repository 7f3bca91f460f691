package com.ximalaya.ting.android.hybridview.log;

/**
 * Short form for debug lines of the hybrid views.
 */
public class HybridLog {

    public static void log(String tag, String msg) {
        HybridViewLogger.d(tag, msg);
    }
}
