/*
 * Holds one comment with its replies, paging info and a transient request id that serialization
 * skips. equals treats two instances as the same comment when both carry non-null comments with
 * non-zero ids. In every other case it falls back to object identity.
 */
package com.ximalaya.ting.android.host.model.feed;

import java.util.List;

public class CommentInfoBeanNew {
    private DynamicCommentInfoBean.CommentBean comment;

    private List<DynamicCommentInfoBean.ReplyBean> replies;

    private boolean hasMore;

    public transient String xmRequestId;

    private int pageId;
    private int pageSize;

    public DynamicCommentInfoBean.CommentBean getComment() {
        return comment;
    }

    public void setComment(DynamicCommentInfoBean.CommentBean comment) {
        this.comment = comment;
    }

    public List<DynamicCommentInfoBean.ReplyBean> getReplies() {
        return replies;
    }

    public void setReplies(List<DynamicCommentInfoBean.ReplyBean> replies) {
        this.replies = replies;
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

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o instanceof CommentInfoBeanNew) {
            if (comment != null && o != null) {
                CommentInfoBeanNew target = (CommentInfoBeanNew) o;
                if (target.getComment() != null && comment.getId() != 0 && target.getComment().getId() != 0) {
                    // Example: comment ids 5 and 5 are equal, and 5 and 6 are not. If either id is
                    // 0, this check is skipped and only the same object matches.
                    return !(target.getComment().getId() != comment.getId());
                }
            }
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // A constant hash keeps hashCode consistent with an equals that can match distinct objects
        // by comment id. Hash-based collections then place all instances in one bucket and tell
        // them apart only through equals.
        return 31;
    }
}
