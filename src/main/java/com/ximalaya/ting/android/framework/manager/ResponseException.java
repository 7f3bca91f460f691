package com.ximalaya.ting.android.framework.manager;

import java.io.IOException;

/** An image download answered with an HTTP failure code (300 and up). */
public class ResponseException extends IOException {
    public final int responseCode;
    public final int networkPolicy;

    public ResponseException(int responseCode, int networkPolicy) {
        super("HTTP " + responseCode);
        this.responseCode = responseCode;
        this.networkPolicy = networkPolicy;
    }
}
