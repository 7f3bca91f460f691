package com.ximalaya.ting.android.player.model;

import java.util.Map;

/** The proxy and timeouts the audio player fetches its urls with. */
public class HttpConfig {
    public boolean useProxy;
    public int proxyType;
    public String proxyHost;
    public int proxyPort;
    public int httpsProxyPort;
    public int connectionTimeOut;
    public int readTimeOut;
    public Map<String, String> property;
}
