/*
 * Callback hook that lets callers add their own headers to an outgoing OkHttp request.
 */
package com.ximalaya.ting.android.xdcs.upload;

import okhttp3.Request;

public interface IAddOkHttpHeader {
    void addHeaders(Request.Builder builder);
}
