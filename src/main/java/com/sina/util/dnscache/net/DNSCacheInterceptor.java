/*
 * Acts as an OkHttp interceptor that first sends each request to its original URL. If that throws
 * or answers non-2xx, it retries once against the first address listed for the host in a shared
 * static map, keeping the original Host header. If no response remains, an IOException naming the
 * original URL is thrown.
 */
package com.sina.util.dnscache.net;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class DNSCacheInterceptor implements Interceptor {
    /**
     * Maps a host name to comma-separated replacement addresses; only the part before the first
     * comma is used, and all interceptor instances share the map.
     */
    public static ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl httpUrl = request.url();
        String originUrl = httpUrl.toString();
        String originHost = httpUrl.host();
        Response response = null;
        Throwable throwable = null;

        // 先用原始地址请求一次
        try {
            Request.Builder builder = request.newBuilder();
            builder.url(httpUrl);
            response = chain.proceed(builder.build());
        } catch (Throwable e) {
            throwable = e;
        }

        // 若原始地址请求失败，则改用备用ip请求
        if ((response == null || !response.isSuccessful()) && map.containsKey(originHost)) {
            try {
                Request.Builder builder = request.newBuilder();
                builder.url(originUrl.replaceFirst(originHost, map.get(originHost).split(",")[0]));
                builder.header("Host", originHost);
                if (response != null) {
                    // The failed first response is closed before the retry so its connection is
                    // released.
                    response.close();
                }
                Response response1 = chain.proceed(builder.build());
                if (response1 != null) {
                    response = response1;
                }
            } catch (Throwable e) {
                throwable = e;
                if (response != null) {
                    response.close();
                }
                // A retry that throws discards any response and leads to the IOException below,
                // carrying the retry's error.
                response = null;
            }
        }
        // Throwables of any type from either attempt are rethrown as IOException, with the
        // original URL in the message.
        if (response == null) {
            if (throwable != null) {
                throw new IOException(throwable.toString() + "  URL:" + originUrl);
            } else {
                throw new IOException("DNSCacheInterceptor returned null  URL:" + originUrl);
            }
        }
        return response;
    }
}
