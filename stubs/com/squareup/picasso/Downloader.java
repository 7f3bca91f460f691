// Stand-in for the app's Picasso fork, which no registry serves.
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/** Fetches network images for Picasso (the app passes its OkHttp3Downloader). */
public interface Downloader {
    Response load(Uri uri, int networkPolicy) throws IOException;

    void shutdown();

    /** Thrown for an HTTP answer that carries no image (code 300 and up). */
    class ResponseException extends IOException {
        final int responseCode;
        final int networkPolicy;

        public ResponseException(int responseCode, int networkPolicy) {
            super("HTTP " + responseCode);
            this.responseCode = responseCode;
            this.networkPolicy = networkPolicy;
        }
    }

    /** A downloaded image: an already decoded bitmap, or an OkHttp response whose body is read. */
    class Response {
        final Bitmap bitmap;
        final okhttp3.Response response;
        final boolean cached;

        public Response(Bitmap bitmap, boolean loadedFromCache) {
            this.bitmap = bitmap;
            this.response = null;
            this.cached = loadedFromCache;
        }

        public Response(okhttp3.Response response, boolean loadedFromCache) {
            this.bitmap = null;
            this.response = response;
            this.cached = loadedFromCache;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public InputStream getInputStream() {
            return response != null && response.body() != null ? response.body().byteStream() : null;
        }

        public long getContentLength() {
            return response != null && response.body() != null ? response.body().contentLength() : 0;
        }

        void close() {
            if (response != null && response.body() != null) {
                response.body().close();
            }
        }
    }
}
