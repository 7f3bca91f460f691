package com.ximalaya.ting.android.route.scheme.model;

/** The server's latest route scheme package: md5, download url and version. */
public class CheckSchemeData {

    private final String md5;
    private final String url;
    private final String version;

    public CheckSchemeData(String md5, String url, String version) {
        this.md5 = md5;
        this.url = url;
        this.version = version;
    }

    public String getMd5() {
        return md5;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }
}
