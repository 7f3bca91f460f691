package com.ximalaya.ting.android.host.model.community;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class DyncInteractiveSpan {
    public String type;
    public String keyword;
    public String id;
}
