package com.ximalaya.ting.httpclient;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Configuration of {@link HttpClient}: the OkHttpClient that runs the requests.
 */
public class HttpClientConfig {

    private static final long DEFAULT_TIMEOUT_SECONDS = 15;

    private final Context context;
    private final OkHttpClient okHttpClient;

    private HttpClientConfig(Builder builder) {
        this.context = builder.context;
        this.okHttpClient = toLocalServer(builder.okHttpClient != null ? builder.okHttpClient : createDefaultOkHttpClient());
    }

    /**
     * -Dchitchat.server=http://127.0.0.1:18080 sends every request to that server (the stand-in of
     * stubs/com/ximalaya/chitchat/devserver), as BaseCall does; the original host goes along in a header.
     */
    private static OkHttpClient toLocalServer(OkHttpClient client) {
        final HttpUrl localServer = HttpUrl.parse(System.getProperty("chitchat.server", ""));
        if (localServer == null) {
            return client;
        }
        return client.newBuilder().addInterceptor(chain -> {
            Request request = chain.request();
            if (request.url().host().equals(localServer.host()) && request.url().port() == localServer.port()) {
                return chain.proceed(request);
            }
            HttpUrl url = request.url().newBuilder().scheme(localServer.scheme())
                    .host(localServer.host()).port(localServer.port()).build();
            return chain.proceed(request.newBuilder().url(url)
                    .header("X-Original-Host", request.url().host()).build());
        }).build();
    }

    /** A configuration with a plain OkHttpClient (15 s connect/read/write timeouts). */
    public static HttpClientConfig createDefault(Context context) {
        return new Builder(context).build();
    }

    private static OkHttpClient createDefaultOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        return builder.build();
    }

    public Context getContext() {
        return context;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public static class Builder {
        private final Context context;
        private OkHttpClient okHttpClient;

        public Builder(Context context) {
            this.context = context != null ? context.getApplicationContext() : null;
        }

        /** Requests go through this client (e.g. the app's shared client) instead of a new one. */
        public Builder okHttpClient(OkHttpClient okHttpClient) {
            this.okHttpClient = okHttpClient;
            return this;
        }

        public HttpClientConfig build() {
            return new HttpClientConfig(this);
        }
    }
}
