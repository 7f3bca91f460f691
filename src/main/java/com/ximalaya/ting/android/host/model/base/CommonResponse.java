package com.ximalaya.ting.android.host.model.base;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class CommonResponse<T> {
    private T data;
    private String msg;
    private int ret;

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getRet() {
        return ret;
    }
}
