/*
 * Declares the login service contract: init with a Context and a request-data source, a matching
 * release, and a login-begin hook. It has one login method per credential kind, and each reports
 * through LoginCallBack's begin, success and failure calls. Third-party binding reports through
 * IDataCallBackUseLogin instead. The LOGIN_FLAG constants identify the login channel and are the
 * values LoginStrategies allows.
 */
package com.ximalaya.ting.android.loginservice.base;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.IntDef;
import androidx.fragment.app.FragmentActivity;

import com.ximalaya.ting.android.loginservice.BaseResponse;
import com.ximalaya.ting.android.loginservice.XmLoginInfo;
import com.ximalaya.ting.android.loginservice.bindstrategy.AbBindStrategy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ILogin {

    String ENCRYPTED_MOBILE = "encryptedMobile";//当前手机号经过加密后的数据

    /**
     * The flag values are not contiguous (phone is 6; others include 11, 13 and 22), so don't
     * treat them as array indices.
     */
    int LOGIN_FLAG_EMAIL = -1;
    int LOGIN_FLAG_XIMALAYA = 0;
    int LOGIN_FLAG_WEIBO = 1;
    int LOGIN_FLAG_QQ = 2;
    int LOGIN_FLAG_RENN = 3;
    int LOGIN_FLAG_WEIXIN = 4;
    int LOGIN_FLAG_XIAOMI = 11;
    int LOGIN_FLAG_MEIZU = 13;
    int LOGIN_FLAG_PHONE = 6;
    int LOGIN_FLAG_HUAWEI = 22;

    /**
     * With source retention, lint applies the IntDef check at build time only, so any int can
     * still be passed at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({LOGIN_FLAG_EMAIL, LOGIN_FLAG_XIMALAYA, LOGIN_FLAG_WEIBO, LOGIN_FLAG_WEIXIN,LOGIN_FLAG_QQ, LOGIN_FLAG_RENN,
             LOGIN_FLAG_PHONE, LOGIN_FLAG_XIAOMI, LOGIN_FLAG_MEIZU, LOGIN_FLAG_HUAWEI})
    @interface LoginStrategies {
    }


    interface LoginCallBack {
        void onLoginBegin();

        void onLoginSuccess(XmLoginInfo xmLoginInfo);

        void onLoginFailed(LoginFailMsg loginFailMsg);
    }

    //初始化
    void init(Context context, IRequestData iRequestData);

    //释放数据
    void release();

    //设置登录开始的回调
    void setLoginBeginCallBack(ILoginBeginCallBack callBack);

    //登录
    void loginWithThirdSdk(@LoginStrategies int loginFlag, IThirdLoginStrategyFactory thirdLoginStrategyFactory, FragmentActivity activity, LoginCallBack callBack);

    //登录
    void loginWithPswd(FragmentActivity activity, String account, String password, LoginCallBack callBack);

    //邮箱登录也用这个登陆接口
    default void loginWithEmail(FragmentActivity activity, String account, String password, LoginCallBack callBack) {
        // Email and password login share the password path unless an implementation overrides this
        // default.
        loginWithPswd(activity, account, password, callBack);
    }

    //加密手机号 快速登录
    void loginQuickByEncryptedMobile(FragmentActivity activity, String encryptedMobile, String code, LoginCallBack callBack);

    //手机号快速登录
    void loginQuick(FragmentActivity activity, String mobile, String code, LoginCallBack callBack);

    //第三方绑定接口
    void bindQQ(Activity activity, AbBindStrategy bindStrategy, IDataCallBackUseLogin<BaseResponse> callBack);

    void bindWeibo(Activity activity, AbBindStrategy bindStrategy, IDataCallBackUseLogin<BaseResponse> callBack);

    void bindWx(Activity activity, AbBindStrategy bindStrategy, IDataCallBackUseLogin<BaseResponse> callBack);

    IRequestData getRquestData();

}
