/*
 * Base for third-party sign-ins: login() stores the caller's callback, rejects a null activity
 * with code 2, and otherwise hands the activity to the subclass's getAuthCode; the subclass ends
 * by calling loginSuccess or loginFail.
 */
package com.ximalaya.ting.android.loginservice.loginstrategy;

import android.app.Activity;

import com.ximalaya.ting.android.loginservice.XmLoginInfo;
import com.ximalaya.ting.android.loginservice.base.ILogin;
import com.ximalaya.ting.android.loginservice.base.ILoginStrategy;
import com.ximalaya.ting.android.loginservice.base.LoginFailMsg;

/**
 * A third-party sign-in. login() keeps the callback and asks the subclass for the provider's auth
 * code; the subclass reports with loginSuccess / loginFail, each delivered once.
 */
public abstract class AbLoginStrategy implements ILoginStrategy {
    /**
     * Held only between login() and the first result or release(); a new login() call replaces it.
     */
    private ILogin.LoginCallBack mCallBack;

    @Override
    public void login(Activity activity, ILogin.LoginCallBack callBack) {
        mCallBack = callBack;
        if (activity == null) {
            loginFail(new LoginFailMsg(2, "activity不能为空"));
            return;
        }
        getAuthCode(activity);
    }

    protected abstract void getAuthCode(Activity activity);

    protected void loginSuccess(XmLoginInfo loginInfo) {
        // Taking and clearing the callback before calling it drops any later report, including one
        // that arrives after release().
        ILogin.LoginCallBack callBack = mCallBack;
        mCallBack = null;
        if (callBack != null) {
            callBack.onLoginSuccess(loginInfo);
        }
    }

    protected void loginFail(LoginFailMsg failMsg) {
        ILogin.LoginCallBack callBack = mCallBack;
        mCallBack = null;
        if (callBack != null) {
            callBack.onLoginFailed(failMsg);
        }
    }

    @Override
    public void release() {
        mCallBack = null;
    }
}
