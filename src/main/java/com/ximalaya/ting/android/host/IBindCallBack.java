package com.ximalaya.ting.android.host;

/**
 * Result of syncing a third-party account's info (WeChat, QQ) to the signed-in account, or of
 * binding it, through ILoginFunctionAction.
 */
public interface IBindCallBack {
    void onSuccess();

    void onFail(int code, String message);
}
