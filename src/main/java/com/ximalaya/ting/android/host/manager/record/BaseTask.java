/*
 * Holds the shared state of a downloadable Runnable task: state, priority, progress, a stop flag
 * and a timestamp. It declares the hooks a concrete task must supply: where to save, what URL to
 * fetch, whether to restart from scratch, and callbacks for each download phase.
 */
package com.ximalaya.ting.android.host.manager.record;

public abstract class BaseTask implements Runnable {
    public static final int STATE_IDLE = 0;

    public static final int STATE_WAITING = 1;

    public static final int STATE_RUNNING = 2;

    public static final int STATE_COMPLETED = 3;

    public static final int STATE_FAILED = 4;

    public static final int STATE_STOPPED = 5;

    public static final int PRIORITY_LOW = 0;

    public static final int PRIORITY_NORMAL = 1;

    public static final int PRIORITY_HIGH = 2;


    protected int mState = STATE_IDLE;

    protected int mPriority = PRIORITY_NORMAL;

    protected int mProgress = 0;

    /**
     * It is volatile because stop() is called from another thread while run() polls the flag
     * between reads.
     */
    protected volatile boolean mStop = false;

    protected long mTimestamp;

    protected TaskExecutor mExecutor;

    /**
     * Only sets a flag; the running download notices it at its next loop check and then reports
     * itself as stopped.
     */
    public void stop() {
        mStop = true;
    }

    public int getTaskState() {
        return mState;
    }

    public int getProgress() {
        return mProgress;
    }

    public int getPriority() {
        return mPriority;
    }

    public void setPriority(int priority) {
        mPriority = priority;
    }


    public long getTimestamp() {
        return mTimestamp;
    }

    public void setTimestamp(long timestamp) {
        mTimestamp = timestamp;
    }

    /**
     * Both default to true; subclasses may override them to opt out.
     */
    public boolean pauseable() {
        return true;
    }

    public boolean retryable() {
        return true;
    }

    public abstract String getLocalPath();

    public abstract String getLocalName();

    public abstract String getDownloadUrl();

    public abstract void handleStartDownload();

    public abstract void handleStopDownload();

    public abstract void handleUpdateDownload(long down, long total);

    public abstract void handleCompleteDownload();

    /**
     * errorCode and downloadResult carry separate codes. For example, BaseDownloadTask passes
     * errorCode 1 for a short stream and the ERR_FILE_* constants as downloadResult.
     */
    public abstract void handleDownloadError(Exception e, int errorCode, int downloadResult);

    /**
     * Returning true makes a download discard any saved temp data and start from byte 0.
     */
    public abstract boolean isRefresh();


    public void setState(int state) {
        mState = state;
    }
}
