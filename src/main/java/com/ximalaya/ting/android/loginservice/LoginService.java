/*
 * Runs sign-in and third-party binding as a process-wide singleton; init stores the application
 * Context and the IRequestData that each LoginRequest call here uses. Password and SMS-code
 * sign-ins check their inputs, signal the start, and send one request. Third-party sign-in first
 * lets a strategy from the caller's factory talk to the provider, then sends the provider's code
 * or token to the server. Sign-in answers pass through loginResult, which turns them into
 * LoginCallBack calls. The running third-party strategy is the one piece of state that a later
 * call can replace or release.
 */
package com.ximalaya.ting.android.loginservice;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.loginservice.base.IDataCallBackUseLogin;
import com.ximalaya.ting.android.loginservice.base.ILogin;
import com.ximalaya.ting.android.loginservice.base.ILoginBeginCallBack;
import com.ximalaya.ting.android.loginservice.base.IRequestData;
import com.ximalaya.ting.android.loginservice.base.IThirdLoginStrategyFactory;
import com.ximalaya.ting.android.loginservice.base.LoginFailMsg;
import com.ximalaya.ting.android.loginservice.bindstrategy.AbBindStrategy;
import com.ximalaya.ting.android.loginservice.bindstrategy.BindFailMsg;
import com.ximalaya.ting.android.loginservice.bindstrategy.IBindCallBack;
import com.ximalaya.ting.android.loginservice.loginstrategy.AbLoginStrategy;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's sign-in service: phone + SMS code, password, and third-party sign-in (a strategy gets
 * the provider's code, the account server turns it into the app's account), plus binding
 * third-party accounts. Requests go through the IRequestData given to init.
 */
public class LoginService implements ILogin {
    /**
     * volatile, so the double-checked getInstance never hands another thread a partly built
     * object.
     */
    private static volatile LoginService sInstance;

    private Context mContext;
    /**
     * Null until init; a request made before then ends in LoginRequest's 604 error.
     */
    private IRequestData mRequestData;
    private ILoginBeginCallBack mLoginBeginCallBack;
    /**
     * The third-party strategy whose provider step is still running; it is released and cleared
     * when it reports back, on release, or when another third-party sign-in starts.
     */
    private AbLoginStrategy mLoginStrategy;

    public static LoginService getInstance() {
        if (sInstance == null) {
            synchronized (LoginService.class) {
                if (sInstance == null) {
                    sInstance = new LoginService();
                }
            }
        }
        return sInstance;
    }

    private LoginService() {
    }

    @Override
    public void init(Context context, IRequestData iRequestData) {
        // Keeps the application context, so the singleton does not hold on to an Activity; null
        // when init gets null.
        mContext = context == null ? null : context.getApplicationContext();
        mRequestData = iRequestData;
    }

    @Override
    public void release() {
        if (mLoginStrategy != null) {
            mLoginStrategy.release();
            mLoginStrategy = null;
        }
        // mContext and mRequestData stay set, so requests still work after release.
        mLoginBeginCallBack = null;
    }

    @Override
    public void setLoginBeginCallBack(ILoginBeginCallBack callBack) {
        mLoginBeginCallBack = callBack;
    }

    public ILoginBeginCallBack getLoginBeginCallBack() {
        return mLoginBeginCallBack;
    }

    @Override
    public IRequestData getRquestData() {
        return mRequestData;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public void loginWithThirdSdk(int loginFlag, IThirdLoginStrategyFactory thirdLoginStrategyFactory,
                                  FragmentActivity activity, LoginCallBack callBack) {
        // A null factory, or a loginFlag the factory has no strategy for, fails at once on the
        // calling thread with 604, and onLoginBegin is not called.
        AbLoginStrategy strategy = thirdLoginStrategyFactory == null ? null
                : thirdLoginStrategyFactory.getLoginStrategyByType(loginFlag);
        if (strategy == null) {
            if (callBack != null) {
                callBack.onLoginFailed(new LoginFailMsg(LoginRequest.ERROR_CODE_DEFALUT, "不支持的登录方式"));
            }
            return;
        }
        // Only one provider step runs at a time: a strategy that is still running is released
        // before the new one starts.
        if (mLoginStrategy != null) {
            mLoginStrategy.release();
        }
        mLoginStrategy = strategy;
        strategy.login(activity, new LoginCallBack() {
            // The begin signal is held back until the provider has answered; loginByThirdInfo
            // sends it through beginLogin right before the server request.
            @Override
            public void onLoginBegin() {
            }

            @Override
            public void onLoginSuccess(XmLoginInfo xmLoginInfo) {
                releaseStrategy(strategy);
                loginByThirdInfo(loginFlag, xmLoginInfo, callBack);
            }

            @Override
            public void onLoginFailed(LoginFailMsg loginFailMsg) {
                releaseStrategy(strategy);
                if (callBack != null) {
                    callBack.onLoginFailed(loginFailMsg);
                }
            }
        });
    }

    private void releaseStrategy(AbLoginStrategy strategy) {
        strategy.release();
        // Clears the field only if it still holds this strategy, so a strategy started in the
        // meantime by another loginWithThirdSdk call is not dropped.
        if (mLoginStrategy == strategy) {
            mLoginStrategy = null;
        }
    }

    /**
     * The provider's code (or token) goes to the account server, which answers with the account.
     */
    private void loginByThirdInfo(int loginFlag, XmLoginInfo xmLoginInfo, LoginCallBack callBack) {
        XmLoginInfo.AuthInfo authInfo = xmLoginInfo == null ? null : xmLoginInfo.authInfo;
        // Needs a non-empty code or access token; without either, the sign-in fails with 604 and
        // no begin signal is sent.
        if (authInfo == null || (TextUtils.isEmpty(authInfo.getBackCode()) && TextUtils.isEmpty(authInfo.getAccessToken()))) {
            if (callBack != null) {
                callBack.onLoginFailed(new LoginFailMsg(LoginRequest.ERROR_CODE_DEFALUT, "授权失败"));
            }
            return;
        }
        // The flag is set on the provider's info because this same object is what the caller's
        // success callback receives.
        xmLoginInfo.loginFlag = loginFlag;
        beginLogin(callBack);
        int thirdId = ConstantsForLogin.getThirdIdByLoginFlag(loginFlag);
        Map<String, String> params = new HashMap<>();
        params.put("thirdpartyId", String.valueOf(thirdId));
        IDataCallBackUseLogin<LoginInfoModelNew> result = loginResult(xmLoginInfo, callBack);
        // A code wins over a token when the provider gave both. Example: backCode c and
        // accessToken t send thirdpartyId and code=c to the code URL only.
        if (!TextUtils.isEmpty(authInfo.getBackCode())) {
            params.put("code", authInfo.getBackCode());
            LoginRequest.loginByThirdCode(mRequestData, thirdId, params, result);
        } else {
            params.put("accessToken", authInfo.getAccessToken());
            // openId is added only when present; otherwise the token request goes out without it.
            if (!TextUtils.isEmpty(authInfo.getOpenid())) {
                params.put("openId", authInfo.getOpenid());
            }
            LoginRequest.loginByThirdToken(mRequestData, thirdId, params, result);
        }
    }

    @Override
    public void loginWithPswd(FragmentActivity activity, String account, String password, LoginCallBack callBack) {
        // Empty input fails synchronously on the caller's thread, without onLoginBegin; server
        // answers arrive later on the main thread.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            failEmpty(callBack, "账号或密码不能为空");
            return;
        }
        beginLogin(callBack);
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        // A fresh XmLoginInfo that carries only loginFlag; it is what the success callback
        // receives.
        XmLoginInfo info = new XmLoginInfo();
        info.loginFlag = LOGIN_FLAG_XIMALAYA;
        LoginRequest.loginByPsw(mRequestData, params, loginResult(info, callBack));
    }

    @Override
    public void loginQuickByEncryptedMobile(FragmentActivity activity, String encryptedMobile, String code, LoginCallBack callBack) {
        if (TextUtils.isEmpty(encryptedMobile) || TextUtils.isEmpty(code)) {
            failEmpty(callBack, "手机号或验证码不能为空");
            return;
        }
        beginLogin(callBack);
        Map<String, String> params = new HashMap<>();
        // Sent under the ENCRYPTED_MOBILE key instead of mobile; the request and callback path are
        // the same as in loginQuick.
        params.put(ENCRYPTED_MOBILE, encryptedMobile);
        params.put("code", code);
        XmLoginInfo info = new XmLoginInfo();
        info.loginFlag = LOGIN_FLAG_PHONE;
        LoginRequest.quickLogin(mRequestData, params, loginResult(info, callBack));
    }

    @Override
    public void loginQuick(FragmentActivity activity, String mobile, String code, LoginCallBack callBack) {
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(code)) {
            failEmpty(callBack, "手机号或验证码不能为空");
            return;
        }
        beginLogin(callBack);
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", code);
        XmLoginInfo info = new XmLoginInfo();
        info.loginFlag = LOGIN_FLAG_PHONE;
        LoginRequest.quickLogin(mRequestData, params, loginResult(info, callBack));
    }

    @Override
    public void bindQQ(Activity activity, AbBindStrategy bindStrategy, IDataCallBackUseLogin<BaseResponse> callBack) {
        // bindQQ, bindWeibo and bindWx share one path; the strategy passed in decides which
        // provider is asked.
        bindThird(activity, bindStrategy, callBack);
    }

    @Override
    public void bindWeibo(Activity activity, AbBindStrategy bindStrategy, IDataCallBackUseLogin<BaseResponse> callBack) {
        bindThird(activity, bindStrategy, callBack);
    }

    @Override
    public void bindWx(Activity activity, AbBindStrategy bindStrategy, IDataCallBackUseLogin<BaseResponse> callBack) {
        bindThird(activity, bindStrategy, callBack);
    }

    /**
     * The strategy gets the provider's bind data; the account server binds it to the signed-in
     * account.
     */
    private void bindThird(Activity activity, AbBindStrategy bindStrategy, IDataCallBackUseLogin<BaseResponse> callBack) {
        // A missing activity or strategy fails at once on the calling thread, with the code and
        // message BindFailMsg gives for BIND_ERROR_NO_ACTIVITY.
        if (activity == null || bindStrategy == null) {
            if (callBack != null) {
                BindFailMsg msg = BindFailMsg.createBindFailMsgByCode(IBindCallBack.BIND_ERROR_NO_ACTIVITY);
                callBack.onError(msg.getCode(), msg.getMessage());
            }
            return;
        }
        bindStrategy.getBindKey(activity, new IBindCallBack() {
            @Override
            public void onBindInfoCallBack(Map<String, String> infoMap) {
                // The provider's map becomes the request fields; LoginRequest copies it before
                // adding the nonce and signature.
                LoginRequest.bindThird(mRequestData, infoMap, callBack);
            }

            @Override
            public void onBindError(BindFailMsg bindFailMsg) {
                if (callBack != null) {
                    // A null BindFailMsg still reaches the callback, as 604.
                    callBack.onError(bindFailMsg == null ? LoginRequest.ERROR_CODE_DEFALUT : bindFailMsg.getCode(),
                            bindFailMsg == null ? "绑定失败" : bindFailMsg.getMessage());
                }
            }
        });
    }

    private void beginLogin(LoginCallBack callBack) {
        // The caller's onLoginBegin runs before the service-wide one.
        if (callBack != null) {
            callBack.onLoginBegin();
        }
        if (mLoginBeginCallBack != null) {
            mLoginBeginCallBack.onLoginBegin();
        }
    }

    private static void failEmpty(LoginCallBack callBack, String msg) {
        if (callBack != null) {
            callBack.onLoginFailed(new LoginFailMsg(LoginRequest.ERROR_CODE_DEFALUT, msg));
        }
    }

    /**
     * Success hands the account to an XMLoginCallBack (onXMLoginSuccess), to any other callback
     * onLoginSuccess; an error becomes a LoginFailMsg with the server's ret and msg.
     */
    private static IDataCallBackUseLogin<LoginInfoModelNew> loginResult(XmLoginInfo info, LoginCallBack callBack) {
        return new IDataCallBackUseLogin<LoginInfoModelNew>() {
            @Override
            public void onSuccess(LoginInfoModelNew model) {
                if (callBack == null) {
                    return;
                }
                // An answer with ret 0 but no model still counts as a failure, with 604.
                if (model == null) {
                    callBack.onLoginFailed(new LoginFailMsg(LoginRequest.ERROR_CODE_DEFALUT, "登录失败"));
                } else if (callBack instanceof XMLoginCallBack) {
                    ((XMLoginCallBack) callBack).onXMLoginSuccess(model, info);
                } else {
                    callBack.onLoginSuccess(info);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callBack != null) {
                    // The server's ret and msg pass through unchanged, as does 604 from
                    // LoginRequest's own failures.
                    callBack.onLoginFailed(new LoginFailMsg(code, message));
                }
            }
        };
    }
}
