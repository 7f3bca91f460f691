package com.ximalaya.ting.android.xmutil;

import android.content.Context;

import com.ximalaya.ting.android.xmutil.app.XmAppHelper;
import com.ximalaya.ting.android.xmutil.logkeep.LightLog;

import java.io.File;

/**
 * Keeps the log lines of one module in rotating files: folder (absolute, or relative to the app's
 * files dir) and a file-name prefix ("IM_Logger_Info"...).
 */
public class LoggerFileKeeper {

    private static final long MAX_FILE_SIZE = 2 * 1024 * 1024;

    private final String mFolder;
    private final String mPrefix;
    private volatile LightLog mLog;

    public LoggerFileKeeper(String folder, String prefix) {
        mFolder = folder;
        mPrefix = prefix;
    }

    /** The third name is the prefix of the full log; both go to the same rotating files. */
    public LoggerFileKeeper(String folder, String prefix, String allPrefix) {
        this(folder, prefix);
    }

    private LightLog log() {
        LightLog log = mLog;
        if (log != null) {
            return log;
        }
        synchronized (this) {
            if (mLog == null) {
                File dir = new File(mFolder);
                if (!dir.isAbsolute()) {
                    Context context = XmAppHelper.getApplication();
                    if (context == null) {
                        return null;
                    }
                    dir = new File(context.getFilesDir(), mFolder);
                }
                File cache = new File(dir, "cache");
                File logs = new File(dir, "logs");
                cache.mkdirs();
                logs.mkdirs();
                mLog = new LightLog(cache.getAbsolutePath(), logs.getAbsolutePath(), dir.getAbsolutePath(),
                        MAX_FILE_SIZE, 3, mPrefix, Logger.isDebug);
            }
            return mLog;
        }
    }

    /** Appends the line; returns whether it was written. */
    public boolean logToSd(String content) {
        LightLog log = log();
        if (log == null) {
            return false;
        }
        try {
            return log.logToSd(content);
        } catch (Throwable t) {
            return false;
        }
    }

    /** The zip of this module's log files, or null. */
    public File getLogZipFile() {
        LightLog log = log();
        try {
            return log == null ? null : log.getLogZipFile();
        } catch (Exception e) {
            return null;
        }
    }
}
