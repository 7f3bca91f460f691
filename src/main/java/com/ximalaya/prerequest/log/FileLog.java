/*
 * Appends timestamped lines to a log file in debug builds, doing the writing on one background
 * thread. The first writeLine does the setup once: it creates the single-thread executor and the
 * date format, then opens a file under Configs.sLogPath for appending. If the path is empty or the
 * file cannot be opened, the stream stays null, and every later call returns without writing.
 */
package com.ximalaya.prerequest.log;

import android.text.TextUtils;

import com.ximalaya.prerequest.Configs;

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
import java.util.concurrent.ThreadFactory;

public class FileLog implements ILog {

    private FileOutputStream outputStream;
    private File logFile;
    private ExecutorService executors;
    private SimpleDateFormat format;

    private boolean isInit = false;

    @Override
    public void writeLine(final String logStr) {
        if (!Configs.sIsDebug) {
            return;
        }

        if (!isInit) {
            // The flag is set before setup runs, so setup happens only once even when it fails,
            // and later calls then meet a null stream and return.
            isInit = true;
            //初始化
            executors = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, "PreRequestLog");
                }
            });

            format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

            if (TextUtils.isEmpty(Configs.sLogPath)) {
                return;
            }

            logFile = new File(Configs.sLogPath, "PreRequestLog.txt");
            if (!logFile.exists()) {
                try {
                    logFile.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                outputStream = new FileOutputStream(logFile, true);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        if (outputStream == null || TextUtils.isEmpty(logStr) || executors == null) {
            return;
        }

        executors.execute(new Runnable() {
            @Override
            public void run() {

                // Each line is the time, a colon, the text and a newline, encoded as UTF-8. The
                // time is taken when the task runs on the executor thread, not when writeLine was
                // called.
                byte[] bytes = (formatTime() + ":" + logStr + "\n").getBytes(Charset.forName("UTF-8"));

                try {
                    outputStream.write(bytes);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private String formatTime() {
        return format.format(new Date());
    }
}
