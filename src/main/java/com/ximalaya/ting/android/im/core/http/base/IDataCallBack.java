package com.ximalaya.ting.android.im.core.http.base;

/**
 * Result of an IM HTTP request, delivered on the main thread.
 */
public interface IDataCallBack<T> {

    void onSuccess(T object);

    void onError(int code, String message);
}
