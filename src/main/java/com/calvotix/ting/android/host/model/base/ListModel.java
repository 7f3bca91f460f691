package com.calvotix.ting.android.host.model.base;

import java.util.List;

/**
 * One page of a list the API returns as {"data": [...], "page": n, "isLastPage": bool,
 * "totalSize": n}; totalSize counts the items of all pages.
 */
public class ListModel<T> {
    private List<T> data;
    private int page;
    private boolean isLastPage;
    private int totalSize;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean isLastPage() {
        return isLastPage;
    }

    public void setLastPage(boolean lastPage) {
        isLastPage = lastPage;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }
}
