package com.ximalaya.ting.android.loginservice.model;

import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;

/**
 * A sign-in that still has to bind a phone, kept (as JSON) so the bind page can be reopened:
 * the account, whether it signed in by e-mail, and when it was kept (ms).
 */
public class BindLoginInfoModel {
    private LoginInfoModelNew loginInfoModel;
    private boolean loginByEmail;
    private long curTimeStamp;

    public BindLoginInfoModel() {
    }

    public BindLoginInfoModel(LoginInfoModelNew loginInfoModel, boolean loginByEmail) {
        this.loginInfoModel = loginInfoModel;
        this.loginByEmail = loginByEmail;
        this.curTimeStamp = System.currentTimeMillis();
    }

    public LoginInfoModelNew getLoginInfoModel() {
        return loginInfoModel;
    }

    public void setLoginInfoModel(LoginInfoModelNew loginInfoModel) {
        this.loginInfoModel = loginInfoModel;
    }

    public boolean isLoginByEmail() {
        return loginByEmail;
    }

    public void setLoginByEmail(boolean loginByEmail) {
        this.loginByEmail = loginByEmail;
    }

    public long getCurTimeStamp() {
        return curTimeStamp;
    }

    public void setCurTimeStamp(long curTimeStamp) {
        this.curTimeStamp = curTimeStamp;
    }
}
