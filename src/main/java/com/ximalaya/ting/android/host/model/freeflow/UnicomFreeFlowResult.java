package com.ximalaya.ting.android.host.model.freeflow;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class UnicomFreeFlowResult {
    private int returnCode;
    private String data;

    public int getReturnCode() {
        return returnCode;
    }

    public String getData() {
        return data;
    }
}
