package com.ximalaya.ting.android.xmpushservice;

import java.util.Map;

import okhttp3.Request;

/**
 * Supplies what the app adds to the push service requests: common headers and the common
 * parameters that go into every signature.
 */
public interface IPushParamsSupplier {
    /** Adds the app's common headers to the request for url; returns the builder. */
    Request.Builder addCommonHeader(Request.Builder builder, String url);

    /** Parameters signed together with each request's own (see SignatureUtil). */
    Map<String, String> getSignatureCommonParams();
}
