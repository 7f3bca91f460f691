package com.ximalaya.ting.android.host.common.logger;

import android.graphics.Color;
import android.util.Log;

public class LoggerMessage {
    public int loggerLevel = Log.INFO;
    public String message;
    public String tag;
    public int color = Color.WHITE;
    public long time;

    /**
     * This constructor leaves time at 0 and the level at INFO. setTime supplies the time later.
     */
    public LoggerMessage(String msg) {
        this.message = msg;
    }

    public LoggerMessage(String msg, int loggerLevel) {
        this.message = msg;
        this.loggerLevel = loggerLevel;
        this.time = System.currentTimeMillis();
    }

    public void setTime(long time) {
        this.time = time;
    }
}
