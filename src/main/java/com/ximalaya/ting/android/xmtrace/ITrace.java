package com.ximalaya.ting.android.xmtrace;

/** A trace event being built. */
public interface ITrace {

    ITrace put(String key, String value);

    void createTrace();
}
