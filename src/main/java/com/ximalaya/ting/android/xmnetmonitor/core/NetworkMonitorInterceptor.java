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

    /** Receives the text log lines of monitored requests (see setNetWorkProxy). */
    public interface Logger {
        void log(String message);
    }

    /** How much of each request is written to the text log. */
    public enum Level {
        /** Nothing. */
        NONE,
        /** Request and response lines. */
        BASIC,
        /** Lines plus headers. */
        HEADERS,
        /** Lines, headers and the response body (at most 1 MB of it). */
        BODY
    }

    private static final long MAX_LOGGED_BODY = 1024 * 1024;

    private static volatile Level sLevel = Level.NONE;
    private static volatile Logger sLogger;

    public static void setLevel(Level level) {
        sLevel = level == null ? Level.NONE : level;
    }

    /** Where the text log goes; null turns it off. */
    public static void setNetWorkProxy(Logger logger) {
        sLogger = logger;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long startTime = System.currentTimeMillis();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            capture(request, null, startTime, e);
            log(request, null, startTime, e);
            throw e;
        }
        capture(request, response, startTime, null);
        log(request, response, startTime, null);
        return response;
    }

    private static void log(Request request, Response response, long startTime, IOException error) {
        Logger logger = sLogger;
        Level level = sLevel;
        if (logger == null || level == Level.NONE) {
            return;
        }
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("--> ").append(request.method()).append(' ').append(request.url());
            if (level.compareTo(Level.HEADERS) >= 0) {
                sb.append('\n').append(request.headers());
            }
            if (response == null) {
                sb.append("\n<-- HTTP FAILED: ").append(error);
            } else {
                sb.append("\n<-- ").append(response.code()).append(' ').append(response.message())
                        .append(' ').append(request.url()).append(" (")
                        .append(System.currentTimeMillis() - startTime).append("ms)");
                if (level.compareTo(Level.HEADERS) >= 0) {
                    sb.append('\n').append(response.headers());
                }
                if (level == Level.BODY && response.body() != null) {
                    sb.append('\n').append(response.peekBody(MAX_LOGGED_BODY).string());
                }
            }
            logger.log(sb.toString());
        } catch (Exception e) {
            // Logging must never break the request.
            e.printStackTrace();
        }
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
