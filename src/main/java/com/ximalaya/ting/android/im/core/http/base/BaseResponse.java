/*
 * Wraps an OkHttp Response and reads its body as text on the first call, caching it. Later calls
 * return the cached text, because the body stream can be read only once.
 */
package com.ximalaya.ting.android.im.core.http.base;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Reads the body of an HTTP response once, as text.
 */
public class BaseResponse {

    private final Response mResponse;
    private String mBodyString;

    public BaseResponse(Response response) {
        this.mResponse = response;
    }

    public String getResponseBodyToString() throws IOException {
        // A cached body, even an empty one, is returned without touching the response.
        if (mBodyString != null) {
            return mBodyString;
        }
        if (mResponse == null) {
            // A missing response or body gives null rather than an exception.
            return null;
        }
        ResponseBody body = mResponse.body();
        if (body == null) {
            return null;
        }
        try {
            mBodyString = body.string();
        } finally {
            // Closed even when string() throws, so the connection is released.
            body.close();
        }
        return mBodyString;
    }
}
