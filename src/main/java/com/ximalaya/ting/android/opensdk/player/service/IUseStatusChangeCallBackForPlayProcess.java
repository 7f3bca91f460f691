package com.ximalaya.ting.android.opensdk.player.service;

/** Told when the player process starts or stops being in use. */
public interface IUseStatusChangeCallBackForPlayProcess {
    void useStatusChange(boolean isInUse, boolean oldValue);
}
