/*
 * Callback for a typed result or an error code and message; the two-argument onSuccess does
 * nothing unless overridden.
 */
package com.ximalaya.ting.android.opensdk.datatrasfer;

public interface IDataCallBack<T> {
    void onSuccess(T object);

    default void onSuccess(T t, boolean needFilter) {
    }

    void onError(int code, String message);
}
