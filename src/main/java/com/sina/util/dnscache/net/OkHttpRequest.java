package com.sina.util.dnscache.net;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The plain HTTP calls of the DNS cache (address checks and error posts). */
public class OkHttpRequest {

    private static final OkHttpRequest INSTANCE = new OkHttpRequest();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    public static OkHttpRequest getInstanse() {
        return INSTANCE;
    }

    /**
     * GETs the url with the headers; domainMap may give the Host header to send (key "host").
     * The caller closes the response.
     */
    public Response getRequestResponse(String url, Map<String, String> domainMap, Map<String, String> headerMap)
            throws IOException {
        Request.Builder builder = new Request.Builder().url(url);
        if (headerMap != null) {
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
        if (domainMap != null && domainMap.get("host") != null) {
            builder.header("Host", domainMap.get("host"));
        }
        return mClient.newCall(builder.build()).execute();
    }

    /** POSTs the JSON; returns whether the server answered 2xx. */
    public boolean post(String url, String json) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json == null ? "" : json)).build();
        try (Response response = mClient.newCall(request).execute()) {
            return response.isSuccessful();
        } catch (IOException e) {
            return false;
        }
    }
}
