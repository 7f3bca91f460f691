package com.ximalaya.ting.android.xmlog.manager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The log file writer: lines are buffered and appended to "current.log" in the cache folder; a full
 * file is moved to the file folder under a time-stamped name.
 */
public class Xlog {

    private static final String TAG = "Xlog";
    private static final String CURRENT = "current.log";
    private static final int MAX_BUFFERED = 64;

    private static volatile String sCacheDir;
    private static volatile String sFileDir;
    private static volatile long sMaxFileSize = 2 * 1024 * 1024;
    private static final List<String> sBuffer = new ArrayList<>();
    private static IUploadXlogFileFullHandler sFullHandler;

    public static synchronized void open(String cacheDir, String fileDir, long maxFileSize,
                                         IUploadXlogFileFullHandler fullHandler) {
        sCacheDir = cacheDir;
        sFileDir = fileDir;
        if (maxFileSize > 0) {
            sMaxFileSize = maxFileSize;
        }
        sFullHandler = fullHandler;
        checkLogDir();
    }

    /** Makes the folders again when they were removed. */
    public static void checkLogDir() {
        FileUtil.mkdirs(sCacheDir);
        FileUtil.mkdirs(sFileDir);
    }

    public static synchronized void write(String line) {
        sBuffer.add(line);
        if (sBuffer.size() >= MAX_BUFFERED) {
            flush();
        }
    }

    /** Writes the buffered lines to the current file. */
    public static synchronized void flush() {
        if (sBuffer.isEmpty() || sCacheDir == null) {
            return;
        }
        checkLogDir();
        File current = new File(sCacheDir, CURRENT);
        try (FileWriter writer = new FileWriter(current, true)) {
            for (String line : sBuffer) {
                writer.write(line);
                writer.write('\n');
            }
            sBuffer.clear();
        } catch (IOException e) {
            Log.e(TAG, "write failed: " + e);
            if (sBuffer.size() > MAX_BUFFERED * 4) {
                IUploadXlogFileFullHandler handler = sFullHandler;
                if (handler != null) {
                    handler.uploadData("dropped " + sBuffer.size() + " lines: " + e);
                }
                sBuffer.clear();
            }
            return;
        }
        if (current.length() >= sMaxFileSize) {
            closeCurrentFile();
        }
    }

    /** Moves the current file (when not empty) to the file folder; returns the moved file or null. */
    public static synchronized File closeCurrentFile() {
        if (sCacheDir == null || sFileDir == null) {
            return null;
        }
        File current = new File(sCacheDir, CURRENT);
        if (!current.exists() || current.length() == 0) {
            return null;
        }
        checkLogDir();
        File target = new File(sFileDir, "xlog_" + System.currentTimeMillis() + ".log");
        return current.renameTo(target) ? target : null;
    }

    public static String getFileDir() {
        return sFileDir;
    }

    public static String getCacheDir() {
        return sCacheDir;
    }
}
