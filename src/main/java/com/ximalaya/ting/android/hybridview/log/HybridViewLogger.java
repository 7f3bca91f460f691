/*
 * Writes hybrid logs to logcat when isDebug is set. After openSdLog has set a directory, every
 * level is also appended to hybrid.log there. The directory is the app's external files dir
 * "hybrid", or internal files/hybrid when there is no external one. One rotated copy is kept, and
 * getKeepFileZip packs the directory for sharing. File writes and zipping take the same class
 * lock.
 */
package com.ximalaya.ting.android.hybridview.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Log of the hybrid container: to logcat when {@link #isDebug}, and, once {@link #openSdLog}
 * was called, also appended to a file (hybrid/hybrid.log under the app's files) that
 * {@link #getKeepFileZip()} packs for sharing.
 */
public class HybridViewLogger {

    /**
     * Controls logcat output only; file logging depends on sLogDir alone.
     */
    public static boolean isDebug = false;
    /**
     * 2 MiB. Beyond this the current file is rotated, so at most about twice this size is kept.
     */
    private static final long MAX_LOG_FILE_SIZE = 2L * 1024 * 1024;
    /**
     * Stays null, and file logging stays off, until openSdLog succeeds.
     */
    private static volatile File sLogDir;

    public static void openSdLog(Context context) {
        if (context == null) {
            return;
        }
        File dir = context.getExternalFilesDir("hybrid");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "hybrid");
        }
        // If the folder cannot be created, sLogDir keeps its earlier value, which may be null.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        sLogDir = dir;
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
        toFile("D", tag, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, String.valueOf(msg));
        }
        toFile("I", tag, msg);
    }

    public static void w(String tag, String msg) {
        if (isDebug) {
            Log.w(tag, String.valueOf(msg));
        }
        toFile("W", tag, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, String.valueOf(msg));
        }
        toFile("E", tag, msg);
    }

    /**
     * Synchronized, so lines from different threads are not interleaved and rotation cannot race
     * with a write or with zipping.
     */
    private static synchronized void toFile(String level, String tag, String msg) {
        File dir = sLogDir;
        if (dir == null) {
            return;
        }
        File file = new File(dir, "hybrid.log");
        // Once over the limit, any older hybrid.log.1 is deleted and the current file takes its
        // name; the next write then starts a new hybrid.log.
        if (file.length() > MAX_LOG_FILE_SIZE) {
            File old = new File(dir, "hybrid.log.1");
            old.delete();
            file.renameTo(old);
        }
        String time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        // Opened in append mode for each line, so nothing stays open between calls.
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(time + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException ignored) {
            // logging must never break the page
        }
    }

    /**
     * Packs the kept log files into one zip.
     *
     * @throws FileNotFoundException when no log was kept
     */
    public static File getKeepFileZip() throws FileNotFoundException {
        File dir = sLogDir;
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null || files.length == 0) {
            throw new FileNotFoundException("no hybrid log kept");
        }
        // Written next to the log folder, not inside it, so the zip never packs itself. Each call
        // overwrites the last zip.
        File zip = new File(dir.getParentFile(), "hybrid_log.zip");
        // The file list is taken before the lock, but the contents are copied under it, so no line
        // is appended while a file is being packed.
        synchronized (HybridViewLogger.class) {
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
                byte[] buf = new byte[8192];
                for (File f : files) {
                    if (!f.isFile()) {
                        continue;
                    }
                    out.putNextEntry(new ZipEntry(f.getName()));
                    try (InputStream in = new FileInputStream(f)) {
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                        }
                    }
                    out.closeEntry();
                }
            } catch (IOException e) {
                // Any I/O failure reaches the caller as FileNotFoundException, the only checked
                // exception this method declares.
                throw new FileNotFoundException("zip hybrid log failed: " + e.getMessage());
            }
        }
        return zip;
    }
}
