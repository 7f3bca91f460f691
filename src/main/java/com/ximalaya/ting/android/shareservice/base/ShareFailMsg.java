package com.ximalaya.ting.android.shareservice.base;

/**
 * Why a share failed: the code (2 = cancelled by the user) and the message.
 */
public class ShareFailMsg {
    private int errorCode;
    private String errorMsg;

    public ShareFailMsg(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        return "ShareFailMsg{errorCode=" + errorCode + ", errorMsg='" + errorMsg + "'}";
    }
}
