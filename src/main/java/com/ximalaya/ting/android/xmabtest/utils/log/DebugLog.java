/*
 * Debug-only file logger that appends timestamped lines to abtest-log.txt in the app's external
 * cache directory. Each call first requires ABTest.config to be set and the app to be debuggable.
 * The first qualifying call creates the executor, the date format and the output stream. Writes
 * run on a single background thread, so lines keep call order and callers do not block on file IO.
 */
package com.ximalaya.ting.android.xmabtest.utils.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.ximalaya.ting.android.xmabtest.ABTest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class DebugLog implements ILog {
    private File logFile;
    private ExecutorService executors;
    private FileOutputStream outputStream;
    private SimpleDateFormat format;
    /**
     * Set after the first setup attempt, even if opening the stream failed. In that case
     * outputStream stays null and later messages are skipped.
     */
    private AtomicBoolean isInit = new AtomicBoolean(false);
    /**
     * Recomputed on every call from the application info, not cached.
     */
    private boolean isAPkDebug = false;

    @Override
    public synchronized void log(final String logContent) {
        try {
            // Before the config exists, messages are dropped, not buffered.
            if (ABTest.config != null) {
                isAPkDebug = isApkInDebug(ABTest.applicationContext);
                if (!isAPkDebug) {
                    return;
                }
                if (!isInit.get()) {
                    executors = Executors.newSingleThreadExecutor();
                    format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    logFile = new File(ABTest.applicationContext.getExternalCacheDir(), "abtest-log.txt");
                    if (!logFile.exists()) {
                        try {
                            logFile.createNewFile();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }


                    try {
                        // Append mode keeps lines from earlier runs. This constructor also creates
                        // the file if createNewFile failed.
                        outputStream = new FileOutputStream(logFile, true);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    isInit.set(true);

                }

                // Null or empty messages are skipped.
                if (outputStream != null && !TextUtils.isEmpty(logContent) && executors != null) {
                    executors.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Line format is "env:<env> <yyyy-MM-dd HH:mm:ss>:<message>". Time and
                            // env are read when the task runs, not when log() was called. The
                            // format is used only on this single executor thread.
                            String content = "env:" + ABTest.config.env.toString() + " " + formatTime() + ":" + logContent + "\n";
                            byte[] b = content.getBytes(Charset.forName("UTF-8"));
                            try {
                                outputStream.write(b);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
            }


        } catch (Exception e) {
            // Any failure in setup or scheduling is printed and swallowed, so logging never throws
            // to the caller.
            e.printStackTrace();
        }

    }

    private String formatTime() {
        return format.format(new Date());
    }


    /**
     * True when the manifest's debuggable flag is set. Any exception, such as a null context, is
     * reported as false.
     */
    public boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }


}
