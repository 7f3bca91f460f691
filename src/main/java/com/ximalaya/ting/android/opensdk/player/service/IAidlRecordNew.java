package com.ximalaya.ting.android.opensdk.player.service;

/** Told how long a call to the player took, and which call could not get the player's lock. */
public interface IAidlRecordNew {
    void methodRuntime(String methodName, long useTime);

    void tryLockFailLastMethod(String methodName);
}
