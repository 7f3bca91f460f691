package com.ximalaya.ting.httpclient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One request of {@link HttpClient}, built with {@link Builder}.
 * <p>
 * GET: params go to the query string. POST: with a JSON body, params go to the query string; with
 * multipart contents, params are sent as form parts; otherwise params are sent as a form body. A
 * parameter already present in the URL's query is not added to it again.
 */
public class HttpRequest {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    static final String GET = "GET";
    static final String POST = "POST";

    private final String url;
    private final String method;
    private final Map<String, String> headers;
    private final Map<String, String> params;
    private final String jsonBody;
    private final List<Content> contents;
    private final Executor callbackExecutor;

    private HttpRequest(Builder builder, String method) {
        this.url = builder.url;
        this.method = method;
        this.headers = new LinkedHashMap<>(builder.headers);
        this.params = new LinkedHashMap<>(builder.params);
        this.jsonBody = builder.jsonBody;
        this.contents = new ArrayList<>(builder.contents);
        this.callbackExecutor = builder.callbackExecutor;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    Executor callbackExecutor() {
        return callbackExecutor;
    }

    okhttp3.Request toOkHttpRequest() {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IllegalArgumentException("invalid url: " + url);
        }
        boolean paramsInQuery = GET.equals(method) || (jsonBody != null && contents.isEmpty());
        if (paramsInQuery && !params.isEmpty()) {
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A parameter the URL already carries is not added a second time.
                if (httpUrl.queryParameter(entry.getKey()) == null) {
                    urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            httpUrl = urlBuilder.build();
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(httpUrl);
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        if (GET.equals(method)) {
            builder.get();
        } else {
            builder.post(createBody());
        }
        return builder.build();
    }

    private RequestBody createBody() {
        if (!contents.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                multipart.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            for (Content content : contents) {
                RequestBody part = RequestBody.create(OCTET_STREAM, content.data);
                if (content.fileName != null) {
                    multipart.addFormDataPart(content.name, content.fileName, part);
                } else {
                    multipart.addPart(MultipartBody.Part.createFormData(content.name, null, part));
                }
            }
            return multipart.build();
        }
        if (jsonBody != null) {
            return RequestBody.create(JSON, jsonBody);
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return form.build();
    }

    private static final class Content {
        final String name;
        final String fileName;
        final byte[] data;

        Content(String name, String fileName, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.data = data != null ? data : new byte[0];
        }
    }

    public static class Builder {
        private final HttpClient client;
        private final String url;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private final Map<String, String> params = new LinkedHashMap<>();
        private String jsonBody;
        private final List<Content> contents = new ArrayList<>();
        private Executor callbackExecutor;

        Builder(HttpClient client, String url) {
            this.client = client;
            this.url = url;
        }

        /** Adds request headers; null maps and null names are ignored. */
        public Builder headers(Map<String, String> headers) {
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    if (entry.getKey() != null) {
                        this.headers.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            return this;
        }

        /** Adds request parameters (values are sent as their String form); null maps are ignored. */
        public Builder params(Map<String, ?> params) {
            if (params != null) {
                for (Map.Entry<String, ?> entry : params.entrySet()) {
                    if (entry.getKey() != null) {
                        Object value = entry.getValue();
                        this.params.put(entry.getKey(), value == null ? null : String.valueOf(value));
                    }
                }
            }
            return this;
        }

        /** Sends the given JSON text as the POST body. */
        public Builder jsonBody(String json) {
            this.jsonBody = json;
            return this;
        }

        /** Adds a multipart form part with the given bytes; fileName may be null. */
        public Builder addContent(String name, String fileName, byte[] data) {
            contents.add(new Content(name, fileName, data));
            return this;
        }

        /** The executor the callback runs on (see {@link Schedulers}); the main thread by default. */
        public Builder callbackOn(Executor executor) {
            this.callbackExecutor = executor;
            return this;
        }

        public HttpRequest build(String method) {
            return new HttpRequest(this, method);
        }

        public void get(HttpCallback callback) {
            client.enqueue(build(GET), callback);
        }

        public void post(HttpCallback callback) {
            client.enqueue(build(POST), callback);
        }

        /** Sends a GET on the calling thread; the caller reads and closes the response. */
        public Response getImmediately() throws IOException {
            return client.executeImmediately(build(GET));
        }

        /** Sends a POST on the calling thread; the caller reads and closes the response. */
        public Response postImmediately() throws IOException {
            return client.executeImmediately(build(POST));
        }
    }
}
