/*
 * Static logging facade that sends each message to up to three sinks: the Android log when isDebug
 * is set, a file through the LoggerFileKeeper when isLog2Sd is set, and an injected ILogger when
 * one is set. The flags and sinks are process-wide static state that callers set before logging.
 * Each sink is checked on its own, so any mix of them can be active at once, and a sink that was
 * never set is skipped quietly.
 */
package com.ximalaya.ting.android.exoplayer.log;

import android.util.Log;

import com.ximalaya.ting.android.xmutil.ILogger;
import com.ximalaya.ting.android.xmutil.LoggerFileKeeper;

public class PlayerLog {
    private static ILogger sLogger;
    private static LoggerFileKeeper loggerFileKeeper;
    public static boolean isLog2Sd; //是否写入sd卡
    public static boolean isDebug;

    public static void d(String tag, String content) {
        if (isDebug) {
            Log.d(tag, content);
        }
        if (isLog2Sd) {
            log2Sd(tag, "DEBUG", content);
        }
        if (sLogger != null) {
            sLogger.writeLog(Log.DEBUG, tag, content);
        }
    }

    public static void i(String tag, String content) {
        if (isDebug) {
            Log.i(tag, content);
        }
        if (isLog2Sd) {
            log2Sd(tag, "INFO", content);
        }
        if (sLogger != null) {
            sLogger.writeLog(Log.INFO, tag, content);
        }
    }

    public static void e(String tag, String content) {
        if (isDebug) {
            Log.e(tag, content);
        }
        if (isLog2Sd) {
            log2Sd(tag, "ERROR", content);
        }
        if (sLogger != null) {
            sLogger.writeLog(Log.ERROR, tag, content);
        }
    }

    /**
     * In this overload only the Android log receives tr; the file line and the ILogger get the
     * message text alone.
     */
    public static void e(String tag, String content, Throwable tr) {
        if (isDebug) {
            Log.e(tag, content, tr);
        }
        if (isLog2Sd) {
            log2Sd(tag, "ERROR", content);
        }
        if (sLogger != null) {
            sLogger.writeLog(Log.ERROR, tag, content);
        }
    }

    /**
     * Unlike the error overload, this one passes tr on to the ILogger as well as to the Android
     * log.
     */
    public static void w(String tag, String content, Throwable tr) {
        if (isDebug) {
            Log.w(tag, content, tr);
        }
        if (isLog2Sd) {
            log2Sd(tag, "WARN", content);
        }
        if (sLogger != null) {
            sLogger.writeLog(Log.WARN, tag, content, tr);
        }
    }

    public static void w(String tag, String content) {
        if (isDebug) {
            Log.w(tag, content);
        }
        if (isLog2Sd) {
            log2Sd(tag, "WARN", content);
        }
        if (sLogger != null) {
            sLogger.writeLog(Log.WARN, tag, content);
        }
    }

    public static void setLoggerFileKeeper(LoggerFileKeeper loggerFileKeeper) {
        PlayerLog.loggerFileKeeper = loggerFileKeeper;
    }

    /**
     * Builds a line as "[tag]\t[level]\tcontent", for example tag "Player", level "WARN" and
     * content "stall" give "[Player]\t[WARN]\tstall". It does nothing until setLoggerFileKeeper
     * supplies a keeper, and any Throwable from the write is printed and caught, so a failed file
     * write does not reach the caller.
     */
    public static void log2Sd(String tag, String level, String content) {
        if (loggerFileKeeper != null) {
            try {
                loggerFileKeeper.logToSd("[" + tag + "]" + "\t[" + level + "]\t" + content);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static void setLogger(ILogger logger) {
        sLogger = logger;
    }
}
