package com.ximalaya.ting.android.loginservice.base;

/**
 * Result of a login-service request, delivered on the main thread.
 */
public interface IDataCallBackUseLogin<T> {
    void onSuccess(T object);

    void onError(int code, String message);
}
