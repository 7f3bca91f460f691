/*
 * Callback reporting whether initialization succeeded, or failed with a code and message.
 */
package com.ximalaya.ting.android.liveav.lib.listener;

public interface IXmInitCompletionCallback {
    /**
     * 初始化成功
     */
    void onSuccess();


    /**
     * 初始化失败
     */
    void onFailed(int code, String message);
}
