package com.ximalaya.ting.android.hybrid.intercept;

import java.net.HttpURLConnection;
import java.util.Map;

/**
 * What the offline web resource interception needs from the host.
 */
public interface IWebInterceptConfig {

    /** Headers of the request to the resource server. */
    Map<String, String> getHeader();

    /** The url that tells the latest resource package. */
    String getCheckResourceUrl();

    /** A connection to url, resuming at startPos; null when it cannot be opened. */
    HttpURLConnection getUrlConnection(String url, long startPos);

    /** Where packages are unpacked; empty for the default (external cache). */
    String getInstallDir();

    void postErrorInfo(String info);

    /** Whether url is one of the app's own pages (only those are served offline). */
    boolean isInternalUrl(String url);
}
