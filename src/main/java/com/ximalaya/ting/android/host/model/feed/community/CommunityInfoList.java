package com.ximalaya.ting.android.host.model.feed.community;

import java.util.List;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class CommunityInfoList {
    public List list;
    public boolean hasMore;
}
