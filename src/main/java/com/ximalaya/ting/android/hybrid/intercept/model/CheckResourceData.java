/*
 * Carries the resource server's answer as an immutable value. The three strings are fixed at
 * construction without checks, so any of them may be null.
 */
package com.ximalaya.ting.android.hybrid.intercept.model;

/**
 * The resource server's answer: the latest package's md5, url and version.
 */
public class CheckResourceData {

    private final String md5;
    private final String url;
    private final String version;

    public CheckResourceData(String md5, String url, String version) {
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

    @Override
    public String toString() {
        // Prints the version first and then the url and md5, which is not the constructor's order.
        // A null part prints as "null".
        return "CheckResourceData{" + version + ", " + url + ", " + md5 + "}";
    }
}
