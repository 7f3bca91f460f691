package com.ximalaya.ting.android.host.model.device;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class ProductModel {
    public String title;
    public String logo;
    public String subtitle;
    public String url;
}
