package com.ximalaya.ting.android.liveav.lib.listener;

/**
 * Outcome of an AV-room call that hands back a value.
 */
public interface IXmLiveDataCallBack<T> {
    void onSuccess(T data);

    void onError(int code, String message);
}
