package com.ximalaya.ting.android.host.model.community;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class ImageInfoBean {
    public String originUrl;
    public boolean isLongImage;
    public int width;
    public int height;
    public boolean needUpload;
    public long id;
    /*TODO*/ public String getDisplayUrlByRule(int arg0) { return null; }
}
