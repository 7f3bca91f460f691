/*
 * Lets the host app supply HTTP connections, request headers and a server-selection flag.
 */
package com.ximalaya.android.resource.offline;

import java.net.HttpURLConnection;
import java.util.Map;

public interface IHttpProvider {
    HttpURLConnection createHttpUrlConnection(String url, long contentLength);

    Map<String, String> getHeaders();

    boolean useNewServer();
}
