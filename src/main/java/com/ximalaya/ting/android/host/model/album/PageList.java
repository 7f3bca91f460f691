/*
 * One generic page of results: the items of one page in result, plus the page number, page size,
 * page count and total item count. Each of these is read and written through its own getter and
 * setter.
 */
package com.ximalaya.ting.android.host.model.album;

import java.util.List;

/** One page of items (e.g. an album's tracks): the page's items, its number and the totals. */
public class PageList<T> {
    private int pageNo;
    private int pageSize;
    /**
     * totalPage and totalCount are stored as given, and nothing here derives one from the other:
     * with totalCount 45 and pageSize 20, totalPage is not set to 3.
     */
    private int totalPage;
    private int totalCount;
    /**
     * Stays null until set or parsed.
     */
    private List<T> result;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<T> getResult() {
        return result;
    }

    public void setResult(List<T> result) {
        this.result = result;
    }
}
