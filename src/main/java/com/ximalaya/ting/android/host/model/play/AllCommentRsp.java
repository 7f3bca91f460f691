package com.ximalaya.ting.android.host.model.play;

import java.util.List;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read: one page of
 * comments, its page id, whether more pages exist, the total and pinned counts, and the page id
 * of the replies preloaded under the comments.
 */
public class AllCommentRsp {
    private List<CommentModel> list;
    private int pageId;
    private boolean hasMore;
    private int totalCount;
    private int topCount;
    private int subPageId;

    public List<CommentModel> getList() {
        return list;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTopCount() {
        return topCount;
    }

    public int getSubPageId() {
        return subPageId;
    }
}
