package com.ximalaya.ting.android.xmtrace;

/** Told when the log environment (the server type) changes. */
public interface IXLogEnvChangedListener {

    void onXLogEnvChanged(int environment);
}
