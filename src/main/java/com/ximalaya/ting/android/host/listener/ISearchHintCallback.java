package com.ximalaya.ting.android.host.listener;

/** The answer of a search-hint request. */
public interface ISearchHintCallback<T> {
    void onSuccess(T result);

    void onError(int code, String message);
}
