package com.ximalaya.ting.android.host.model.feed.community;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class CommunityInfo {
    public String logo;
    public int memberType;
    public String icon;
    public int newArticleNotifySwitch;
    public int noticeCount;
    public String name;
    public String type;
    public long id;
}
