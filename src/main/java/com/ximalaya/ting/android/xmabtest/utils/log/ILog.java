/*
 * Sink for one log message, implemented by DebugLog.
 */
package com.ximalaya.ting.android.xmabtest.utils.log;

public interface ILog {

    void log(String log);
}
