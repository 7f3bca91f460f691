package com.ximalaya.prerequest;

/** Switches of the web pre-request module. */
public class Configs {

    /** Lines are logged only while debugging. */
    public static volatile boolean sIsDebug = false;
    /** Folder of the file log (PreRequestLog.txt); none when empty. */
    public static volatile String sLogPath;
}
