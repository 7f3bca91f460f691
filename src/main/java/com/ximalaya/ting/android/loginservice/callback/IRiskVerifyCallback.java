/*
 * Reports a risk-verification result string on success, or an error code and message.
 */
package com.ximalaya.ting.android.loginservice.callback;

/**
 * 智能风控回调
 */
public interface IRiskVerifyCallback {

    int CODE_RET_FAIL = 1;   //自定义错误码，表示智能风控失败
    int CODE_RET_CANCEL = 2;

    void onSuccess(String result);

    void onFail(int errorCode, String message);
}
