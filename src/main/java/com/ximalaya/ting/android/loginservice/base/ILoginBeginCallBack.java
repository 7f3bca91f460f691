package com.ximalaya.ting.android.loginservice.base;

/**
 * Told when a login request starts, whatever started it (for example the one-key login page).
 */
public interface ILoginBeginCallBack {
    void onLoginBegin();
}
