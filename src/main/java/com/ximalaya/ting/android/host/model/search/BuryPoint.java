package com.ximalaya.ting.android.host.model.search;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class BuryPoint {
    private String xmRequestId;

    public void setXmRequestId(String xmRequestId) {
        this.xmRequestId = xmRequestId;
    }
}
