package com.ximalaya.ting.android.xmutil.logger;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Writes the lines that {@link com.ximalaya.ting.android.xmutil.Logger#logToSd(String)} and
 * logToFile hand it, and packs them into one zip file for upload.
 */
public interface LoggerKeeper {

    /** Writes one line; returns whether it was written. */
    boolean logToSd(String content) throws Throwable;

    /** The zip of the written logs, or null when there is none. */
    File getLogZipFile() throws FileNotFoundException;

    /** Deletes the zip made by {@link #getLogZipFile()}. */
    boolean delLogZipFile();
}
