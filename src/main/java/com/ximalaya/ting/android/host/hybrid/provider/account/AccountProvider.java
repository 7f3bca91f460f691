/*
 * Maps the five account action names, login, logout, register, getUserInfo and watchAccountChange,
 * to their action classes through addAction in the constructor.
 */
package com.ximalaya.ting.android.host.hybrid.provider.account;

import com.ximalaya.ting.android.hybridview.provider.ActionProvider;

public class AccountProvider extends ActionProvider {

    public AccountProvider() {
        addAction("login", LoginAction.class);
        addAction("logout", LogoutAction.class);
        addAction("register", RegisterAction.class);
        addAction("getUserInfo", GetUserInfoAction.class);
        addAction("watchAccountChange", WatchAccountAction.class);
    }
}
