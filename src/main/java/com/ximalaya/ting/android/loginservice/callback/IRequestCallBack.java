package com.ximalaya.ting.android.loginservice.callback;

/**
 * Turns a response body into the result model.
 */
public interface IRequestCallBack<T> {
    T success(String content) throws Exception;
}
