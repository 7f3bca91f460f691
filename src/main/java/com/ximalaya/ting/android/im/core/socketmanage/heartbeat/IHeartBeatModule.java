/*
 * Declares the lifecycle and check-interval controls of a heartbeat module, with separate
 * background and foreground intervals.
 */
package com.ximalaya.ting.android.im.core.socketmanage.heartbeat;

/**
 * Heartbeat checks of one connection.
 */
public interface IHeartBeatModule {

    void init();

    void release();

    void setCheckInterval(int backInterval, int frontInterval, boolean isResetByMsg);

    boolean isEnableToStartCheck();
}
