/*
 * Keeps one lazily built OkHttp client per process behind a double-checked singleton. The
 * interceptor and Config setters only drop the cached client, and the next getOkHttpClient call
 * rebuilds it with the new settings. Each request picks its client through getOkHttpClientForUrl,
 * which prefers the free-flow service's client, and a positive per-call timeout derives a copy.
 * doSync turns an IOException into a XimalayaException with code 604, doAsync reports it through
 * IHttpCallBack, and release cancels every call and empties the pool. init keeps the application
 * context rather than the one passed in.
 */
package com.ximalaya.ting.android.opensdk.httputil;

import android.content.Context;

import com.ximalaya.ting.android.opensdk.httputil.util.freeflow.FreeFlowServiceUtil;
import com.ximalaya.ting.android.routeservice.service.freeflow.IFreeFlowService;

import java.io.IOException;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's one OkHttp client: requests go through it synchronously ({@link #doSync}) or
 * asynchronously ({@link #doAsync}); interceptors and the proxy settings are added to it.
 */
public class BaseCall {
    /** Timeouts in milliseconds. */
    public static final int DEFAULT_TIMEOUT = 30000;
    public static final int DEFAULT_TIMEOUT_SHORT = 5000;
    /** The code reported when a request fails without an http status. */
    public static final int ERROR_CODE_DEFALUT = 604;

    public static Context mContext;
    public static boolean ifHostVerifier;
    public static boolean isEnableAllLogSwitch = true;
    public static boolean isEnableCdn = true;
    public static boolean isEnableNetworkInfo = true;
    public static boolean isEnableXdcsBusiness = true;
    public static boolean isEnableXdcsCollect = true;
    public static boolean xlogNotSend;

    /**
     * Volatile, so the double-checked lock in getInstanse never hands out a partly constructed
     * object.
     */
    private static volatile BaseCall sInstance;

    private final List<Interceptor> interceptors = new ArrayList<>();
    private final List<Interceptor> networkInterceptors = new ArrayList<>();
    private Config httpConfig;
    private OkHttpClient okHttpClient;

    private BaseCall() {
    }

    public static BaseCall getInstanse() {
        // Checked outside the lock for speed and again inside it, so two racing threads still
        // create only one instance.
        if (sInstance == null) {
            synchronized (BaseCall.class) {
                if (sInstance == null) {
                    sInstance = new BaseCall();
                }
            }
        }
        return sInstance;
    }

    public static void init(Context context) {
        mContext = context != null ? context.getApplicationContext() : null;
    }

    /** Drops the client (and its connections); the next request makes a new one. */
    public static void release() {
        BaseCall call = sInstance;
        if (call != null) {
            // Locks the same monitor as the synchronized instance methods, so no rebuild can
            // interleave with the teardown. cancelAll aborts queued and running calls, and
            // evictAll closes idle connections.
            synchronized (call) {
                if (call.okHttpClient != null) {
                    call.okHttpClient.dispatcher().cancelAll();
                    call.okHttpClient.connectionPool().evictAll();
                    call.okHttpClient = null;
                }
            }
        }
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            // Each timeout defaults to 30 s; a Config with positive values overrides it further
            // down.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                    .readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                    .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
            // Application interceptors run in the order they were added, so these see each request
            // before the local-server rewrite, while the network interceptors see the rewritten
            // URL.
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
            // -Dchitchat.server=http://127.0.0.1:18080 sends every request to that server (the
            // stand-in of stubs/com/ximalaya/chitchat/devserver); the original host goes along in a header.
            final HttpUrl localServer = HttpUrl.parse(System.getProperty("chitchat.server", ""));
            // The empty default makes HttpUrl.parse return null, so without the property no
            // rewrite interceptor is added.
            if (localServer != null) {
                builder.addInterceptor(chain -> {
                    Request request = chain.request();
                    if (request.url().host().equals(localServer.host())) {
                        // already addressed to a server on this machine (the stand-in's audio files)
                        return chain.proceed(request);
                    }
                    HttpUrl url = request.url().newBuilder().scheme(localServer.scheme())
                            .host(localServer.host()).port(localServer.port()).build();
                    return chain.proceed(request.newBuilder().url(url)
                            .header("X-Original-Host", request.url().host()).build());
                });
            }
            for (Interceptor interceptor : networkInterceptors) {
                builder.addNetworkInterceptor(interceptor);
            }
            Config config = httpConfig;
            if (config != null) {
                // A zero or negative value keeps the timeout already set.
                if (config.connectionTimeOut > 0) {
                    builder.connectTimeout(config.connectionTimeOut, TimeUnit.MILLISECONDS);
                }
                if (config.readTimeOut > 0) {
                    builder.readTimeout(config.readTimeOut, TimeUnit.MILLISECONDS);
                }
                if (config.writeTimeOut > 0) {
                    builder.writeTimeout(config.writeTimeOut, TimeUnit.MILLISECONDS);
                }
                if (config.useProxy) {
                    // The proxy is set only when FreeFlowServiceUtil gives one for this config;
                    // otherwise the builder keeps its default.
                    Proxy proxy = FreeFlowServiceUtil.getProxy(config, false);
                    if (proxy != null) {
                        builder.proxy(proxy);
                    }
                }
            }
            okHttpClient = builder.build();
        }
        return okHttpClient;
    }

    /** The client for an url: the free-flow service's one when it has one for it, else the app's. */
    private OkHttpClient getOkHttpClientForUrl(String url) {
        // When the service is absent or has no client for the url, the shared client is used.
        IFreeFlowService service = FreeFlowServiceUtil.getFreeFlowService();
        if (service != null && url != null) {
            OkHttpClient client = service.getOkHttpClient(url);
            if (client != null) {
                return client;
            }
        }
        return getOkHttpClient();
    }

    public OkHttpClient getOkHttpClient(java.net.URL url) {
        return url != null ? getOkHttpClientForUrl(url.toString()) : getOkHttpClient();
    }

    public OkHttpClient getOkHttpClientFormWebViewDNS() {
        return getOkHttpClient();
    }

    public synchronized void addInterceptor(Interceptor interceptor) {
        // Null or duplicate interceptors are ignored. Adding one clears the cached client so the
        // next request builds a client that includes it, while calls already started keep the old
        // client.
        if (interceptor != null && !interceptors.contains(interceptor)) {
            interceptors.add(interceptor);
            okHttpClient = null;
        }
    }

    public synchronized void addNetWorkInterceptor(Interceptor interceptor) {
        if (interceptor != null && !networkInterceptors.contains(interceptor)) {
            networkInterceptors.add(interceptor);
            okHttpClient = null;
        }
    }

    public void setIfHostVerifier(boolean verify) {
        ifHostVerifier = verify;
    }

    public synchronized void setHttpConfig(Config config) {
        // Like the interceptor setters, the new config takes effect only when the next
        // getOkHttpClient call rebuilds the client.
        httpConfig = config;
        okHttpClient = null;
    }

    public Config getHttpConfig() {
        return httpConfig;
    }

    /** Cancels the queued and running calls whose request carries this tag. */
    public void cancleTag(Object tag) {
        if (tag == null) {
            return;
        }
        // Only calls on the shared client's dispatcher are searched; copies from clientFor share
        // that dispatcher, and tags are matched with equals.
        OkHttpClient client = getOkHttpClient();
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    private OkHttpClient clientFor(Request request, int timeout) {
        OkHttpClient client = getOkHttpClientForUrl(request.url().toString());
        // newBuilder shares the connection pool and dispatcher, so a timeout of 5000 gives this
        // call 5 s connect, read and write limits without opening a separate pool.
        if (timeout > 0) {
            client = client.newBuilder()
                    .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                    .readTimeout(timeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                    .build();
        }
        return client;
    }

    public Response doSync(Request request) throws XimalayaException {
        return doSync(request, 0);
    }

    /** Sends the request and waits for the answer; a failed connection is a XimalayaException. */
    public Response doSync(Request request, int timeout) throws XimalayaException {
        if (request == null) {
            throw new XimalayaException(XimalayaException.ERROR_REQUEST, "request is null");
        }
        try {
            // Non-2xx statuses come back as responses rather than exceptions, and the caller has
            // to close the response.
            return clientFor(request, timeout).newCall(request).execute();
        } catch (IOException e) {
            // The message falls back to a fixed text when the exception carries none.
            throw new XimalayaException(ERROR_CODE_DEFALUT, e.getMessage() != null ? e.getMessage() : "网络请求失败", e);
        }
    }

    public void doAsync(Request request, IHttpCallBack callBack) {
        doAsync(request, callBack, 0);
    }

    /** Sends the request; the callback (if any) is told on the http thread. */
    public void doAsync(Request request, final IHttpCallBack callBack, int timeout) {
        if (request == null) {
            // A null request fails at once on the caller's thread, not on an http thread.
            if (callBack != null) {
                callBack.onFailure(XimalayaException.ERROR_REQUEST, "request is null");
            }
            return;
        }
        clientFor(request, timeout).newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) {
                    // The failure carries code 604, since there is no http status.
                    callBack.onFailure(ERROR_CODE_DEFALUT, e.getMessage() != null ? e.getMessage() : "网络请求失败");
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (callBack != null) {
                    callBack.onResponse(response);
                } else {
                    // With no callback the response is closed here so its connection goes back to
                    // the pool.
                    response.close();
                }
            }
        });
    }
}
