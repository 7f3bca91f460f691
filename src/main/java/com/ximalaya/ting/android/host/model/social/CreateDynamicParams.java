package com.ximalaya.ting.android.host.model.social;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class CreateDynamicParams {
    public String text;
    public long communityId;
    public String interactiveSpan;
    public long categoryTabContextId;
    public String bizSource;
    public String type;
}
