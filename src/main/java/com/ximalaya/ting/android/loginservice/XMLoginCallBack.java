package com.ximalaya.ting.android.loginservice;

import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.loginservice.base.ILogin;

/**
 * Login callback that also receives the account the server returned. LoginService calls
 * onXMLoginSuccess for this type instead of onLoginSuccess.
 */
public abstract class XMLoginCallBack implements ILogin.LoginCallBack {

    public abstract void onXMLoginSuccess(LoginInfoModelNew loginInfoModel, XmLoginInfo xmLoginInfo);

    @Override
    public void onLoginSuccess(XmLoginInfo xmLoginInfo) {
    }
}
