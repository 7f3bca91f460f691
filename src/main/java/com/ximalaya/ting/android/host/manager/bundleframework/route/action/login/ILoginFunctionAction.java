/*
 * Interface extending IAction that gathers login and account-binding operations: one-key login,
 * Weibo SDK authorization, QQ and Wx binding and info sync, quick-login initialization and
 * forwarding of activity results. Most methods return void and report outcomes through a callback
 * parameter such as IBindCallBack, IDataCallBack<BaseResponse> or WbAuthListener. The nested
 * ILoginResultCallback separates a real login success from a skipped login.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.sina.weibo.sdk.auth.WbAuthListener;
import com.ximalaya.ting.android.framework.commoninterface.ISimpleDataCallback;
import com.ximalaya.ting.android.host.IBindCallBack;
import com.ximalaya.ting.android.host.manager.account.IQuickInitCallBack;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.loginservice.BaseResponse;
import com.ximalaya.ting.android.loginservice.IHandleRequestCode;
import com.ximalaya.ting.android.loginservice.base.ILoginStrategy;
import com.ximalaya.ting.android.loginservice.bindstrategy.AbBindStrategy;
import com.ximalaya.ting.android.loginservice.loginstrategy.AbLoginStrategy;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

/**
 * 描述： 客户端支持一些登录，注册依赖配置
 */
public interface ILoginFunctionAction extends IAction {

    void openNewUserOneKeyLogin(Context context, int moduleId, String phone);

    void openOneKeyLogin(Context context, int moduleId, boolean isFromBindPage, String goodsInfo, Bundle bundle);

    void submitPolicyGrantResult();

    /**
     * Takes a WbAuthListener from the Weibo SDK; the outcome comes back through that listener, not
     * a return value.
     */
    void xmwbAccessManagerAuthorize(Activity activity, WbAuthListener wbAuthListener);

    /**
     * Parameters mirror Activity.onActivityResult (request code, result code, Intent) plus the
     * Activity.
     */
    void wmwbAccessManagerAuthorizeCallBack(Activity activity, int requestCode, int resultCode, Intent data);

    void syncWXInfo(Activity activity, IBindCallBack bindCallBack);

    void syncQQInfo(Activity activity, IBindCallBack bindCallBack);

    void bindWx(FragmentActivity activity, IDataCallBack<BaseResponse> baseResponseIDataCallBack);

    void bindQQ(FragmentActivity activity, IDataCallBack<BaseResponse> baseResponseIDataCallBack);

    void weiboBind(Activity activity, IDataCallBack<BaseResponse> baseResponseIDataCallBack);

    /**
     * Maps an int login type to an AbLoginStrategy instance.
     */
    AbLoginStrategy getLoginStrategyByType(int loginType);

    void syncWXInfoAndBind(Activity activity, IBindCallBack bindCallBack);

    void initWBSDK(Activity activity);

    void mobQuickLoginUtilInit(Context context);

    void quickLoginUtilInit(Context context, IQuickInitCallBack quickInitCallBack);

    /**
     * The isLoginSkip flag is passed alongside an ISimpleDataCallback typed as Integer and Object.
     */
    IHandleRequestCode getHandleRequestCode(Activity activity, ISimpleDataCallback<Integer, Object> callBack,
                                            boolean isLoginSkip);

    /**
     * Same request code, result code and Intent triple as onActivityResult, with the
     * ILoginStrategy that started the request.
     */
    void requestTencentOnActivityResultData(int requestCode, int resultCode, Intent data, ILoginStrategy loginStrategy);

    /**
     * This getter and the next two each return an AbBindStrategy, one per account type named in
     * the method.
     */
    AbBindStrategy getWxBindModel();

    AbBindStrategy getQQBindModel();

    AbBindStrategy getSinaWbBindModel();

    void checkMultiAccountCombine();

    /**
     * Its IBindCallBack is the loginservice one, written fully qualified because the host
     * IBindCallBack imported above is a different type.
     */
    void wxBind(Activity activity, com.ximalaya.ting.android.loginservice.bindstrategy.IBindCallBack bindCallBack);

    /**
     * 登录结果通知
     */
    interface ILoginResultCallback {

        /**
         * 登录成功，不包含跳过登录
         */
        void onLoginSuccess();

        /**
         * 跳过登录
         */
        void onLoginSkip();
    }
}
