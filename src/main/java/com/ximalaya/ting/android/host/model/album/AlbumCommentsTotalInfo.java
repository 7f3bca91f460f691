/*
 * Holds one page of album comments with its paging counters: maxPageId, pageId, pageSize and
 * totalCount. Values are only stored and returned; nothing is parsed or checked here, so how the
 * counters relate depends on whoever fills the object.
 */
package com.ximalaya.ting.android.host.model.album;

import java.util.List;

public class AlbumCommentsTotalInfo {
    /**
     * Null until setList is called; getList returns the stored reference itself.
     */
    private List<AlbumCommentModel> list;
    private long maxPageId;
    private long pageId;
    private long pageSize;
    private long totalCount;

    public List<AlbumCommentModel> getList() {
        return list;
    }

    public void setList(List<AlbumCommentModel> list) {
        this.list = list;
    }

    public long getMaxPageId() {
        return maxPageId;
    }

    public void setMaxPageId(long maxPageId) {
        this.maxPageId = maxPageId;
    }

    public long getPageId() {
        return pageId;
    }

    public void setPageId(long pageId) {
        this.pageId = pageId;
    }

    public long getPageSize() {
        return pageSize;
    }

    public void setPageSize(long pageSize) {
        this.pageSize = pageSize;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }
}
