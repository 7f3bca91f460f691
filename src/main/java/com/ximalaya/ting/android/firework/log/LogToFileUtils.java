/*
 * Appends timestamped lines to a log file under the app's files directory, writing on one
 * background thread in the order write is called; write does nothing until init has set the file.
 */
package com.ximalaya.ting.android.firework.log;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Appends the pop-up detail log to files/firework_log/firework.log. The file is started afresh when
 * it grows past MAX_SIZE. Lines written before init are dropped.
 */
public class LogToFileUtils {
    private static final long MAX_SIZE = 2 * 1024 * 1024;
    private static volatile File logFile;
    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor();

    public static synchronized void init(Context context) {
        // A second init keeps the first file; if the directory can't be made, logFile stays null,
        // so a later init may try again.
        if (context == null || logFile != null) {
            return;
        }
        File dir = new File(context.getFilesDir(), "firework_log");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        logFile = new File(dir, "firework.log");
    }

    public static void write(final String msg) {
        final File file = logFile;
        if (file == null || msg == null) {
            return;
        }
        // The time is taken on the calling thread, so a line shows when it was logged, not when
        // the queue wrote it.
        final String time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        WRITER.execute(new Runnable() {
            @Override
            public void run() {
                // Past 2 MiB (2,097,152 bytes) the next write truncates instead of appending, so
                // the file restarts with that one line; an I/O error loses just that line.
                boolean append = !(file.exists() && file.length() > MAX_SIZE);
                try (FileWriter writer = new FileWriter(file, append)) {
                    writer.write(time + " " + msg + "\n");
                } catch (IOException ignored) {
                }
            }
        });
    }
}
