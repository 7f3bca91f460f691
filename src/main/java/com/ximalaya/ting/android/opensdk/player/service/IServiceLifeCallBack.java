package com.ximalaya.ting.android.opensdk.player.service;

/** Told when the player service is created and destroyed. */
public interface IServiceLifeCallBack {
    void onServiceCreate();

    void onServiceDestory();
}
