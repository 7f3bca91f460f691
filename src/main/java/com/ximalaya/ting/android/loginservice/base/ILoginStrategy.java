package com.ximalaya.ting.android.loginservice.base;

import android.app.Activity;

/**
 * A third-party sign-in: obtains the provider's credentials and reports them to the callback.
 */
public interface ILoginStrategy {
    void login(Activity activity, ILogin.LoginCallBack callBack);

    void release();
}
