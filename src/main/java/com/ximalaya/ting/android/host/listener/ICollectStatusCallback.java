package com.ximalaya.ting.android.host.listener;

/**
 * Result of a subscribe/unsubscribe request: the result code (0 on success) and the resulting
 * collect state; onError carries no failure detail.
 */
public interface ICollectStatusCallback {
    void onCollectSuccess(int code, boolean isCollected);

    void onError();
}
