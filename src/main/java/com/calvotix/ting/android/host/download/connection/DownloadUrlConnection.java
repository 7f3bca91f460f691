/*
 * Wraps a URLConnection obtained through the free-flow service helper behind the download
 * connection interface. If no config is passed, the constructor asks the free-flow service to
 * create one. The config's method, or GET when there is no config, and its header properties are
 * applied through a callback while the helper builds the connection. Later calls forward to the
 * JDK connection, so headers and method have to be set before execute connects. The constructor is
 * private, so code outside the class creates instances through the nested Factory.
 */
package com.calvotix.ting.android.host.download.connection;

import com.calvotix.ting.android.host.download.interf.IDownloadConnection;
import com.ximalaya.ting.android.framework.reflect.FieldUtils;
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
import java.util.Set;

import okhttp3.Response;

public class DownloadUrlConnection implements IDownloadConnection {

    protected URLConnection connection;

    private DownloadUrlConnection(String url, Config config) throws IOException {
        IFreeFlowService freeFlowService = null;
        // Only a missing config is replaced; a supplied config is used as given, and if the
        // service is unavailable the config stays null.
        if(config == null) {
            freeFlowService = FreeFlowServiceUtil.getFreeFlowService();
            if (freeFlowService != null) {
                config = freeFlowService.createConfig();
            }
        }
        String method = config != null ? config.method : "GET";
        final Config finalConfig = config;
        // Config values are applied with setRequestProperty, so each key ends up with a single
        // value, unlike addHeader below, which adds another value.
        connection = FreeFlowServiceUtil.getHttpURLConnection(config, url, method, new IFreeFlowService.ISetHttpUrlConnectAttribute() {
            @Override
            public void setHttpUrlConnectAttributes(HttpURLConnection conn) {
                if (finalConfig != null && finalConfig.property != null) {
                    Set<Map.Entry<String, String>> entries = finalConfig.property.entrySet();
                    for(Map.Entry<String, String> e : entries) {
                        conn.setRequestProperty(e.getKey(),e.getValue());
                    }
                }
            }
        });
    }

    @Override
    public void addHeader(String field, String value) {
        this.connection.addRequestProperty(field, value);
    }
    @Override
    public IDownloadConnection execute() throws IOException {
        this.connection.connect();
        return this;
    }

    @Override
    public int getResponseCode() throws IOException {
        // Non-HTTP connections, such as file URLs, have no status code, so 0 is returned instead
        // of throwing.
        if (this.connection instanceof HttpURLConnection) {
            return ((HttpURLConnection) this.connection).getResponseCode();
        }
        // ignored.
        return 0;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return this.connection.getInputStream();
    }

    @Override
    public boolean setRequestMethod(String method) throws ProtocolException {
        // Returns false for non-HTTP connections so the caller can tell the method was not
        // applied; HttpURLConnection itself throws ProtocolException for an unknown method or once
        // it is connected.
        if (this.connection instanceof HttpURLConnection) {
            ((HttpURLConnection) this.connection).setRequestMethod(method);
            return true;
        }
        return false;
    }

    @Override
    public Map<String, List<String>> getResponseHeaderFields() {
        return this.connection.getHeaderFields();
    }

    @Override
    public String getRedirectLocation() {
        return null;
    }

    @Override
    public String getResponseHeaderField2(String name) {
        try {
            // Reads a non-public field named networkResponse by reflection, which works only when
            // the runtime connection class stores an OkHttp Response under that name; any failure,
            // including a null field, is printed and yields null.
            Response networkResponse = (Response) FieldUtils
                    .readField(this.connection, "networkResponse");
            return networkResponse.header(name);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public String getResponseHeaderField(String name) {
        return this.connection.getHeaderField(name);
    }

    @Override
    public void disconnect() {
        // Non-HTTP connections have no disconnect call, so their input stream is fetched and
        // closed instead; fetching it may open the stream first, and any IO error is swallowed.
        if (this.connection instanceof HttpURLConnection) {
            ((HttpURLConnection) this.connection).disconnect();
        } else {
            try {
                final InputStream inputStream = this.connection.getInputStream();
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                // ignored
            }
        }
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        return this.connection.getRequestProperties();
    }

    /**
     * Each value in each list is added separately, so multi-valued headers keep all their values.
     */
    public void addRequestHeaderFields(Map<String, List<String>> headerFieldList) {
        for (Map.Entry<String, List<String>> entry : headerFieldList.entrySet()) {
            final String key = entry.getKey();
            for (String value : entry.getValue()) {
                this.addHeader(key, value);
            }
        }
    }

    @Override
    public String getRequestProperty(String field) {
        return this.connection.getRequestProperty(field);
    }

    /**
     * Factory for create connection.
     */
    public static class Factory implements IDownloadConnection.Factory {

        @Override
        public IDownloadConnection create(String url, Config configurator) throws IOException {
            return new DownloadUrlConnection(url, configurator);
        }
    }
}
