/*
 * Base loop for the recorder's worker threads: it waits on a lock while paused, drains a message
 * queue, then runs one pass of subclass work, until it is stopped. Other threads post Args with
 * sendArgs2Queue and call wakeThread, and the worker applies them in handleQueue before
 * doRealWork, so state changes happen on the worker thread. The volatile pause, stop and running
 * flags are shared between callers and the worker. onStart, onPause and onEnd report the events 1,
 * 0 and 2 to an optional listener, and after the loop onEnd clears the queue and calls doRelease.
 */
package com.ximalaya.ting.android.xmrecorder;

import android.text.TextUtils;

import com.ximalaya.ting.android.xmrecorder.data.Args;
import com.ximalaya.ting.android.xmrecorder.listener.IRecordThreadListener;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

/**
 *  desc:
 *  支持暂停/继续机制
 */

public abstract class BaseThread extends Thread {
    /**
     * Used only as the monitor for wait and notifyAll.
     */
    private final Object mLock = new byte[0];
    /**
     * Unbounded, so offer never blocks a caller; onEnd sets it to null when it still holds
     * messages.
     */
    protected BlockingQueue<Args> mQueue = new LinkedBlockingDeque<>();
    volatile boolean mIsStop = false;
    volatile boolean mIsRunning = false;
    /**
     * Starts true, so a new thread waits until it is woken.
     */
    protected volatile boolean mIsPause = true;
    protected static final int TYPE_BASE = 100;
    protected static final int TYPE_START_WORK = TYPE_BASE + 1;
    protected static final int TYPE_PAUSE_WORK = TYPE_BASE + 2;

    public BaseThread(String threadName) {
        super(threadName);
    }


    @Override
    public void run() {
        while (!mIsStop) {
            // check2Pause returns false, so only mIsPause decides.
            if (check2Pause() || mIsPause) {
                onPause();
                synchronized (mLock) {
                    try {
                        if (Logf.IS_DEBUG_RECORD && !TextUtils.isEmpty(getName()) && !getName().equals("_FinalMixer")) {
                            Logger.v("XmRecorder", getName() + " 进入等待...");
                        }
                        // Checked inside the lock: wakeThread clears mIsPause before it takes the
                        // lock to notify, so a wake that came first skips the wait and no wake-up
                        // is lost.
                        if (mIsPause && !mIsStop) {
                            mLock.wait();
                        }
                        if (Logf.IS_DEBUG_RECORD && !TextUtils.isEmpty(getName()) && !getName().equals("_FinalMixer")) {
                            Logger.v("XmRecorder", getName() + " 结束等待，开始工作...");
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            //start
            handleQueue();
            if (mIsStop) {
                break;
            }
            // A message in the queue paused the thread, so it goes back to wait without working.
            if (mIsPause) {
                continue;
            }
            onStart();
            try {
                // Any exception from a pass goes to onError, which sets the stop flag and ends the
                // loop.
                doRealWork();
            }catch (Exception e) {
                e.printStackTrace();
                onError("doRealWork", e);
            }
        }
        onEnd();
    }

    protected abstract void doRealWork();

    protected abstract void doRelease();

    public void wakeThread() {
        // The flag is cleared before notifying, so a woken thread sees itself unpaused.
        mIsPause = false;
        synchronized (mLock) {
            mLock.notifyAll();
        }
    }

    public void pauseThread() {
        // Only sets the flag; the thread waits at the top of its next pass.
        mIsPause = true;
    }

    public void sendArgs2Queue(int type, Object... params) {
        Logger.v("XmRecorder", getName() + " sendArgs2Queue type:" + type);

        Args args = Args.obtain();
        args.setType(type);
        args.setParams(params);
        // After onEnd the queue may be null, and then the message is dropped.
        if (mQueue != null) {
            mQueue.offer(args);
        }
    }

    private boolean check2Pause() {
        // 要不要暂停，默认 false
        return false;
    }

    public void stopThread() {
        // Wakes the thread so a waiting worker sees the stop flag and exits.
        mIsStop = true;
        wakeThread();
    }

    /**
     * 释放资源
     */
    public void release() {
        if (this.isAlive()) {
            stopThread();
        }
    }

    protected abstract void handleQueue();

    private IRecordThreadListener mRecordThreadListener;
    public void setRecordThreadListener(IRecordThreadListener listener) {
        this.mRecordThreadListener = listener;
    }

    protected void onError(String des, Throwable e) {
        onError(com.ximalaya.mediaprocessor.Error.kInnerError.getErrNum(), des, e);
    }

    protected void onError(int errCode, String des, Throwable e) {
        // Every error stops the thread, and the listener gets the code, text and cause.
        mIsStop = true;
        Logger.e("XmRecorder", des, e);
        if (mRecordThreadListener != null) {
            mRecordThreadListener.onThreadEventError(this, errCode, des, e);
        }
    }

    protected void onEnd() {
        if (Logf.IS_DEBUG_RECORD) {
            Logger.v("XmRecorder", getName() + " onEnd...");
        }
        mIsRunning = false;
        mIsPause = true;
        if (mRecordThreadListener != null) {
            // 2: 线程结束
            mRecordThreadListener.onThreadEvent(this, 2);
        }
        if (mQueue != null && !mQueue.isEmpty()) {
            mQueue.clear();
            mQueue = null;
        }
        mRecordThreadListener = null;
        doRelease();
    }

    protected void onStart() {
        // Called every pass but reports only the change from not running to running.
        if (!mIsRunning) {
            if (Logf.IS_DEBUG_RECORD && !TextUtils.isEmpty(getName()) && !getName().equals("_FinalMixer")) {
                Logger.v("XmRecorder", getName() + " onStart...");
            }
            mIsRunning = true;
            if (mRecordThreadListener != null) {
                // 1: 线程运行
                mRecordThreadListener.onThreadEvent(this, 1);
            }
        }
    }

    protected void onPause() {
        if (mIsRunning) {
            mIsRunning = false;
            if (mRecordThreadListener != null) {
                // 0: 线程暂停
                mRecordThreadListener.onThreadEvent(this, 0);
            }
        }
    }

}
