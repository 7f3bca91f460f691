/*
 * Retries a failed connection with doubling delays on the main thread. onConnectError schedules
 * run after mRetryTime seconds and then doubles the wait, giving 1 s, 2 s, 4 s and so on. run asks
 * the callback to log in again. onConnectSuccess and resetErrorHand cancel any pending retry and
 * return the delay to 1 s. While mHandingError is set, a retry is queued and further errors are
 * ignored.
 */
package com.ximalaya.ting.android.liveim.lib.retry;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class ConnectionErrorHandler<C extends IErrorHandlerCallback> implements IConnectionErrorHandler, Runnable {

    private static final int DEFAULT_TIME_OUT = 1000;
    protected boolean mHandingError;
    protected C mConnectionPair;
    private int mRetryTime = 1;
    private Handler mHandlerTimer = new Handler(Looper.getMainLooper());

    public ConnectionErrorHandler(C mConnectionPair) {
        this.mConnectionPair = mConnectionPair;
    }

    private int getRetryTimeOut() {
        return mRetryTime * DEFAULT_TIME_OUT;
    }

    @Override
    public void resetErrorHand() {
        mRetryTime = 1;
        mHandlerTimer.removeCallbacks(this);
        mHandingError = false;
    }

    @Override
    public void onConnectError() {
        // The delay is logged even when the call is then ignored.
        Log.i("xm_live", "onConnectError retry after  " + mRetryTime + " seconds ");
        if (mHandingError) { // 正在处理则不再继续
            return;
        }
        mHandlerTimer.removeCallbacks(this);
        mHandlerTimer.postDelayed(this, getRetryTimeOut());
        mRetryTime *= 2;
        mHandingError = true;
    }

    @Override
    public void onConnectSuccess() {
        resetErrorHand();
    }

    @Override
    public void run() {
        // The flag is cleared before the re-login so that a failure reported during it can queue
        // the next, longer retry.
        mHandingError = false;
        mConnectionPair.reLoginPairConnection(this);
    }

    @Override
    public void resetTimeoutAndStartRetry() {
        if (mHandingError) {
            mHandlerTimer.removeCallbacks(this);
            mRetryTime = 1;
            mHandlerTimer.postDelayed(this, getRetryTimeOut());
            mRetryTime *= 2;
        }
    }
}
