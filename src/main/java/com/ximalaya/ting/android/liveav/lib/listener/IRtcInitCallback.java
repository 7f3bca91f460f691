/*
 * Reports initialization failure with a code and message, progress, and success.
 */
package com.ximalaya.ting.android.liveav.lib.listener;

/**
 *  rtc 初始化完成回调
 */
public interface IRtcInitCallback {

    void onFailed(int errCode, String errMsg);

    void onProcess(int pro);

    void onSuccess();
}
