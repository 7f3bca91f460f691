package com.ximalaya.ting.android.loginservice.model;

import com.ximalaya.ting.android.loginservice.BaseResponse;

/**
 * Answer to the login-state check: whether the session is still signed in and, if not, why
 * (logoutCode, logoutMsg to show).
 */
public class HasLogin extends BaseResponse {
    private boolean isLogin;
    private int logoutCode;
    private String logoutMsg;

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public int getLogoutCode() {
        return logoutCode;
    }

    public void setLogoutCode(int logoutCode) {
        this.logoutCode = logoutCode;
    }

    public String getLogoutMsg() {
        return logoutMsg;
    }

    public void setLogoutMsg(String logoutMsg) {
        this.logoutMsg = logoutMsg;
    }
}
