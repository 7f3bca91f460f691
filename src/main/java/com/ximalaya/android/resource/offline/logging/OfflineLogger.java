package com.ximalaya.android.resource.offline.logging;

import com.ximalaya.android.resource.offline.utils.Log2;

/**
 * Module log: each line goes to logcat and to the debug log file (both only when debuggable).
 */
public final class OfflineLogger {
    private static final OfflineLogger INSTANCE = new OfflineLogger();

    private final LogSink sink = new FileLogger();

    private OfflineLogger() {
    }

    public static OfflineLogger getInstance() {
        return INSTANCE;
    }

    public synchronized void log(String message) {
        Log2.info(message);
        sink.log(message);
    }
}
