/*
 * Contract for a quick-login backend, typed by the parameters its init takes. init takes an
 * IInitListener, preload reports a PreVerifyResult, and verify reports a VerifyResult. A
 * VerifyResult, such as the one verify delivers, is then passed to oneKeyLoginGetPhoneNum or
 * toLogin, and each of those answers through a login data callback.
 */
package com.ximalaya.ting.android.basequicklogin;

import android.content.Context;

import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.loginservice.base.IDataCallBackUseLogin;
import com.ximalaya.ting.android.loginservice.model.OneKeyLoginModel;

public interface IQuickLogin<T extends IInitParams> {
    public void init(Context context, T initParams, IInitListener listener);

    public void preload(Context context, IPreVerifyResultCallback preVerifyResultCallback);

    public void verify(Context context, IVerifyResultCallback verifyResultCallback);

    public void oneKeyLoginGetPhoneNum(final VerifyResult mVerifyResult, IDataCallBackUseLogin<OneKeyLoginModel> callback);

    public void toLogin(VerifyResult mVerifyResult, IDataCallBackUseLogin<LoginInfoModelNew> loginInfoModelNewDataCallBack);
}
