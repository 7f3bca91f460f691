/*
 * Captures logcat output for a fixed set of tags into a text file through a child logcat process.
 * One instance exists per process, and its file name is a timestamp taken at construction, so
 * every start and stop cycle writes to that same path. startPrint and stopPrint are synchronized
 * and toggle mIsPrinting so only one logcat process is started at a time.
 */
package com.ximalaya.ting.android.host.util;

import android.content.Context;
import android.os.Build;

import com.ximalaya.ting.android.xmrecorder.tools.RecCacheDirManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 采集logcat到文件中
 */
public class LogcatPrinter {
    private static volatile LogcatPrinter mLogcatPrinter;
    private String mlogcatFilePath;
    private Process mPrintProcess;
    private boolean mIsPrinting;
    public static LogcatPrinter getSingleInstance(Context context) {
        if (mLogcatPrinter == null) {
            synchronized (LogcatPrinter.class) {
                if (mLogcatPrinter == null) {
                    mLogcatPrinter = new LogcatPrinter(context);
                }
            }
        }
        return mLogcatPrinter;
    }

    private LogcatPrinter(Context context) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        String dateStr = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        // The recorder log directory is joined directly with the timestamp and ".txt"; no
        // separator is added here.
        mlogcatFilePath = String.format("%s%s.txt",
                RecCacheDirManager.getInstance(context).getLogDir(), dateStr);
    }

    public String getOutputFilePath() {
        return mlogcatFilePath;
    }

    public synchronized void startPrint() {
        if (mIsPrinting) {
            return;
        }
        try {
            // -s limits output to the listed tags and -f writes it to the file; if exec throws,
            // mIsPrinting stays false so a later call tries again.
            mPrintProcess = Runtime.getRuntime().exec(String.format("logcat -s %s -f %s",
                    "IJKMEDIA lwb_test ap-log todo XmRecorder", mlogcatFilePath));
            mIsPrinting = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void stopPrint() {
        if (mPrintProcess == null) {
            return;
        }
        // Process.isAlive exists only from API 26, so older systems destroy the process
        // unconditionally.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || mPrintProcess.isAlive()) {
            mPrintProcess.destroy();
        }
        mIsPrinting = false;
        mPrintProcess = null;
    }
}
