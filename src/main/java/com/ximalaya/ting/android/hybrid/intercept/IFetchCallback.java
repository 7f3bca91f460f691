package com.ximalaya.ting.android.hybrid.intercept;

/**
 * Result of a background fetch or parse.
 */
public interface IFetchCallback<T> {

    void onSuccess(T result);

    void onError(String message);
}
