package com.ximalaya.ting.android.host.model.base;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class ListModel<T> {
    private T data;
    private boolean isLastPage;
    private int page;

    public T getData() {
        return data;
    }

    public boolean isLastPage() {
        return isLastPage;
    }

    public int getPage() {
        return page;
    }
}
