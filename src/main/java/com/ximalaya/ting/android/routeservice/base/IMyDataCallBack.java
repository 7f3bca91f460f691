package com.ximalaya.ting.android.routeservice.base;

/**
 * T is the type of the payload handed to onSuccess.
 */
public interface IMyDataCallBack<T> {
    /**
     * 成功返回
     *
     * @param object 数据
     */
    void onSuccess(T object);

    /**
     * error返回
     */
    void onError(int code, String message);
}
