/*
 * OkHttp interceptor that adjusts traffic on both sides of chain.proceed. Before the call it
 * resets a Host header that disagrees with a non-IP URL host. For requests carrying
 * WEB_VIEW_DNS_PROXY set to "yes", it strips that marker and turns 300–303 replies into 200.
 */
package com.ximalaya.ting.android.opensdk.httputil;

import android.text.TextUtils;

import com.sina.util.dnscache.Tools;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class XNetWorkInterceptor implements Interceptor {
    public static final String WEB_VIEW_DNS_PROXY = "WEB_VIEW_DNS_PROXY";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String ip = request.url().host();
        //如果使用ip替换url中的域名，那么host头是必须的
        if(!Tools.isIP(ip) &&
                !Tools.isIPv6(ip)) {
            String host = request.header("Host");
            // For example, URL host a.b with header Host: c.d is sent with Host: a.b. A missing or
            // empty header, or one that differs only in case, is left as it is.
            if (!TextUtils.isEmpty(host) && !ip.equalsIgnoreCase(host)) {
                Request.Builder requestBuilder = request.newBuilder();
                requestBuilder.header("Host", ip);
                request = requestBuilder.build();
            }
        }

        boolean helpWebView = false;
        if(!TextUtils.isEmpty(request.header(WEB_VIEW_DNS_PROXY)) &&
                "yes".equals(request.header(WEB_VIEW_DNS_PROXY))){
            helpWebView = true;
            Request.Builder requestBuilder = request.newBuilder();
            requestBuilder.removeHeader(WEB_VIEW_DNS_PROXY);
            request = requestBuilder.build();
        }

        Response response = chain.proceed(request);
        if(response.code() != 200 && helpWebView){//当收到服务器的300~303的时候，将其转换为200处理
            // The original status survives in XmSonicRemoteCode: a 302 reply comes back as 200
            // with XmSonicRemoteCode: 302. Any other status passes through unchanged.
            if(response.code() == 300 || response.code() == 301 || response.code() == 302 || response.code() == 303){
                Response.Builder responseBuilder = response.newBuilder();
                responseBuilder.addHeader("XmSonicRemoteCode", String.valueOf(response.code()));
                responseBuilder.code(200);
                response = responseBuilder.build();
            }

        }
        return response;    }
}
