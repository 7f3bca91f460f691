package com.ximalaya.ting.android.host.download.interf;

/**
 * A startable and stoppable unit of work that reports through an ITaskCallback.
 */
public interface ITask {
    void start();

    void stop();

    void setCallback(ITaskCallback callback);
}
