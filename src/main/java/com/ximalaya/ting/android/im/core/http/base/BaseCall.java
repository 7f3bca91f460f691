/*
 * Holds one shared OkHttpClient for the IM HTTP layer behind a lazy singleton. The client is built
 * on first use with 15-second timeouts and every interceptor added so far. Adding an interceptor
 * drops the cached client, so the next call rebuilds it. doSync returns the raw Response, while
 * doAsync turns outcomes into IHttpCallBack calls.
 */
package com.ximalaya.ting.android.im.core.http.base;

import android.content.Context;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The OkHttp client of the IM HTTP layer. Interceptors added by the app (cookies, signing) apply to
 * every later call.
 */
public class BaseCall {

    /**
     * In milliseconds, used for connect, read and write alike.
     */
    public static final int DEFAULT_TIMEOUT = 15000;
    /**
     * Reported to IHttpCallBack.onFailure when the call failed without any HTTP response.
     */
    public static final int ERROR_CODE_DEFALUT = 604;

    /**
     * Stored as the application context, so no Activity is kept alive.
     */
    private static Context sContext;

    /**
     * Copy-on-write, so getClient can iterate while another thread adds.
     */
    private final List<Interceptor> mInterceptors = new CopyOnWriteArrayList<>();
    private volatile OkHttpClient mClient;

    /**
     * The holder class loads on the first getInstanse call, which gives a lazy, thread-safe
     * singleton without locking.
     */
    private static class Holder {
        private static final BaseCall INSTANCE = new BaseCall();
    }

    public static BaseCall getInstanse() {
        return Holder.INSTANCE;
    }

    public static void init(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public synchronized void addInterceptor(Interceptor interceptor) {
        if (interceptor != null && !mInterceptors.contains(interceptor)) {
            mInterceptors.add(interceptor);
            // Clearing the cache makes the next getClient rebuild with the new list; calls already
            // started keep the client they were made with.
            mClient = null;
        }
    }

    /**
     * Reads the volatile field once into a local, and locks only when it is null.
     */
    private OkHttpClient getClient() {
        OkHttpClient client = mClient;
        if (client == null) {
            synchronized (this) {
                if (mClient == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                            .readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                            .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
                    // Interceptors run in the order they were added.
                    for (Interceptor interceptor : mInterceptors) {
                        builder.addInterceptor(interceptor);
                    }
                    // -Dchitchat.server=http://127.0.0.1:18080 sends every IM request to that server (as the app's
                    // own BaseCall does); the original host goes along in a header.
                    final HttpUrl localServer = HttpUrl.parse(System.getProperty("chitchat.server", ""));
                    // HttpUrl.parse returns null for the empty default or an unparseable value, so
                    // normally no redirect is installed.
                    if (localServer != null) {
                        builder.addInterceptor(chain -> {
                            Request request = chain.request();
                            HttpUrl url = request.url().newBuilder().scheme(localServer.scheme())
                                    .host(localServer.host()).port(localServer.port()).build();
                            return chain.proceed(request.newBuilder().url(url)
                                    .header("X-Original-Host", request.url().host()).build());
                        });
                    }
                    mClient = builder.build();
                }
                client = mClient;
            }
        }
        return client;
    }

    private OkHttpClient getClient(int timeout) {
        OkHttpClient client = getClient();
        // A timeout of zero or below, or equal to the default, reuses the shared client.
        if (timeout <= 0 || timeout == DEFAULT_TIMEOUT) {
            return client;
        }
        // newBuilder shares the connection pool and interceptors of the shared client, changing
        // only the timeouts; for example, 5000 gives a 5-second limit for this call.
        return client.newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();
    }

    public Response doSync(Request request) throws IOException {
        // Uses the default timeouts; the caller owns the response and must close it.
        return getClient().newCall(request).execute();
    }

    public void doAsync(Request request, final IHttpCallBack callBack, int timeout) {
        getClient(timeout).newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) {
                    // IOException text goes out with code 604.
                    callBack.onFailure(ERROR_CODE_DEFALUT, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callBack == null) {
                    // Closed here because nobody else would release the connection.
                    response.close();
                    return;
                }
                if (response.isSuccessful()) {
                    // The open response goes to the callback, which must read and close it.
                    callBack.onResponse(response);
                } else {
                    String body = null;
                    try {
                        // The error body is read before closing, because it cannot be read
                        // afterwards.
                        body = response.body() != null ? response.body().string() : null;
                    } finally {
                        response.close();
                    }
                    // Passes the HTTP status, for example 404, with the error body as text.
                    callBack.onFailure(response.code(), body);
                }
            }
        });
    }
}
