/*
 * Names each log category with a numeric code. The code travels in Message.arg1, and the name
 * becomes the category's folder under the cache path.
 */
package com.ximalaya.ting.android.xmutil.logkeep;

public enum LogType {
    DEFAULT_LOG("default_log", 0),
    NET_MONITOR("net_monitor", 1),
    NET_TRAFFIC("net_traffic", 2),
    LOGCAT("logcat", 3),
    ;
    private final String logName;
    private final int type;

    public String getLogName() {
        return logName;
    }

    public int getType() {
        return type;
    }

    LogType(String logName, int type) {
        this.logName = logName;
        this.type = type;
    }
}
