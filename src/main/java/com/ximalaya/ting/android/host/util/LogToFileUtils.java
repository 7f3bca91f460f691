/*
 * Appends timestamped text lines to a log file under the app's external "trace_log" directory.
 * newInstance fixes the context and size limit, then initLogFile creates the folder and file and
 * calls resetLogFile, which rotates an oversized file at that moment only. write formats each
 * message on the caller's thread and appends it in a background task; writes themselves never
 * check the size.
 */
package com.ximalaya.ting.android.host.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogToFileUtils {
        private final static String MY_TAG = "LogToFileUtils";
        /**
         * 10 MiB, that is 10485760 bytes.
         */
        private final static int LOG_MAX_SIZE = 1024 * 1024 * 10; // 默认最大10M

        private Context mContext;
        /**
         * Shared by all writes; getTime is synchronized because SimpleDateFormat is not
         * thread-safe.
         */
        private final SimpleDateFormat logSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        private File logFile;
        private long maxSize = LOG_MAX_SIZE;

        public static LogToFileUtils newInstance(Context context, String dirName, String fileName) {
            return newInstance(context, dirName, fileName, LOG_MAX_SIZE);
        }

        public static LogToFileUtils newInstance(Context context, String dirName, String fileName, long maxSize) {
            LogToFileUtils util = new LogToFileUtils();
            // A null context falls back to the application context.
            if(null == context) {
                context = BaseApplication.getMyApplicationContext();
            }
            util.mContext = context;
            util.maxSize = maxSize;
            util.initLogFile(dirName, fileName);

            if(ConstantsOpenSdk.isDebug && util.logFile != null) {
                Log.i(MY_TAG, "LogToFileUtils init , file Path : " + util.logFile.getAbsolutePath() + ", maxSize: " + maxSize);
            }
            return util;
        }

        public void write(Object msg) {
            // Drops the message when setup failed or the file has disappeared since creation; msg
            // must not be null, since toString is called on it.
            if(mContext == null || logFile == null || !logFile.exists()) {
                return;
            }

            // The timestamp is taken here on the caller's thread, giving lines shaped like
            // "[yyyy-MM-dd HH:mm:ss] - text".
            final String logStr = getTime() + " - " + msg.toString();

            if(ConstantsOpenSdk.isDebug) {
                Log.i(MY_TAG, logStr);
            }

            // AsyncTask.execute uses its serial default executor, so lines are appended in call
            // order; each task opens the file in append mode and closes it afterwards.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    try (BufferedWriter bw = new BufferedWriter(new FileWriter(logFile, true))) {
                        bw.write(logStr);
                        bw.write("\r\n");
                        bw.flush();
                    } catch (Exception e) {
                        Log.e(MY_TAG, "Write failure !!! " + e.toString());
                    }
                }
            });
        }

        private void resetLogFile() {
            try {
                if (logFile != null && logFile.exists()) {
                    long fileSize;
                    try (FileInputStream fis = new FileInputStream(logFile)) {
                        // available() on a freshly opened FileInputStream serves as the file's
                        // byte length here.
                        fileSize = fis.available();
                    }
                    if (ConstantsOpenSdk.isDebug) {
                        Log.i(MY_TAG, "Reset Log File ... ");
                    }

                    // 旧日志文件已满, 重开新的日志文件
                    if (maxSize < fileSize) {
                        // Only a file strictly larger than maxSize is rotated: with the default
                        // 10485760, a 10485761-byte file is renamed to last_log.txt in the same
                        // folder, replacing any earlier copy, and an empty file takes its place.
                        File oldLogFile = new File(logFile.getParent() + "/last_log.txt");
                        if (oldLogFile.exists()) {
                            oldLogFile.delete();
                        }

                        logFile.renameTo(oldLogFile); //旧日志进行更名留存
                        logFile.createNewFile();
                    }
                }
            } catch (Exception e) {
                Log.e(MY_TAG, e.toString());
            }
        }

        private void initLogFile(final String dirName, final String fileName) {
            if(mContext == null) {
                mContext = BaseApplication.getMyApplicationContext();
            }
            // Resulting path is <external files>/trace_log/<dirName>/<fileName>.
            File outLogDir = new File(mContext.getExternalFilesDir("trace_log"), dirName);
            if(!outLogDir.exists()) {
                outLogDir.mkdirs();
            }
            File tempLogFile = new File(outLogDir, fileName);
            if(!tempLogFile.exists()) {
                try {
                    tempLogFile.createNewFile();
                } catch (Exception e) {
                    Log.e(MY_TAG, "Create log file failure !!! " + e.toString());
                    // On creation failure logFile stays null, so every later write is a no-op and
                    // getLogPath returns null.
                    return;
                }
            }

            if(ConstantsOpenSdk.isDebug) {
                Log.e(MY_TAG, "Create logFile >>>" + tempLogFile.getAbsolutePath());
            }

            // Assigned before resetLogFile, which reads this field.
            logFile = tempLogFile;
            resetLogFile();
        }

        private synchronized String getTime() {
            return "[" + logSDF.format(new Date()) + "]";
        }



        public String getLogPath(){
            if(logFile != null){
                return logFile.getAbsolutePath();
            }
            return null;
        }
}
