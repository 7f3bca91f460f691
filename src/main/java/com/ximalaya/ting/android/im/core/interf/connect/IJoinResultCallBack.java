package com.ximalaya.ting.android.im.core.interf.connect;

/**
 * Outcome of the join (auth) step that follows the socket connect.
 */
public interface IJoinResultCallBack {

    void onSuccess();

    void onFail(int errCode, String errMsg);
}
