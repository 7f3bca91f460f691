/*
 * Routes firework diagnostics to logcat and, when FireworkApi asks for detail logs, to a log file;
 * the debug flag lives in a lazily created singleton and is changed only through setDebug.
 */
package com.ximalaya.ting.android.firework;

import android.util.Log;

import com.ximalaya.ting.android.firework.log.LogToFileUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class FireworkDebugger {

    public static final String TAG = "FireworkDebugger";

    private static final SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    private boolean isDebug;

    public static FireworkDebugger getInstance() {
        return Holder.sInstance;
    }

    private static class Holder {
        private static FireworkDebugger sInstance = new FireworkDebugger();
    }

    public void setDebug(boolean isNew) {
        isDebug = isNew;
    }

    public static boolean isDebug() {
        return getInstance().isDebug;
    }

    /**
     * True when debug mode is on or FireworkApi asks to save detailed show logs; the Freq variant
     * checks the frequency log switch instead.
     */
    public static boolean isDebugOrLog() {
        return getInstance().isDebug || FireworkApi.getInstance().needSaveShowDetailLog();
    }

    public static boolean isDebugOrLogFreq() {
        return getInstance().isDebug || FireworkApi.getInstance().needSaveShowDetailFreqLog();
    }

    /**
     * The file write happens whether or not debug mode is on; only logcat output depends on it.
     */
    public static void e(String msg) {
        checkSaveFile(msg);
        if (!isDebug())
            return;
        Log.e(TAG, msg);
    }

    public static void log(String msg) {
        checkSaveFile(msg);
        if (!isDebug())
            return;
        Log.d(TAG, msg);
    }

    /**
     * Logs the save-log switch to logcat on every call, then writes msg to the file only when that
     * switch is on.
     */
    private static void checkSaveFile(String msg) {
        Log.d(TAG, "checkSaveFile, needSaveShowDetailLog: "
                + FireworkApi.getInstance().needSaveShowDetailLog());
        if (!FireworkApi.getInstance().needSaveShowDetailLog())
            return;
        LogToFileUtils.write(msg);
    }

    /**
     * Unlike the other methods, never writes to the file.
     */
    public static void notShowLog(String msg) {
        if (!isDebug())
            return;
        Log.e(TAG, msg);
    }

    public static void logStackTrace(String msg) {
        checkSaveFile(msg);
        if (!isDebug())
            return;
        Log.d(TAG, msg);
        // A new Throwable is created only to print the current call stack beside the message.
        Log.w(TAG, Log.getStackTraceString(new Throwable(msg)));
    }
}
