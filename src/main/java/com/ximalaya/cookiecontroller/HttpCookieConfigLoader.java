/*
 * Fetches config text with a blocking OkHttp GET for paths starting with "http". It returns the
 * body on a 2xx response, and null on any other status or on an exception.
 */
package com.ximalaya.cookiecontroller;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpCookieConfigLoader implements ICookieConfigLoader {

    private OkHttpClient okHttpClient;

    public HttpCookieConfigLoader(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    /**
     * Builds a fresh client with default settings.
     */
    public HttpCookieConfigLoader() {
        this(new OkHttpClient.Builder().build());
    }

    @Override
    public boolean canHandle(String path) {
        return path != null && path.startsWith("http");
    }

    @Override
    public String loadConfig(String path) {
        final String result = null;
        try {
            Request request = new Request.Builder()
                    .url(path)
                    .build();
            // execute blocks the calling thread until the response arrives.
            final Response response = okHttpClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                response.close();
                return result;
            }
            return response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
