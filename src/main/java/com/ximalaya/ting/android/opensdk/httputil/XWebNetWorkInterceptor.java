package com.ximalaya.ting.android.opensdk.httputil;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Application-level partner of XNetWorkInterceptor for WebView requests proxied through OkHttp
 * (marked with the WEB_VIEW_DNS_PROXY header). XNetWorkInterceptor turns a 300-303 answer into
 * 200 at the network level, so OkHttp does not follow the redirect itself; here the original code
 * (kept in XmSonicRemoteCode) is put back, so the WebView sees the redirect and follows it with the
 * right page URL. Other requests pass through untouched.
 */
public class XWebNetWorkInterceptor implements Interceptor {
    private static final String HEADER_REMOTE_CODE = "XmSonicRemoteCode";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        if (!"yes".equals(request.header(XNetWorkInterceptor.WEB_VIEW_DNS_PROXY))) {
            return response;
        }
        String remoteCode = response.header(HEADER_REMOTE_CODE);
        if (TextUtils.isEmpty(remoteCode)) {
            return response;
        }
        int code;
        try {
            code = Integer.parseInt(remoteCode.trim());
        } catch (NumberFormatException e) {
            return response;
        }
        return response.newBuilder()
                .code(code)
                .removeHeader(HEADER_REMOTE_CODE)
                .build();
    }
}
