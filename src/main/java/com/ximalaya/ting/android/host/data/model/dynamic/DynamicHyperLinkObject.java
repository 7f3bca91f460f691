package com.ximalaya.ting.android.host.data.model.dynamic;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class DynamicHyperLinkObject implements DynamicMultiMessage.IDynamicObject {
    public String hyperLinkUrl;
    public String hyperLinkIconUrl;
}
