package com.ximalaya.ting.android.downloadservice.base;

/** Why a download failed: a message for the user and a code (CODE_404: the file is gone for now). */
public class DownloadErrorType {
    public static final int CODE_DEFAULT = 0;
    public static final int CODE_404 = 404;

    private final String msg;
    private final int code;

    public DownloadErrorType(String msg) {
        this(msg, CODE_DEFAULT);
    }

    public DownloadErrorType(String msg, int code) {
        this.msg = msg;
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }
}
