package com.ximalaya.ting.android.liveim.ktv.interf;

/**
 * Result of an asynchronous KTV call. T is the payload type on success.
 */
public interface IKtvResultCallBack<T> {
    /**
     * 业务成功
     *
     * @param result
     */
    void onSuccess(T result);

    /**
     * 业务失败
     *
     * @param errCode
     * @param errMsg
     */
    void onError(int errCode, String errMsg);
}
