package com.ximalaya.ting.android.xmutil;

/** A log sink given a level (android.util.Log levels), a tag and the text. */
public interface ILogger {

    void writeLog(int level, String tag, String content);

    void writeLog(int level, String tag, String content, Throwable tr);
}
