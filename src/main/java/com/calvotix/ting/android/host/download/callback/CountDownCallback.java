/*
 * Implements the task callback only to release a CountDownLatch. Progress updates are ignored, and
 * each report of state 2, 3 or 4 counts the latch down once, so a thread waiting on it wakes when
 * the task reaches one of those states.
 */
package com.calvotix.ting.android.host.download.callback;

import com.calvotix.ting.android.host.download.interf.ITaskCallback;

import java.util.concurrent.CountDownLatch;

public class CountDownCallback implements ITaskCallback {
    /**
     * Null until setCountDownLatch is called, so state changes before then release nothing.
     */
    CountDownLatch countDown;

    public void setCountDownLatch(CountDownLatch countDown) {
        this.countDown = countDown;
    }

    @Override
    public void onProgressUpdate(long total, long done, long speed) {

    }

    @Override
    public void onStateChanged(int state) {
        switch (state) {
            // terminal states release the latch
            case 2:
            case 3:
            case 4:
                if(countDown != null) {
                    countDown.countDown();
                }
                break;
            default:
                break;
        }
    }

}
