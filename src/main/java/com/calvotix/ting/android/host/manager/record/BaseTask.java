/*
 * Base for runnable tasks: it holds a state code, a progress percentage and a stop flag, and
 * declares the download source, destination, refresh choice and lifecycle hooks that a subclass
 * must supply. stop() only raises the flag; a running task ends when it next checks it.
 */
package com.calvotix.ting.android.host.manager.record;

public abstract class BaseTask implements Runnable {
    public static final int STATE_IDLE = 0;
    public static final int STATE_WAITING = 1;
    public static final int STATE_RUNNING = 2;
    public static final int STATE_COMPLETED = 3;
    public static final int STATE_FAILED = 4;
    public static final int STATE_STOPPED = 5;

    protected TaskExecutor mExecutor;
    protected int mState = STATE_IDLE;
    protected int mProgress = 0;
    /**
     * Volatile because stop() is called from another thread while run() polls the flag between
     * reads.
     */
    protected volatile boolean mStop = false;

    public BaseTask() {
    }

    public void stop() {
        mStop = true;
    }

    public int getTaskState() {
        return mState;
    }

    public int getProgress() {
        return mProgress;
    }

    public boolean pauseable() {
        return true;    // default;
    }

    public boolean retryable() {
        return true;    // default
    }

    public abstract String getDownloadUrl();

    public abstract String getLocalPath();

    public abstract String getLocalName();

    public abstract boolean isRefresh();// 是否要覆盖上一次的

    public abstract void handleStartDownload();

    public abstract void handleUpdateDownload(long downloaded, long total);

    public abstract void handleCompleteDownload();

    public abstract void handleDownloadError(Exception ex, int errorCode, int extra);

    public abstract void handleStopDownload();
}
