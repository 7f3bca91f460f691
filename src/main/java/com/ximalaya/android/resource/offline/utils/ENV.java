package com.ximalaya.android.resource.offline.utils;

/**
 * Server environment of the offline resource service. Each environment has its own hosts and a
 * prefix that keeps its database, directories and preference keys apart from the others.
 */
public enum ENV {
    ONLINE("http://mobile.audioapp.example/", "http://mres.audioapp.example/", ""),
    UAT("http://mobile.uat.audioapp.example/", "http://mres.uat.audioapp.example/", "uat_"),
    TEST("http://mobile.test.audioapp.example/", "http://mres.test.audioapp.example/", "test_");

    private final String host;
    private final String hostMcd;
    private final String prefix;

    ENV(String host, String hostMcd, String prefix) {
        this.host = host;
        this.hostMcd = hostMcd;
        this.prefix = prefix;
    }

    public String getHost() {
        return host;
    }

    /** Host of the new resource server, used when the http provider asks for it. */
    public String getHostMcd() {
        return hostMcd;
    }

    public String getPrefix() {
        return prefix;
    }
}
