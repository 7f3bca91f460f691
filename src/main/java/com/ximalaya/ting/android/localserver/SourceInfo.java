package com.ximalaya.ting.android.localserver;

/**
 * What is known about a source: its url, length in bytes (or Integer.MIN_VALUE when unknown) and
 * MIME type.
 */
public class SourceInfo {

    public final String url;
    public final long length;
    public final String mime;

    public SourceInfo(String url, long length, String mime) {
        this.url = url;
        this.length = length;
        this.mime = mime;
    }

    @Override
    public String toString() {
        return "SourceInfo{url='" + url + "', length=" + length + ", mime='" + mime + "'}";
    }
}
