package com.ximalaya.ting.android.host.model.comment;

import java.util.List;

/**
 * One loaded page of comments for the comment sheet: the paging values of the response and the
 * flattened rows (each top-level comment followed by its inline replies).
 */
public class CommentData {
    private int business;
    private boolean hasMore;
    private int pageId;
    private int pageSize;
    private int totalCount;
    private List<CommentModel.CommentInfos> commentReplies;

    public int getBusiness() {
        return business;
    }

    public void setBusiness(int business) {
        this.business = business;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<CommentModel.CommentInfos> getCommentReplies() {
        return commentReplies;
    }

    public void setCommentReplies(List<CommentModel.CommentInfos> commentReplies) {
        this.commentReplies = commentReplies;
    }
}
