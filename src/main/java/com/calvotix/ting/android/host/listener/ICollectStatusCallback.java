package com.calvotix.ting.android.host.listener;

/**
 * Reports a collect request's outcome: the resulting collect state, or an error.
 */
public interface ICollectStatusCallback {
    void onCollectSuccess(boolean isCollect);
    void onError();
}
