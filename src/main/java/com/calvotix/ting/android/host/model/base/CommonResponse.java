package com.calvotix.ting.android.host.model.base;

/**
 * The envelope the app's API answers in: {"ret": 0, "msg": "...", "data": ...}. ret 0 means
 * success; msg carries the server's message otherwise.
 */
public class CommonResponse<T> {
    private int ret;
    private String msg;
    private T data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
