package com.ximalaya.ting.android.liveim.lib.callback;

/**
 * Outcome of a request sent to the chat room: the decoded response on success, or the error
 * code and message.
 */
public interface ILiveRequestResultCallBack<T> {
    void onSuccess(T response);

    void onFail(int errorCode, String errorMessage);
}
