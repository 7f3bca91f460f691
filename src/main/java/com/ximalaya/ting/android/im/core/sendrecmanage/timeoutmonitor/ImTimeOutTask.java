/*
 * Wraps one timeout timer for a sent request: its token, its wait time, and a runnable that
 * reports that token to the inner bus as timed out. The same runnable instance is returned each
 * time, so the copy that was posted can later be removed by reference.
 */
package com.ximalaya.ting.android.im.core.sendrecmanage.timeoutmonitor;

import com.ximalaya.ting.android.im.core.sendrecmanage.innereventbus.IMsgManageInnerBus;

public class ImTimeOutTask {
    private long mToken;
    private Runnable mTimeOutRunnable;
    private long timeoutWaitTime;
    private IMsgManageInnerBus mEventBus;
    public ImTimeOutTask(long token,long timeoutWaitTime,
        IMsgManageInnerBus eventBus){
        mToken=token;
        this.timeoutWaitTime=timeoutWaitTime;
        this.mEventBus=eventBus;
        mTimeOutRunnable = new Runnable() {
            @Override
            public void run() {
                mEventBus.reportSendTaskTimeOut(mToken);
            }
        };
    }

    public Runnable getTimeOutRunnable(){
        return mTimeOutRunnable;
    }

    public long getTimeoutWaitTime() {
        return timeoutWaitTime;
    }
}
