/*
 * Adapts a synchronous OkHttp call to the download connection interface. The constructor gets a
 * client for the URL from the shared provider and starts a request builder preloaded with the
 * config's header properties. addHeader and setRequestMethod keep editing that builder until
 * execute builds the request and runs it, so they only take effect before execute. Response
 * accessors read the stored response and so need execute to have run first; disconnect closes it
 * and drops both request and response. The nested Factory lets callers create this connection from
 * a URL and config.
 */
package com.calvotix.ting.android.host.download.connection;

import com.calvotix.ting.android.host.download.OkHttpClientProvider;
import com.calvotix.ting.android.host.download.interf.IDownloadConnection;
import com.ximalaya.ting.android.opensdk.httputil.Config;

import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadOkClientUrlConnection implements IDownloadConnection {

    /**
     * Set only by execute and cleared by disconnect; while it is null, the request-property
     * getters build a request from the builder instead.
     */
    private Request request;
    private final Request.Builder requestBuilder;
    final OkHttpClient client;
    Response response;

    public DownloadOkClientUrlConnection(String url, Config config) {
        client = OkHttpClientProvider.getInstance().getOkHttpClient(url);
        requestBuilder = new Request.Builder().url(url);
        if (config != null && config.property != null) {
            Set<Map.Entry<String, String>> entries = config.property.entrySet();
            for(Map.Entry<String, String> e : entries) {
                // addHeader appends rather than replaces, so a config key that is also added later
                // through addHeader is sent twice.
                requestBuilder.addHeader(e.getKey(),e.getValue());
            }
        }

    }

    @Override
    public void addHeader(String field, String value) {

        this.requestBuilder.addHeader(field, value);
    }

    @Override
    public boolean setRequestMethod(String method) throws ProtocolException {
        // A null body is passed, which suits bodiless methods such as GET or HEAD; OkHttp rejects
        // a method that requires a body, such as POST, with IllegalArgumentException rather than
        // ProtocolException.
        this.requestBuilder.method(method, null);

        return true;
    }

    @Override
    public IDownloadConnection execute() throws IOException {
        request = requestBuilder.build();
        // Blocks the calling thread until the response headers arrive; an HTTP error status does
        // not throw here and is read through getResponseCode.
        response = client.newCall(request).execute();
        return this;
    }

    @Override
    public void disconnect() {
        request = null;
        if (response != null) {
            // Closing releases the response body and its connection, so a stream obtained from
            // getInputStream cannot be read afterwards.
            response.close();
            response = null;
        }
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        if (request != null) {
            return request.headers().toMultimap();
        } else {
            // Builds a throwaway request just to read its headers; the builder itself is left as
            // it was.
            return requestBuilder.build().headers().toMultimap();
        }
    }

    @Override
    public String getRequestProperty(String requestProperty) {
        if (request != null) {
            return request.header(requestProperty);
        } else {
            return requestBuilder.build().header(requestProperty);
        }
    }

    @Override
    public int getResponseCode() throws IOException {
        if (response != null) {
            return response.code();
        }
        throw new IOException("Please invoke execute first!");
    }

    @Override
    public InputStream getInputStream() throws IOException {
        if (response != null) {
            ResponseBody body = response.body();
            if (body != null) {
                return body.byteStream();
            }
            throw new IOException("no body found on response!");
        }
        throw new IOException("Please invoke execute first!");
    }

    @Override
    public Map<String, List<String>> getResponseHeaderFields() {
        if (this.response == null) {
            return null;
        }
        return this.response.headers().toMultimap();
    }

    @Override
    public String getRedirectLocation() {
        return null;
    }

    @Override
    public String getResponseHeaderField2(String name) {
        return null;
    }

    @Override
    public String getResponseHeaderField(String name) {
        if (this.response == null) {
            return null;
        }
        return this.response.header(name);
    }

    public static class Factory implements IDownloadConnection.Factory {

        @Override
        public IDownloadConnection create(String url, Config config) throws IOException {
            return new DownloadOkClientUrlConnection(url, config);
        }
    }
}
