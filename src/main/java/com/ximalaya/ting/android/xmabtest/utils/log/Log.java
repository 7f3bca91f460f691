/*
 * Static facade over one shared DebugLog; any Throwable from logging is printed, never propagated.
 */
package com.ximalaya.ting.android.xmabtest.utils.log;

public class Log {
    private static final DebugLog LOG = new DebugLog();

    public static void log(String log) {
        try {
            LOG.log(log);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
