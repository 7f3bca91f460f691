package com.ximalaya.ting.android.xmrecorder.listener;

/** Told the events of a recorder thread (1 started, 0 paused, 2 stopped), and its errors. */
public interface IRecordThreadListener {
    void onThreadEvent(Thread thread, int eventCode);

    void onThreadEventError(Thread thread, int errCode, String desc, Throwable t);
}
