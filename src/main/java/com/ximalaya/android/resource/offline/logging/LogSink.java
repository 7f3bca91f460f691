/*
 * Single-method sink that takes one log message per call.
 */
package com.ximalaya.android.resource.offline.logging;

/**
 * 日志接口
 */
public interface LogSink {
    void log(String message);
}
