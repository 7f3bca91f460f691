package com.ximalaya.ting.android.loginservice;

import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.loginservice.base.IDataCallBackUseLogin;
import com.ximalaya.ting.android.loginservice.base.IRequestData;
import com.ximalaya.ting.android.loginservice.callback.IRequestCallBack;

import java.util.Map;

/**
 * The app's handling of login answers that are neither success nor a plain error (LoginRequest's
 * RET_* codes). Registered with LoginRequest.setHandleRequestCode.
 */
public interface IHandleRequestCode {
    /** RET_NO_BIND_PHONE: the account has no phone yet; the model carries the bizKey. */
    void noBindPhone(LoginInfoModelNew loginInfoModel);

    /** RET_NEED_VERIFY: the server asks for an extra check (captchaInfo). */
    void gotoVerficate(LoginInfoModelNew loginInfoModel);

    /** RET_NO_SET_PSWD: the account has no password. */
    void noSetPswd();

    /** RET_RESET_PSWD: the password must be changed. */
    void resetPsw(LoginInfoModelNew loginInfoModel);

    /** RET_ACCOUNT_FROZE: the message and the time (ms) until which it is frozen. */
    void accountFroze(String msg, long unfreezeTime);

    /**
     * RET_ALREADY_BINDED: the phone belongs to another account. The request (url, params, parser and
     * callback) is handed over so the app can send it again, e.g. with forceBind=true.
     */
    void alreadyBinded(LoginInfoModelNew loginInfoModel, IRequestData requestData, String url,
                       Map<String, String> params, IDataCallBackUseLogin callBack,
                       IRequestCallBack requestCallBack, String method);
}
