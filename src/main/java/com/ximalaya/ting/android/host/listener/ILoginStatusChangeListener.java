package com.ximalaya.ting.android.host.listener;

import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;

/**
 * Told when the signed-in user changes: sign-in, sign-out, or a switch from one user to another.
 */
public interface ILoginStatusChangeListener {
    void onLogout(LoginInfoModelNew olderUser);

    void onLogin(LoginInfoModelNew model);

    void onUserChange(LoginInfoModelNew oldModel, LoginInfoModelNew newModel);
}
