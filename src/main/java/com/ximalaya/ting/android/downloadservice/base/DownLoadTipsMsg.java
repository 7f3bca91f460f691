package com.ximalaya.ting.android.downloadservice.base;

/** A message for the user about downloads: shown or not, as an error or a success. */
public class DownLoadTipsMsg {
    private final int code;
    private final String msg;
    private final boolean showTips;
    private final boolean errorMsg;

    public DownLoadTipsMsg(int code, String msg, boolean showTips, boolean errorMsg) {
        this.code = code;
        this.msg = msg;
        this.showTips = showTips;
        this.errorMsg = errorMsg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isShowTips() {
        return showTips;
    }

    public boolean isErrorMsg() {
        return errorMsg;
    }
}
