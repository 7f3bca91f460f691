package com.ximalaya.ting.android.host.model.feed;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class CollectPostModel {
    private long articleId;

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }
}
