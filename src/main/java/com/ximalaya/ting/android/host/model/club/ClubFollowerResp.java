/*
 * Carries one page of club followers: the member list plus the page number, page size, total count
 * and a last-page flag. Each getter returns its field and each setter overwrites it, with no
 * checks.
 */
package com.ximalaya.ting.android.host.model.club;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ClubFollowerResp {
    private List<Member> data;
    private int pageId;
    private int pageSize;
    /**
     * Stored as a long while the page fields are int, so the total is not limited to the int
     * range.
     */
    private long totalSize;
    /**
     * Set on its own. Nothing here derives it from the page number, page size or total.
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
