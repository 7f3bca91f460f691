package com.ximalaya.ting.android.xmnetmonitor.core;

import com.ximalaya.ting.android.xmnetmonitor.networkcapture.NetworkCaptureManager;

import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Application interceptor that NetworkMonitorAspect keeps last among the app's interceptors, so it
 * sees each request as it is really sent. It records one capture entry per request (url, method,
 * status, protocol, time, content types and lengths; no bodies and no header values) and passes it
 * to {@link NetworkCaptureManager}. The request and response themselves are not changed.
 */
public class NetworkMonitorInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long startTime = System.currentTimeMillis();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            capture(request, null, startTime, e);
            throw e;
        }
        capture(request, response, startTime, null);
        return response;
    }

    private static void capture(Request request, Response response, long startTime, IOException error) {
        try {
            Map<String, String> params = new LinkedHashMap<>();
            params.put("url", request.url().toString());
            params.put("method", request.method());
            params.put("startTime", String.valueOf(startTime));
            params.put("cost", String.valueOf(System.currentTimeMillis() - startTime));
            RequestBody requestBody = request.body();
            if (requestBody != null) {
                params.put("requestContentType", String.valueOf(requestBody.contentType()));
                params.put("requestContentLength", String.valueOf(requestBody.contentLength()));
            }
            if (response != null) {
                params.put("code", String.valueOf(response.code()));
                params.put("protocol", String.valueOf(response.protocol()));
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    params.put("responseContentType", String.valueOf(responseBody.contentType()));
                    params.put("responseContentLength", String.valueOf(responseBody.contentLength()));
                }
            }
            if (error != null) {
                params.put("error", error.getClass().getName() + ": " + error.getMessage());
            }
            NetworkCaptureManager.getInstance().postNetworkCaptureMessage(new JSONObject(params).toString(), params);
        } catch (Exception e) {
            // Capture must never break the request.
            e.printStackTrace();
        }
    }
}
