package com.ximalaya.ting.android.host.model.social;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class OfficeInfoBean {
    public String name;
    public String storageId;
    public String size;
    public String digest;
}
