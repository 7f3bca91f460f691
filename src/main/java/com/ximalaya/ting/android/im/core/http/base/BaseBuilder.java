/*
 * Builds OkHttp Request.Builders for GET with a query, POST with a form, POST with a raw body, and
 * POST with a gzip body. Every variant first checks the URL through parse, so an empty or
 * malformed URL ends as XimalayaException.REQUEST_URL_EMPTY before any request exists. Callers add
 * headers and build the request themselves.
 */
package com.ximalaya.ting.android.im.core.http.base;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Builds GET and POST requests for the IM HTTP calls.
 */
public class BaseBuilder {

    public static Request.Builder urlGet(String url, Map<String, String> params) throws XimalayaException {
        HttpUrl httpUrl = parse(url);
        if (params != null && !params.isEmpty()) {
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with a null key or value are left out silently rather than sent as
                // empty.
                if (entry.getKey() != null && entry.getValue() != null) {
                    // addQueryParameter percent-encodes the pair, so callers pass raw values.
                    urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            httpUrl = urlBuilder.build();
        }
        return new Request.Builder().url(httpUrl).get();
    }

    public static Request.Builder urlPost(String url, Map<String, String> params) throws XimalayaException {
        HttpUrl httpUrl = parse(url);
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        // Null params still give a POST, with an empty form body.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    bodyBuilder.add(entry.getKey(), entry.getValue());
                }
            }
        }
        return new Request.Builder().url(httpUrl).post(bodyBuilder.build());
    }

    public static Request.Builder urlPost(String url, String body, String mediaType) throws XimalayaException {
        HttpUrl httpUrl = parse(url);
        // With no media type the body is sent as application/json.
        MediaType type = MediaType.parse(TextUtils.isEmpty(mediaType) ? "application/json" : mediaType);
        // A null body is sent as an empty string.
        return new Request.Builder().url(httpUrl).post(RequestBody.create(type, body == null ? "" : body));
    }

    public static Request.Builder urlGzipedPost(String url, String body, String mediaType) throws XimalayaException {
        HttpUrl httpUrl = parse(url);
        MediaType type = MediaType.parse(TextUtils.isEmpty(mediaType) ? "application/json" : mediaType);
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(bos);
            gzip.write((body == null ? "" : body).getBytes("UTF-8"));
            // Closing writes the gzip trailer; reading bos before this would give a truncated
            // stream.
            gzip.close();
            // The header tells the server the body is compressed; the media type stays that of the
            // uncompressed content.
            return new Request.Builder().url(httpUrl).header("Content-Encoding", "gzip")
                    .post(RequestBody.create(type, bos.toByteArray()));
        } catch (IOException e) {
            // A compression failure is reported under the PARSE_JSON_ERROR code.
            throw new XimalayaException(XimalayaException.PARSE_JSON_ERROR, "gzip body failed: " + e.getMessage());
        }
    }

    private static HttpUrl parse(String url) throws XimalayaException {
        // HttpUrl.parse returns null for a malformed URL, so empty and invalid URLs end in the
        // same exception.
        HttpUrl httpUrl = TextUtils.isEmpty(url) ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new XimalayaException(XimalayaException.REQUEST_URL_EMPTY, "request url is empty or invalid: " + url);
        }
        return httpUrl;
    }
}
