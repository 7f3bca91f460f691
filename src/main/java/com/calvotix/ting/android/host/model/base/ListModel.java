package com.calvotix.ting.android.host.model.base;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class ListModel<T> {
    private T data;
    private boolean isLastPage;
    private int page;
    private int totalSize;

    public T getData() {
        return data;
    }

    public boolean isLastPage() {
        return isLastPage;
    }

    public int getPage() {
        return page;
    }

    public int getTotalSize() {
        return totalSize;
    }
}
