/*
 * Appends one line per call, opening and closing the file each time, as time, space, tag, colon
 * and message. write is synchronized, which also guards the shared SimpleDateFormat, a class that
 * is not thread-safe.
 */
package com.ximalaya.ting.android.xmutil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Appends time-stamped lines to one log file. */
public class LogWriter {

    private final File mFile;
    private final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    public LogWriter(File file) {
        mFile = file;
    }

    public File getFile() {
        return mFile;
    }

    public synchronized void write(String tag, String msg) {
        if (mFile == null) {
            return;
        }
        File parent = mFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Append mode keeps earlier lines; an IOException is logged as a warning and the line is
        // dropped, never thrown to the caller.
        try (FileWriter writer = new FileWriter(mFile, true)) {
            writer.write(mFormat.format(new Date()) + " " + tag + ": " + msg + "\n");
        } catch (IOException e) {
            Logger.w("LogWriter", "write failed", e);
        }
    }
}
