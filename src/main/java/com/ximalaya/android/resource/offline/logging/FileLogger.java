/*
 * Appends timestamped log lines to offline-log.txt in the app's external cache directory, and does
 * so only while ResourceEnv reports a debuggable build. The first accepted call lazily creates a
 * single-thread executor, the date format and an append-mode stream. Every later message is
 * formatted and written on that one thread, so lines keep their call order and the caller never
 * waits on file I/O.
 */
package com.ximalaya.android.resource.offline.logging;

import android.text.TextUtils;

import com.ximalaya.android.resource.offline.config.ResourceEnv;
import com.ximalaya.android.resource.offline.utils.NamedThreadFactory;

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

public final class FileLogger implements LogSink {
    private File logFile;
    private ExecutorService executor;
    private boolean started = false;
    FileOutputStream stream;
    SimpleDateFormat dateFormat;

    @Override
    public final synchronized void log(final String message) {
        if (!ResourceEnv.isDebuggable()) {
            return;
        }

        // started flips before setup runs, so a failed file creation or open is never retried:
        // stream stays null and every later message is dropped.
        if (!started) {
            started = true;
            executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("log"));
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

            logFile = new File(ResourceEnv.getApplication().getExternalCacheDir(), "offline-log.txt");
            if (!logFile.exists()) {
                try {
                    logFile.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                // true opens the file in append mode, so lines from earlier runs are kept.
                stream = new FileOutputStream(logFile, true);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        if (stream != null && !TextUtils.isEmpty(message)) {
            if (executor != null) {
                executor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        // dateFormat is only used on the executor's single thread, which keeps the
                        // non-thread-safe SimpleDateFormat out of concurrent use; each line reads
                        // as date and time, a colon, the message and a newline.
                        String logMessage = dateFormat.format(new Date()) + ":" + message + "\n";
                        byte[] bytes = logMessage.getBytes(Charset.forName("UTF-8"));
                        try {
                            stream.write(bytes);
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        }
    }
}
