/*
 * Runs the loop that takes PushTasks from the supplied queue and shows them. Before showing, a
 * task may wait at two gates. Types on the listen-time blacklist wait while onPlayStart has armed
 * the play-time flag, until onPlayOverThreshold. Every task waits while the app is in the
 * background, until onResumeTask. After the gates, expired tasks are reported to PushManager with
 * the rejection reason instead of being shown.
 */
package com.ximalaya.ting.android.host.manager.notification;

import java.util.concurrent.BlockingQueue;

public final class PushTaskComSumer extends Thread {

    private final BlockingQueue<PushTask> mQueue;

    public PushTaskComSumer(BlockingQueue<PushTask> queue) {
        super("PushHandleThread");
        mQueue = queue;
    }

    /**
     * Starts true so tasks flow before any pause call.
     */
    private volatile boolean mIsForground = true;

    private volatile boolean mPlayTimeLockEnable = false;

    private final transient Object mPlayTimeLock = new Object();

    private final transient Object mLock = new Object();

    public void onPlayOverThreshold() {
        synchronized (mPlayTimeLock) {
            // Clears the flag before notifying, so later tasks skip the play-time wait.
            mPlayTimeLockEnable = false;
            try {
                mPlayTimeLock.notify();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onPlayStart() {
        synchronized (mPlayTimeLock) {
            mPlayTimeLockEnable = true;
        }
    }

    public void onPauseTask() {
        synchronized (mLock) {
            mIsForground = false;
        }
    }

    public void onResumeTask() {
        synchronized (mLock) {
            // notify wakes this consumer thread if it is waiting on mLock.
            mIsForground = true;
            try {
                mLock.notify();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void run() {
        PushTask task = null;
        while (true) {
            try {
                // Blocks until the queue yields a task, in whatever order the queue given to the
                // constructor produces.
                task = mQueue.take();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            synchronized (mPlayTimeLock) {
                //播放时长未达阈值时，收听时长黑名单中的类型等待
                if (mPlayTimeLockEnable && task != null && task.mType != null &&
                        PushRuleManager.inConfigBlackListData("listen_time_type_array", task.mType.getName())) {
                    try {
                        // wait releases mPlayTimeLock so onPlayOverThreshold can enter and notify.
                        mPlayTimeLock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            synchronized (mLock) {
                if (!mIsForground) {
                    try {
                        mLock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Expiry is checked after both gates, so time spent waiting counts against the task's
            // expireTime.
            if (task != null) {
                if (!task.isExpired()) {
                    task.execTask();
                } else {
                    PushManager.getInstance().traceErrorOrReceive(task, IPushStateListener.PUSH_REJECT_REASON_EXPIRED);
                }
            }
        }
    }
}
