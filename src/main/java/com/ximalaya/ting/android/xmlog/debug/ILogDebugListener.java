package com.ximalaya.ting.android.xmlog.debug;

/** Sees every log line while debugging. */
public interface ILogDebugListener {

    void onLog(String log);
}
