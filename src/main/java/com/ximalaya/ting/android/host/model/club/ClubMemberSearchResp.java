/*
 * Holds one page of member search results with the same paging fields as the follower response:
 * page number, page size, total count and a last-page flag. Getters and setters pass values
 * through unchanged, without validation.
 */
package com.ximalaya.ting.android.host.model.club;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ClubMemberSearchResp {
    private List<Member> data;
    private long totalSize;
    /**
     * 请求页面
     */
    private int pageId;
    /**
     * 请求数据条数
     */
    private int pageSize;

    /**
     * Not computed from totalSize or the page fields. It holds only what was set.
     */
    private boolean lastPage;

    public List<Member> getData() {
        return data;
    }

    public int getPageId() {
        return pageId;
    }

    public int getPageSize() {
        return pageSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setData(List<Member> data) {
        this.data = data;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }
}
