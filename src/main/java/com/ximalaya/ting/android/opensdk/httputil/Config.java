package com.ximalaya.ting.android.opensdk.httputil;

import java.util.HashMap;
import java.util.Map;

/**
 * How to connect: timeouts (ms), the proxy (proxyType 1 or 2 are the carriers' free-flow proxies;
 * useSocketProxy for a SOCKS proxy), the method and the request headers (property).
 */
public class Config {
    public int connectionTimeOut = 30000;
    public int readTimeOut = 30000;
    public int writeTimeOut = 30000;
    public boolean useProxy;
    public boolean useSocketProxy;
    public int proxyType;
    public String proxyHost;
    public int proxyPort;
    public String httpsProxyHost;
    public int httpsProxyPort;
    public String method;
    public Map<String, String> property;

    /** A copy of the config for a download, with its own header map so a Range header stays on the copy. */
    public static Config getDownloadConfig(Config config) {
        Config copy = new Config();
        if (config != null) {
            copy.connectionTimeOut = config.connectionTimeOut;
            copy.readTimeOut = config.readTimeOut;
            copy.writeTimeOut = config.writeTimeOut;
            copy.useProxy = config.useProxy;
            copy.useSocketProxy = config.useSocketProxy;
            copy.proxyType = config.proxyType;
            copy.proxyHost = config.proxyHost;
            copy.proxyPort = config.proxyPort;
            copy.httpsProxyHost = config.httpsProxyHost;
            copy.httpsProxyPort = config.httpsProxyPort;
            copy.method = config.method;
            if (config.property != null) {
                copy.property = new HashMap<>(config.property);
            }
        }
        if (copy.property == null) {
            copy.property = new HashMap<>();
        }
        return copy;
    }

    @Override
    public String toString() {
        return "Config{useProxy=" + useProxy + ", proxyType=" + proxyType + ", proxyHost='" + proxyHost
                + "', proxyPort=" + proxyPort + ", httpsProxyPort=" + httpsProxyPort + "}";
    }
}
