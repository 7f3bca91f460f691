package com.ximalaya.ting.android.xmutil.log;

/** A log sink of a module. */
public interface ILog {

    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void error(String tag, String msg);
}
