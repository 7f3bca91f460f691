package com.ximalaya.ting.android.route.handle;

/** The end of routing a uri. */
public interface IXmRouterCallback {

    void onSuccess();

    void onFail(int code, String message);
}
