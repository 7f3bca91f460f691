package com.ximalaya.ting.android.im.imlog.savelog;

import com.ximalaya.ting.android.im.imlog.data.BuzLogConfig;
import com.ximalaya.ting.android.im.imlog.data.LogItemModule;

import java.io.File;

/**
 * Contract for the log back end: writeLog stores one item for a module config, and writeCrash
 * stores crash text in a given file.
 */
public interface ILogSave {
    void writeLog(BuzLogConfig config, LogItemModule model);
    void writeCrash(Thread thread, Throwable ex, String tag, String content,
                                   File crashLogFile);
}
