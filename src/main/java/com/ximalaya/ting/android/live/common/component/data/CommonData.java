package com.ximalaya.ting.android.live.common.component.data;

/**
 * One value of a CommonLiveData: either the data of a successful query, or the error code and
 * message of a failed one (data is then null).
 */
public class CommonData<T> {
    public T data;
    public int code;
    public String msg;

    public CommonData(T data) {
        this.data = data;
    }

    public CommonData(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
