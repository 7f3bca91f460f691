package com.ximalaya.ting.android.routeservice.service.history;

/** Told once when the play history list has loaded, with the load state. */
public interface IPlayListLoadCallBack {

    void onLoadFinish(int state);
}
