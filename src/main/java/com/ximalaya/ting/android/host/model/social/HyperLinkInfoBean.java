package com.ximalaya.ting.android.host.model.social;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class HyperLinkInfoBean {
    public String title;
    public String intro;
    public String contentUrl;
    public String iconUrl;
}
