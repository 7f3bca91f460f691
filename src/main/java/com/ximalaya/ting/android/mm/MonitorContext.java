package com.ximalaya.ting.android.mm;

/**
 * 特权标记
 */
public final class MonitorContext {

    /**
     * 使得app进入debuggerSession
     */
    public static boolean OPEN_DEBUGGER = false;
    /**
     * 是否为调试模式
     */
    public static boolean DEBUG = false;

    /**
     * App模块类型
     */
    public static String APP_MODULE_TYPE = "";

}
