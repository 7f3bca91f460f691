/*
 * Static factories that check the URL and return an OkHttp Request.Builder still open for headers
 * or tags. GET appends params to the query, the map POST sends them as a form, and String or
 * byte[] POSTs send the body as given, with a default content type when none is passed. The gzip
 * variant compresses the bytes first and marks the request with Content-Encoding. Each factory
 * calls checkUrl first, so a bad URL surfaces as a XimalayaException rather than an
 * IllegalArgumentException from url().
 */
package com.ximalaya.ting.android.opensdk.httputil;

import android.net.Uri;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Builds the requests the app sends: GET with query params, form or text POST, gzipped POST. */
public class BaseBuilder {

    private static void checkUrl(String url) throws XimalayaException {
        if (TextUtils.isEmpty(url)) {
            throw new XimalayaException(XimalayaException.ERROR_URL_EMPTY, "url is empty");
        }
        // HttpUrl.parse returns null for anything that is not a well-formed http or https URL.
        if (okhttp3.HttpUrl.parse(url) == null) {
            throw new XimalayaException(XimalayaException.ERROR_REQUEST, "url is not valid: " + url);
        }
    }

    public static Request.Builder urlGet(String url) throws XimalayaException {
        return urlGet(url, null);
    }

    public static Request.Builder urlGet(String url, Map<String, String> params) throws XimalayaException {
        checkUrl(url);
        String full = url;
        if (params != null && !params.isEmpty()) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            full = builder.build().toString();
        }
        return new Request.Builder().url(full).get();
    }

    public static Request.Builder urlPost(String url, Map<String, String> params) throws XimalayaException {
        checkUrl(url);
        FormBody.Builder form = new FormBody.Builder();
        // Null params post an empty form.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
        }
        return new Request.Builder().url(url).post(form.build());
    }

    public static Request.Builder urlPost(String url, String body, String contentType) throws XimalayaException {
        checkUrl(url);
        // A null body is sent as an empty string, and an empty contentType falls back to UTF-8
        // plain text.
        MediaType type = MediaType.parse(TextUtils.isEmpty(contentType) ? "text/plain;charset=utf-8" : contentType);
        return new Request.Builder().url(url).post(RequestBody.create(type, body == null ? "" : body));
    }

    public static Request.Builder urlPost(String url, byte[] body, String contentType) throws XimalayaException {
        checkUrl(url);
        MediaType type = MediaType.parse(TextUtils.isEmpty(contentType) ? "application/octet-stream" : contentType);
        return new Request.Builder().url(url).post(RequestBody.create(type, body == null ? new byte[0] : body));
    }

    public static Request.Builder urlGzipedPost(String url, byte[] body, String contentType) throws XimalayaException {
        checkUrl(url);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The gzip stream has to be closed, which the try-with-resources does here, before
        // toByteArray is read so that the gzip trailer is written.
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(body == null ? new byte[0] : body);
        } catch (IOException e) {
            throw new XimalayaException(XimalayaException.ERROR_REQUEST, "gzip failed", e);
        }
        MediaType type = MediaType.parse(TextUtils.isEmpty(contentType) ? "application/octet-stream" : contentType);
        // The header tells the server the body is gzipped; the content type still describes the
        // uncompressed data.
        return new Request.Builder().url(url).header("Content-Encoding", "gzip")
                .post(RequestBody.create(type, out.toByteArray()));
    }
}
