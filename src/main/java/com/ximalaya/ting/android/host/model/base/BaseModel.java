package com.ximalaya.ting.android.host.model.base;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read: the result code
 * (ret, 0 means success) and the server message.
 */
public class BaseModel {
    private int ret;
    private String msg;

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
}
