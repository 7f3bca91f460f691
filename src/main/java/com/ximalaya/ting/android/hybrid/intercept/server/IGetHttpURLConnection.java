package com.ximalaya.ting.android.hybrid.intercept.server;

import java.net.HttpURLConnection;

/**
 * Opens the connection a download reads from.
 */
public interface IGetHttpURLConnection {

    /** A connection to url resuming at startPos; null when it cannot be opened. */
    HttpURLConnection getUrlConnection(String url, long startPos);
}
