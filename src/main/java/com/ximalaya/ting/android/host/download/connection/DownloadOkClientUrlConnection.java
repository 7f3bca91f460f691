/*
 * Adapts an OkHttp call to IDownloadConnection. The constructor takes a client for the URL from
 * the shared provider and seeds a request builder with the config's headers; addHeader and
 * setRequestMethod keep editing that builder. execute builds the request and runs the call
 * synchronously. The response code and stream throw IOException before execute, while response
 * header lookups return null. disconnect closes the response and clears both the request and the
 * response, so execute must run again before anything more is read.
 */
package com.ximalaya.ting.android.host.download.connection;

import com.ximalaya.ting.android.host.download.interf.IDownloadConnection;
import com.ximalaya.ting.android.host.manager.download.OkHttpClientProvider;
import com.ximalaya.ting.android.opensdk.httputil.Config;

import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadOkClientUrlConnection implements IDownloadConnection {

    @Override
    public void addHeader(String name, String value) {
        requestBuilder.addHeader(name, value);
    }

    @Override
    public boolean setRequestMethod(String method) throws ProtocolException {
        // A null body is passed, so only methods OkHttp accepts without a body, such as GET or
        // HEAD, work here; for the others, OkHttp's method() throws IllegalArgumentException. The
        // result is true whenever no exception is thrown.
        requestBuilder.method(method, null);
        return true;
    }

    @Override
    public IDownloadConnection execute() throws IOException {
        Request request = requestBuilder.build();
        // The built request is kept so that later request-property lookups report exactly the
        // headers that were sent.
        this.request = request;
        // Blocks the calling thread until the response arrives; the body is read later through
        // getInputStream.
        response = client.newCall(request).execute();
        return this;
    }

    @Override
    public void disconnect() {
        request = null;
        // Closing the response also closes its body stream, so any stream obtained from
        // getInputStream is unusable afterwards.
        if (response != null) {
            response.close();
        }
        response = null;
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        if (request != null) {
            return request.headers().toMultimap();
        }
        // Before execute, a throwaway request is built only to read its headers, so every header
        // added so far is visible.
        return requestBuilder.build().headers().toMultimap();
    }

    @Override
    public String getRequestProperty(String key) {
        if (request != null) {
            return request.header(key);
        }
        return requestBuilder.build().header(key);
    }

    @Override
    public String getRedirectLocation() {
        return null;
    }

    @Override
    public int getResponseCode() throws IOException {
        if (response == null) {
            throw new IOException("Please invoke execute first!");
        } else {
            return response.code();
        }
    }

    @Override
    public InputStream getInputStream() throws IOException {
        if (response == null) {
            throw new IOException("Please invoke execute first!");
        } else {
            ResponseBody body = response.body();
            if (body == null) {
                throw new IOException("no body found on response!");
            }
            // The stream belongs to the response and is closed by disconnect through
            // response.close().
            return body.byteStream();
        }
    }

    @Override
    public Map<String, List<String>> getResponseHeaderFields() {
        return response == null ? null : response.headers().toMultimap();
    }

    @Override
    public String getResponseHeaderField(String key) {
        return response == null ? null : response.header(key);
    }

    @Override
    public String getResponseHeaderField2(String key) {
        return null;
    }

    public static class Factory implements IDownloadConnection.Factory {
        @Override
        public IDownloadConnection create(String url, Config config) throws IOException {
            return new DownloadOkClientUrlConnection(url, config);
        }
    }

    /**
     * requestBuilder collects headers until execute. request and response hold the last executed
     * call and are null before execute and after disconnect.
     */
    private final Request.Builder requestBuilder;
    private Request request;
    Response response;

    final OkHttpClient client;


    public DownloadOkClientUrlConnection(String url, Config config) {
        // The OkHttpClient is looked up from the provider for this URL rather than created here.
        client = OkHttpClientProvider.getInstance().getOkHttpClient(url);
        requestBuilder = new Request.Builder().url(url);
        if (config != null) {
            Map<String, String> header = config.property;
            if (header != null) {
                for (Map.Entry<String, String> entry : header.entrySet()) {
                    // addHeader appends, so a later addHeader for the same name adds another value
                    // instead of replacing the one from the config.
                    requestBuilder.addHeader(entry.getKey(), entry.getValue());
                }
            }
        }
    }

}
