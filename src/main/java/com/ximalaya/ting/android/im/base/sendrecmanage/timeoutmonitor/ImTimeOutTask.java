/*
 * Holds one send task's token and wait time, plus a runnable, built once in the constructor, that
 * reports that token on the bus as timed out. ImMsgTimeoutMonitor posts this runnable and later
 * passes the same instance to removeCallbacks, which matches by identity, so the getter must keep
 * returning the one object.
 */
package com.ximalaya.ting.android.im.base.sendrecmanage.timeoutmonitor;

import com.ximalaya.ting.android.im.base.sendrecmanage.innereventbus.IMsgManageInnerBus;

public class ImTimeOutTask {

    private Runnable mTimeOutRunnable;

    private long mToken;

    private long timeoutWaitTime;

    private IMsgManageInnerBus mEventBus;

    public ImTimeOutTask(long token, long timeoutWaitTime,
                         IMsgManageInnerBus eventBus) {
        mToken = token;
        this.timeoutWaitTime = timeoutWaitTime;
        mEventBus = eventBus;
        mTimeOutRunnable = new Runnable() {
            @Override
            public void run() {
                // Runs on whatever thread executes the runnable; in ImMsgTimeoutMonitor that is
                // the handler's looper thread.
                mEventBus.reportSendTaskTimeOut(mToken);
            }
        };
    }

    public Runnable getTimeOutRunnable() {
        return mTimeOutRunnable;
    }

    public long getTimeoutWaitTime() {
        return timeoutWaitTime;
    }
}
