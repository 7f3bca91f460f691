package com.ximalaya.ting.android.xmtrace.traceexception;

/** The server has no newer config file than the one held. */
public class NoMoreLastConfigFileException extends Exception {

    public NoMoreLastConfigFileException(String message) {
        super(message);
    }
}
