/*
 * A one-method sink that takes a line of log text.
 */
package com.ximalaya.prerequest.log;

public interface ILog {
    void writeLine(String logStr);
}
