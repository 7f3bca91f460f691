/*
 * Contract for sending one error payload over OkHttp and reporting the outcome through a success
 * callback or an error callback with a code and message.
 */
package com.ximalaya.ting.android.xdcs.upload;

import okhttp3.OkHttpClient;

public interface IXDCSErrorPost {
    void postError(OkHttpClient okHttpClient, String url, String s, IAddOkHttpHeader addOkHttpHeader, IPostCallback callback);

    interface  IPostCallback{
        void onSuccess();

        void onError(int code,String msg);
    }
}
