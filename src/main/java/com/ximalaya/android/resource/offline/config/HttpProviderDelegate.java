/*
 * Wraps an optional HTTP provider and fills gaps when it is absent. Connections fall back to a
 * plain URL connection with a ranged request, headers fall back to null, and the new-server flag
 * falls back to false.
 */
package com.ximalaya.android.resource.offline.config;

import com.ximalaya.android.resource.offline.IHttpProvider;
import com.ximalaya.android.resource.offline.utils.Log2;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.Map;

public final class HttpProviderDelegate implements IHttpProvider {

    private IHttpProvider delegate;

    public HttpProviderDelegate(IHttpProvider delegate) {
        this.delegate = delegate;
    }

    @Override
    public final HttpURLConnection createHttpUrlConnection(String url, long offset) {
        HttpURLConnection result = null;
        try {
            if (delegate != null) {
                result = delegate.createHttpUrlConnection(url, offset);
            }
            // The fallback runs both when no delegate is set and when the delegate returns null.
            if (null == result) {
                result = (HttpURLConnection) (new URL(url).openConnection());
                result.setConnectTimeout(10000);
                result.setRequestProperty("Accept", "*/*");
                // Asks the server to resume from the offset to the end; offset 1024 gives
                // "bytes=1024-", and offset 0 requests the whole file.
                result.setRequestProperty("Range", String.format(Locale.US, "bytes=%d-", offset));
            }
        } catch (Exception e) {
            // Failures are only logged. The caller gets whatever result holds, which is null if no
            // connection was opened.
            Log2.log(e.getMessage());
        }
        return result;
    }

    @Override
    public final Map<String, String> getHeaders() {
        return (delegate != null) ? delegate.getHeaders() : null;
    }

    @Override
    public final boolean useNewServer() {
        return delegate != null ? delegate.useNewServer() : false;
    }

}
