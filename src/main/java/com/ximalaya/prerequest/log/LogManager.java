/*
 * Process-wide logging front, built on the first getInstance call, that forwards each line to one
 * ILog sink. Only the constructor picks the sink: a FileLog in debug builds, otherwise none, so
 * writeLine drops everything.
 */
package com.ximalaya.prerequest.log;

import com.ximalaya.prerequest.Configs;

public class LogManager implements ILog {

    public static final int LOG_ANDROID = 0;
    public static final int LOG_FILE = 1;

    /**
     * Volatile so the double-checked locking never hands out a half-built instance.
     */
    private static volatile LogManager instance;

    private ILog iLog;

    private LogManager() {
        if (Configs.sIsDebug) {
            setLogType(LOG_FILE);
        }
    }

    public static LogManager getInstance() {
        if (instance == null) {
            synchronized (LogManager.class) {
                if (instance == null) {
                    instance = new LogManager();
                }
            }
        }
        return instance;
    }

    private void setLogType(int logType) {
        switch (logType) {
            case LOG_FILE:
                iLog = new FileLog();
                break;
            case LOG_ANDROID:
                iLog = new AndroidLog();
                break;
            default:
        }
    }

    public void writeLine(String logStr) {
        if (iLog != null) {
            iLog.writeLine(logStr);
        }
    }
}
