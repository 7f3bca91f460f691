/*
 * Holds the URL, method, status code and header multimaps of an OkHttp exchange in plain fields.
 * The Request constructor fills everything except code, which stays -1. The Response constructor
 * fills every field. On null input, both leave all fields null and code -1.
 */
package com.ximalaya.ting.android.host.manager.freeflow;

import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class FreeFlowResponse {
    public String url;
    public String method;
    /**
     * {@link okhttp3.Response#code()}
     */
    public int code = -1;
    /**
     * {@link okhttp3.Response#headers()}.{@link okhttp3.Headers#toMultimap()}.
     */
    public Map<String,List<String>> responseHeaders;
    /**
     * {@link okhttp3.Response#request()}.{@link okhttp3.Request#headers()}.{@link okhttp3.Headers#toMultimap()}
     */
    public Map<String,List<String>> requestHeaders;

    public FreeFlowResponse() {
    }

    public FreeFlowResponse(Request request) {
        if (request == null) {
            return;
        }
        url = request.url().toString();
        method = request.method();
        requestHeaders = request.headers().toMultimap();
    }

    public FreeFlowResponse(Response response) {
        // If any part of the request is missing, every field keeps its default rather than being
        // partly filled.
        if (response == null || response.request() == null || response.request().url() == null || response.request().headers() == null) {
            return;
        }
        url = response.request().url().toString();
        method = response.request().method();
        code = response.code();
        responseHeaders = response.headers().toMultimap();
        requestHeaders = response.request().headers().toMultimap();
    }

}
