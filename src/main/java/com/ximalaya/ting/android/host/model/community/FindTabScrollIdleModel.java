package com.ximalaya.ting.android.host.model.community;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class FindTabScrollIdleModel {
    public String pageId;
    public String pageIndex;
    public String type;
    public String id;
    public String rec_src;
    public String rec_track;
    public int position;
}
