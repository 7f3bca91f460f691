package com.ximalaya.ting.android.host.model.feed;

import java.util.List;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class ListCommentInfoBean {
    private List<ListCommentInnerModel> comments;

    public List<ListCommentInnerModel> getComments() {
        return comments;
    }

    public void setComments(List<ListCommentInnerModel> comments) {
        this.comments = comments;
    }
}
