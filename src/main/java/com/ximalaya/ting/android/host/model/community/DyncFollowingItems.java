package com.ximalaya.ting.android.host.model.community;

import java.util.List;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class DyncFollowingItems {
    public List<FrequentlyVisited> list;
}
