package com.ximalaya.ting.android.host.download.interf;

import com.ximalaya.ting.android.opensdk.httputil.Config;

import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.util.List;
import java.util.Map;

/**
 * Interface over HTTP connections.
 */
public interface IDownloadConnection {
    /**
     * No HTTP response.
     */
    public static final int NO_RESPONSE_CODE = 0;

    /**
     * Returns an IDownloadConnection, so the call can be chained with the response getters
     * declared below.
     */
    public IDownloadConnection execute() throws IOException;
    /**
     * Disconnect
     */
    public void disconnect();

    public int getResponseCode() throws IOException;
    public void addHeader(String key, String value);
    public String getRedirectLocation();
    String getRequestProperty(String key);
    boolean setRequestMethod(String method) throws ProtocolException;
    Map<String, List<String>> getRequestProperties();
    String getResponseHeaderField(String key);
    String getResponseHeaderField2(String key);
    public Map<String, List<String>> getResponseHeaderFields();
    InputStream getInputStream() throws IOException;
    /**
     * Builds one connection for a URL with a Config. Callers must handle the IOException it
     * declares.
     */
    public interface Factory {
        IDownloadConnection create(String url, Config config) throws IOException;
    }
}
