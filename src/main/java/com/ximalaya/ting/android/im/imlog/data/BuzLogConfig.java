/*
 * Holds one module's log limits and paths, plus the file currently being appended to, which
 * BaseLogSaver updates as it rotates files.
 */
package com.ximalaya.ting.android.im.imlog.data;

import java.io.File;

public class BuzLogConfig {
    public String moduleName;
    public String logFileRootDir;
    public String timeLogFolderPath;//带有_DailyLogs上级目录
    public File currentLogFile;
    public long cacheMaxSize = 10485760L;
    public long perFileMaxSize = 10485760L;
}
