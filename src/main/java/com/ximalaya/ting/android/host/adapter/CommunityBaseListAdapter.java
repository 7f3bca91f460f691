package com.ximalaya.ting.android.host.adapter;

import com.ximalaya.ting.android.host.model.community.IFeedItemCell;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class CommunityBaseListAdapter<T> {
    /*TODO*/ public IFeedItemCell getItem(int arg0) { return null; }
    /*TODO*/ public IFeedItemCell getData(int arg0) { return null; }
}
