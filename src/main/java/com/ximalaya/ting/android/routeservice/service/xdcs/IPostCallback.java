package com.ximalaya.ting.android.routeservice.service.xdcs;

/** The answer of a post. */
public interface IPostCallback<T> {

    void onSuccess(T result);

    void onError(int code, String message);
}
