/*
 * Catches uncaught exceptions for the whole process once init has installed it as the default
 * handler. It turns the throwable and its cause chain into text and passes that, with the thread,
 * tag and crash file, to the ILogSave given to init, which writes it and forwards the crash.
 */
package com.ximalaya.ting.android.im.imlog.crash;

import com.ximalaya.ting.android.im.imlog.savelog.ILogSave;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 捕捉程序崩溃日志
 */
public class XmIMCrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "XmIMCrashHandler";
    private static XmIMCrashHandler INSTANCE = new XmIMCrashHandler();
    private File mCrashLogFile;
    private XmIMCrashHandler() {

    }

    public static XmIMCrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Must run before any crash, since mSave and mCrashLogFile are null until then; a second call
     * replaces both.
     */
    public void init(ILogSave save, File crashLogFile) {
        this.mSave = save;
        this.mCrashLogFile = crashLogFile;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();

        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = stringWriter.toString();
        String crashStr = "Uncaught Exception:\n" + result;
        mSave.writeCrash(thread, ex, TAG, crashStr, mCrashLogFile);
        // The write is queued on another thread, so this one-second pause gives it time to run
        // before the crashing thread returns.
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private ILogSave mSave;
}
