package com.ximalaya.ting.android.loginservice.base;

/**
 * Why a login failed: the code (a server ret or a local code) and the message to show.
 */
public class LoginFailMsg {
    private int errorCode;
    private String errorMsg;

    public LoginFailMsg() {
    }

    public LoginFailMsg(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "LoginFailMsg{errorCode=" + errorCode + ", errorMsg='" + errorMsg + "'}";
    }
}
