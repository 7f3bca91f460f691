package com.ximalaya.ting.android.host.model.social;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class StatInfoBean {
    private int repostCount;
    private int commentCount;
    private int praiseCount;

    public void setRepostCount(int repostCount) {
        this.repostCount = repostCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }
}
