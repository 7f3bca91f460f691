package com.ximalaya.ting.android.host.model.social;

import java.util.List;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class FeedRecommendDisplayModel {
    public List feedIds;
}
