package com.ximalaya.ting.android.opensdk.player.service;

/** Told when a further page of the play list has been loaded (or failed to). */
public interface IPlayListLoadStateCallback {
    void onLoadSuccess(boolean isNextPage);

    void onLoadFail();
}
