package com.ximalaya.ting.android.quicklogin;

/**
 * Result of starting one-key login: ready (the carrier knows the phone), or the SDK's code and text.
 */
public interface IInitCallBack {
    void initOk();

    void initFail(int code, String result);
}
