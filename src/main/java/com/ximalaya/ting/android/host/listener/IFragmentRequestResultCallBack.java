package com.ximalaya.ting.android.host.listener;

/** The answer of a page's data request: the data, or an error code and message. */
public interface IFragmentRequestResultCallBack<T> {
    void onSuccess(T data);

    void onFail(int code, String message);
}
