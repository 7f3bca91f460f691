package com.ximalaya.ting.android.firework.base;

import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * What the app supplies to the pop-up requests: body, signature, headers and identity.
 */
public interface IRequestPFactory {
    /** JSON body of the config request, or null to skip the request. */
    String createRequestParams();

    /** Signature over the given values, compared with the one the server sends. */
    String createResultSignature(Map<String, String> params);

    Map<String, String> getHeader();

    long getUserId();

    String getDeviceId();

    String getAppVersion();

    boolean isFreeTraffic();

    /** Client to use for the requests, or null for the default one. */
    OkHttpClient getCustomHttpClient();

    /** Response headers of the config request (as HttpCallback.headers holds them). */
    void onResponseHeaders(Map<String, String> headers);
}
