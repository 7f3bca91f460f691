/*
 * Wraps an OkHttp Response and reads its body at most once, caching the text, since
 * ResponseBody.string() consumes and closes the body. A missing response gives status -1 and a
 * null body.
 */
package com.ximalaya.ting.android.opensdk.httputil;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/** A response read once into text. */
public class BaseResponse {
    private final Response response;
    private String body;

    public BaseResponse(Response response) {
        this.response = response;
    }

    public int getStatusCode() {
        return response != null ? response.code() : -1;
    }

    public String getResponseBodyToString() throws IOException {
        if (body == null && response != null) {
            ResponseBody responseBody = response.body();
            body = responseBody != null ? responseBody.string() : null;
        }
        return body;
    }
}
