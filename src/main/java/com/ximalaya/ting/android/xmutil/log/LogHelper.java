package com.ximalaya.ting.android.xmutil.log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The log sink of each module, by module tag; modules without one log through {@link LogManager}. */
public class LogHelper {

    private static final Map<String, ILog> sLogs = new ConcurrentHashMap<>();

    public static void setLog(String moduleTag, ILog log) {
        if (moduleTag == null) {
            return;
        }
        if (log == null) {
            sLogs.remove(moduleTag);
        } else {
            sLogs.put(moduleTag, log);
        }
    }

    public static ILog getLog(String moduleTag) {
        ILog log = moduleTag == null ? null : sLogs.get(moduleTag);
        return log != null ? log : LogManager.getInstance();
    }
}
