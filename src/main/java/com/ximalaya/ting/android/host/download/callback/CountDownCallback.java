/*
 * Counts down a latch, if one has been set, whenever the task reports state 2, 3 or 4, so a thread
 * waiting on that latch is released. Progress updates are ignored here.
 */
package com.ximalaya.ting.android.host.download.callback;

import com.ximalaya.ting.android.host.download.interf.ITaskCallback;

import java.util.concurrent.CountDownLatch;

public class CountDownCallback implements ITaskCallback {
    /**
     * May be null until setCountDownLatch is called. While it is null, state changes count nothing
     * down.
     */
    CountDownLatch countDown;

    public void setCountDownLatch(CountDownLatch countDown){
        this.countDown = countDown;
    }

    @Override
    public void onStateChanged(int currentState) {
        if (currentState == 2
                || currentState == 3
                || currentState == 4) {
            if (countDown != null) {
                countDown.countDown();
            }
        }
    }


    @Override
    public void onProgressUpdate(long bytes, long total, long start) {

    }
}
