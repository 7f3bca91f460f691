package com.ximalaya.ting.android.im.core.interf;

/**
 * Result of an asynchronous IM request: onSuccess with the result, or onFail with a code and text.
 */
public interface IRequestResultCallBack<T> {

    void onSuccess(T result);

    void onFail(int errCode, String errMsg);
}
