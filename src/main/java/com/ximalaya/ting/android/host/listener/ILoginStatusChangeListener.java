package com.ximalaya.ting.android.host.listener;

import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;

public interface ILoginStatusChangeListener {
    void onLogout(LoginInfoModelNew arg0);
    void onLogin(LoginInfoModelNew arg0);
}
