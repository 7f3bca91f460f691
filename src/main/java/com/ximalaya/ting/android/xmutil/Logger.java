package com.ximalaya.ting.android.xmutil;

import android.content.Context;
import android.util.Log;

import com.ximalaya.ting.android.xmutil.logger.LoggerKeeper;
import com.ximalaya.ting.android.xmutil.logkeep.LightLog;

import java.io.File;

/**
 * The app's log: writes to android.util.Log (debug, info and verbose lines only while
 * {@link #isDebug} is on) and, while {@link #sLogToFileOpen} is on, to a log file through a
 * {@link LoggerKeeper}.
 */
public class Logger {

    private static final String DEFAULT_TAG = "XmLogger";

    /** Debug, info and verbose lines reach Logcat only while this is on. */
    public static volatile boolean isDebug = false;
    /** logToFile / logToSd write to the file only while this (or the switch from the net) is on. */
    public static volatile boolean sLogToFileOpen = false;
    /** The log-to-file switch the server sent. */
    public static volatile boolean sLogSwitchFromNet = false;

    private static volatile LoggerKeeper sLoggerKeeper;
    private static volatile LoggerKeeper sDefaultKeeper;
    private static long sLastFuncTime;

    /**
     * Prepares the file log under the app's files dir. strategy: 0 = no file log, any other value = write
     * to rotating files of at most maxFileSize bytes each.
     */
    public static void init(Context context, int logToFileStrategy, long maxFileSize) {
        if (context == null || logToFileStrategy == 0) {
            return;
        }
        try {
            File parent = new File(context.getFilesDir(), "xmlog");
            File logDir = new File(parent, "logs");
            File cacheDir = new File(parent, "cache");
            if (!logDir.exists()) {
                logDir.mkdirs();
            }
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            sDefaultKeeper = new LightLog(cacheDir.getAbsolutePath(), logDir.getAbsolutePath(),
                    parent.getAbsolutePath(), maxFileSize, 3, ProcessUtil.isMainProcess(context) ? "main" : "sub", isDebug);
        } catch (Throwable t) {
            Log.w(DEFAULT_TAG, "init file log failed", t);
        }
    }

    /** A keeper set here takes the file lines instead of the default file log. */
    public static void setLoggerInterceptor(LoggerKeeper keeper) {
        sLoggerKeeper = keeper;
    }

    public static LoggerKeeper getLoggerKeeper() {
        return sLoggerKeeper != null ? sLoggerKeeper : sDefaultKeeper;
    }

    public static void v(String tag, String msg) {
        if (isDebug) {
            Log.v(tagOf(tag), String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tagOf(tag), String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (isDebug) {
            Log.d(tagOf(tag), String.valueOf(msg), tr);
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tagOf(tag), String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tagOf(tag), String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tagOf(tag), String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tagOf(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tagOf(tag), String.valueOf(msg), tr);
    }

    public static void e(Throwable tr) {
        if (tr != null) {
            Log.e(DEFAULT_TAG, String.valueOf(tr.getMessage()), tr);
        }
    }

    public static void error(Throwable tr) {
        e(tr);
    }

    /** A debug line under the default tag. */
    public static void log(Object msg) {
        if (isDebug) {
            Log.i(DEFAULT_TAG, String.valueOf(msg));
        }
    }

    /** Writes the line to the log file while file logging is on, and to Logcat while debugging. */
    public static void logToFile(String msg) {
        log(msg);
        writeToFile(msg);
    }

    /** Same as {@link #logToFile(String)}; returns whether the line reached the file. */
    public static boolean logToSd(String msg) {
        log(msg);
        return writeToFile(msg);
    }

    /** Appends the line to the given file (while file logging is on); returns whether it was written. */
    public static boolean logToSd(String msg, File file) {
        log(msg);
        if ((!sLogToFileOpen && !sLogSwitchFromNet) || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (java.io.FileWriter writer = new java.io.FileWriter(file, true)) {
            writer.write(msg + "\n");
            return true;
        } catch (Throwable t) {
            Log.w(DEFAULT_TAG, "logToSd failed", t);
            return false;
        }
    }

    private static boolean writeToFile(String msg) {
        if (!sLogToFileOpen && !sLogSwitchFromNet) {
            return false;
        }
        LoggerKeeper keeper = getLoggerKeeper();
        if (keeper == null) {
            return false;
        }
        try {
            return keeper.logToSd(msg);
        } catch (Throwable t) {
            Log.w(DEFAULT_TAG, "logToSd failed", t);
            return false;
        }
    }

    /** Logs the time since the previous call, with the given label. */
    public static void logFuncRunTime(String label) {
        long now = System.currentTimeMillis();
        long last = sLastFuncTime;
        sLastFuncTime = now;
        if (isDebug) {
            Log.i(DEFAULT_TAG, label + " : " + (last == 0 ? 0 : now - last) + "ms");
        }
    }

    /** While debugging, fails loudly; otherwise only logs the message. */
    public static void throwRuntimeException(String msg) {
        if (isDebug) {
            throw new RuntimeException(msg);
        }
        Log.e(DEFAULT_TAG, String.valueOf(msg));
    }

    /** "Class.method(File:line)" of the caller. */
    public static String getLineInfo() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        if (stack.length < 2) {
            return "";
        }
        StackTraceElement caller = stack[1];
        return caller.getClassName() + "." + caller.getMethodName()
                + "(" + caller.getFileName() + ":" + caller.getLineNumber() + ")";
    }

    private static String tagOf(String tag) {
        return tag == null ? DEFAULT_TAG : tag;
    }
}
