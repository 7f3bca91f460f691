package com.ximalaya.ting.android.im.core.http.base;

import okhttp3.Response;

/**
 * Raw outcome of one HTTP call made through BaseCall.
 */
public interface IHttpCallBack {

    void onResponse(Response response);

    void onFailure(int failureCode, String response);
}
