package com.ximalaya.ting.android.opensdk.httputil;

import okhttp3.Response;

/** The answer of an asynchronous request made through {@link BaseCall#doAsync}. */
public interface IHttpCallBack {
    void onResponse(Response response);

    void onFailure(int errorCode, String errorMessage);
}
