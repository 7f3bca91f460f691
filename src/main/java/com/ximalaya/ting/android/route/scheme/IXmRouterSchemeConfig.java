package com.ximalaya.ting.android.route.scheme;

import com.ximalaya.ting.android.hybrid.intercept.ISignatureGenerator;

import java.net.HttpURLConnection;
import java.util.Map;

/** What the route scheme updater needs from the app: the check url, headers, signing, downloads. */
public interface IXmRouterSchemeConfig {

    /** A connection for downloading url from startPos (resume). */
    HttpURLConnection getUrlConnection(String url, long startPos);

    ISignatureGenerator getISignatureGenerator();

    String getCheckSchemeUrl();

    Map<String, String> getHeader();

    /** Minimum time between two checks of the server config. */
    int getCheckServerConfigInternalTime();

    void statErrorInfo(String errorInfo);
}
