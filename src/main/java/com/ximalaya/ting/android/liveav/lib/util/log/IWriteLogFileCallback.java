/*
 * Receives log records to write to a file, with or without an accompanying throwable.
 */
package com.ximalaya.ting.android.liveav.lib.util.log;

public interface IWriteLogFileCallback {
    void writeLogToFile(String module, String level, String submodule, String time, String content);
    void writeLogToFileWithException(String module, String level, String submodule, String time, String content, Throwable throwable);
}
