/*
 * Keeps one process-wide HttpClientConfig and runs HttpRequest objects on its OkHttpClient, either
 * blocking on the caller's thread or through OkHttp's queue. For queued calls the body is read and
 * the response closed on OkHttp's thread. Then exactly one HttpCallback method is posted to the
 * request's executor. Without init, the first request builds a default config with no Context.
 */
package com.ximalaya.ting.httpclient;

import java.io.IOException;
import java.util.TreeMap;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Small HTTP client on top of OkHttp. {@link #init(HttpClientConfig)} sets the OkHttpClient used by
 * later requests (the last call wins); {@link #url(String)} starts a request.
 */
public class HttpClient {

    private static final HttpClient INSTANCE = new HttpClient();

    /**
     * Null until init or the first request. It is volatile so okHttpClient can read it without the
     * lock.
     */
    private volatile HttpClientConfig config;

    private HttpClient() {
    }

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public synchronized void init(HttpClientConfig config) {
        if (config != null) {
            this.config = config;
        }
    }

    public HttpClientConfig getConfig() {
        return config;
    }

    /** Starts building a request to the given URL. */
    public HttpRequest.Builder url(String url) {
        return new HttpRequest.Builder(this, url);
    }

    OkHttpClient okHttpClient() {
        HttpClientConfig current = config;
        if (current == null) {
            synchronized (this) {
                // Checked again under the lock so two first requests do not build two default
                // configs.
                if (config == null) {
                    config = HttpClientConfig.createDefault(null);
                }
                current = config;
            }
        }
        return current.getOkHttpClient();
    }

    /** Runs the request on the calling thread. The caller closes the response. */
    Response executeImmediately(HttpRequest request) throws IOException {
        return okHttpClient().newCall(request.toOkHttpRequest()).execute();
    }

    /** Runs the request on OkHttp's dispatcher and reports to the callback on the request's executor. */
    @SuppressWarnings("unchecked")
    void enqueue(final HttpRequest request, final HttpCallback callback) {
        // A request without callbackOn reports on the main thread.
        final Executor executor = request.callbackExecutor() != null
                ? request.callbackExecutor() : Schedulers.mainThread();
        final okhttp3.Request okRequest;
        try {
            // A URL that HttpUrl cannot parse throws here. It is reported through onError instead
            // of escaping to the caller.
            okRequest = request.toOkHttpRequest();
        } catch (final Exception e) {
            deliverError(executor, callback, e);
            return;
        }
        okHttpClient().newCall(okRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(executor, callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                // isSuccessful means a 2xx code, so 404 or 500 go to onFailure with their body.
                final boolean success = response.isSuccessful();
                final Map<String, String> headers = toMap(response.headers());
                final String body;
                try {
                    ResponseBody responseBody = response.body();
                    // The body is read on OkHttp's thread, never on the executor. The close in
                    // finally frees the connection whether or not the read succeeds.
                    body = responseBody != null ? responseBody.string() : null;
                } catch (final IOException e) {
                    deliverError(executor, callback, e);
                    return;
                } finally {
                    response.close();
                }
                // With no callback the response is still read and closed; only delivery is
                // skipped.
                if (callback == null) {
                    return;
                }
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Set just before the call, on the executor thread, so a callback can read
                        // headers inside onSuccess or onFailure.
                        callback.headers = headers;
                        if (success) {
                            callback.onSuccess(code, body);
                        } else {
                            callback.onFailure(code, body);
                        }
                    }
                });
            }
        });
    }

    private static void deliverError(Executor executor, final HttpCallback callback, final Exception e) {
        if (callback == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onError(e);
            }
        });
    }

    private static Map<String, String> toMap(Headers headers) {
        // Case-insensitive keys merge repeated names: "Set-Cookie: a" then "set-cookie: b" leave
        // one entry with value b.
        Map<String, String> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (int i = 0; i < headers.size(); i++) {
            map.put(headers.name(i), headers.value(i));
        }
        return map;
    }
}
