package com.ximalaya.ting.android.opensdk.util;

/** The result of a database job run off the main thread. */
public interface IDbDataCallBack<T> {
    void onResult(T result);
}
