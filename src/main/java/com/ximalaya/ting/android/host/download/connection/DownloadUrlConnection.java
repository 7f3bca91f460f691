/*
 * Wraps a URLConnection obtained from FreeFlowServiceUtil as an IDownloadConnection. The private
 * constructor, reached through Factory, opens the connection with the config's method and headers,
 * and takes a config from the free-flow service when none is given. Headers and the method must be
 * set before execute, which calls connect(); the response code, stream and headers are read after
 * it. Calls that need HTTP features check for HttpURLConnection and fall back when the connection
 * is not one.
 */
package com.ximalaya.ting.android.host.download.connection;

import com.ximalaya.ting.android.framework.reflect.FieldUtils;
import com.ximalaya.ting.android.host.download.interf.IDownloadConnection;
import com.ximalaya.ting.android.opensdk.httputil.Config;
import com.ximalaya.ting.android.opensdk.httputil.util.freeflow.FreeFlowServiceUtil;
import com.ximalaya.ting.android.routeservice.service.freeflow.IFreeFlowService;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class DownloadUrlConnection implements IDownloadConnection {

    public static class Factory implements IDownloadConnection.Factory {
        @Override
        public IDownloadConnection create(String url, Config config) throws IOException {
            return new DownloadUrlConnection(url, config);
        }
    }

    protected URLConnection connection;

    private DownloadUrlConnection(String url, Config config) throws IOException {
        // With no config, the free-flow service supplies one if it exists. If the result is still
        // null, the connection is opened as GET with no extra headers.
        if (config == null) {
            IFreeFlowService freeFlowService = FreeFlowServiceUtil.getFreeFlowService();
            if (freeFlowService != null) {
                config = freeFlowService.createConfig();
            }
        }
        // The anonymous callback needs an effectively final copy because config may have been
        // reassigned above.
        final Config finalConfig = config;
        connection = FreeFlowServiceUtil.getHttpURLConnection(config, url, config == null ? "GET" : config.method,
                new IFreeFlowService.ISetHttpUrlConnectAttribute() {

                    @Override
                    public void setHttpUrlConnectAttributes(
                            HttpURLConnection connection) {
                        if (finalConfig != null && finalConfig.property != null) {
                            for (Map.Entry<String, String> entry : finalConfig.property.entrySet()) {
                                // setRequestProperty replaces any existing value for the key,
                                // while addHeader later appends to it.
                                connection.setRequestProperty(entry.getKey(), entry.getValue());
                            }
                        }
                    }
                });
    }

    @Override
    public void addHeader(String name, String value) {
        connection.addRequestProperty(name, value);
    }

    @Override
    public IDownloadConnection execute() throws IOException {
        connection.connect();
        return this;
    }

    @Override
    public int getResponseCode() throws IOException {
        // A non-HTTP connection reports 0 rather than throwing, so callers must read 0 as having
        // no status.
        int responseCode = 0;
        if (connection instanceof HttpURLConnection) {
            responseCode = ((HttpURLConnection) connection).getResponseCode();
        }
        return responseCode;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return connection.getInputStream();
    }

    @Override
    public boolean setRequestMethod(String method) throws ProtocolException {
        // Returns false for a non-HTTP connection so the caller knows the method was not applied.
        // HttpURLConnection throws ProtocolException if it is already connected or the method is
        // not valid.
        if (connection instanceof HttpURLConnection) {
            ((HttpURLConnection) connection).setRequestMethod(method);
            return true;
        }
        return false;
    }

    @Override
    public Map<String, List<String>> getResponseHeaderFields() {
        return connection.getHeaderFields();
    }

    @Override
    public String getResponseHeaderField(String key) {
        return connection.getHeaderField(key);
    }

    @Override
    public String getResponseHeaderField2(String key) {
        try {
            // Reads a field named networkResponse from the connection by reflection and casts it
            // to an OkHttp Response. Any failure, including a missing field, a wrong type or a
            // null value, prints the stack trace and yields null.
            Response networkResponse = (Response) FieldUtils.readField(connection, "networkResponse");
            return networkResponse.header(key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void disconnect() {
        if (connection instanceof HttpURLConnection) {
            ((HttpURLConnection) connection).disconnect();
        } else {
            // For non-HTTP connections, closing the input stream is the only release.
            // getInputStream may itself fail, and an IOException from it is ignored.
            try {
                InputStream inputStream = connection.getInputStream();
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
            }
        }
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        return connection.getRequestProperties();
    }

    public void addRequestHeaderFields(Map<String, List<String>> requestHeaderFields) {
        // Every value of every key is appended through addHeader, so values already set for the
        // same key are kept; a null map or a null value list throws NullPointerException.
        for (Map.Entry<String, List<String>> entry : requestHeaderFields.entrySet()) {
            String key = entry.getKey();
            List<String> values = entry.getValue();
            for (String value : values) {
                addHeader(key, value);
            }
        }
    }

    @Override
    public String getRequestProperty(String key) {
        return connection.getRequestProperty(key);
    }

    @Override
    public String getRedirectLocation() {
        return null;
    }

}
