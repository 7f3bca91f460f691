/*
 * First step of WeChat login: requests an authorization code from the installed WeChat app and
 * hands it to the base strategy. getAuthCode checks installation, registers an observer and then
 * sends the request. The observer reports success with the code stored in XmLoginInfo's auth info,
 * or failure with a LoginFailMsg. The observer is kept in a field so release can unregister it
 * from the shared observable.
 */
package com.ximalaya.ting.android.loginservice.loginstrategy;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ximalaya.ting.android.loginservice.ConstantsForLogin;
import com.ximalaya.ting.android.loginservice.XmLoginInfo;
import com.ximalaya.ting.android.loginservice.base.LoginFailMsg;
import com.ximalaya.ting.android.wxcallback.wxsharelogin.WXAuthCodeObservable;
import com.ximalaya.ting.android.wxcallback.wxsharelogin.WXLoginAuthObserver;

/**
 * 微信登录 前置操作
 */
public class WXLogin extends AbLoginStrategy {
    /**
     * Stays null unless getAuthCode gets past the installation check.
     */
    private WXLoginAuthObserver mObserver;

    @Override
    protected void getAuthCode(Activity activity) {
        //创建微信api
        final IWXAPI  api = WXAPIFactory.createWXAPI(activity, ConstantsForLogin.WEIXIN_APP_ID, true);
        // Defaults to true, so if the installation check throws, the request still goes ahead.
        boolean isWXInstalled = true;
        try {
            isWXInstalled = api.isWXAppInstalled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isWXInstalled) {   // 微信未安装
            // Code 1 means not installed; no observer is registered on this path.
            loginFail(new LoginFailMsg(1, "请安装微信"));
            return;
        }
        //注册到微信
        api.registerApp(ConstantsForLogin.WEIXIN_APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        //参数均为微信要求的参数，此为固定值
        req.scope = ConstantsForLogin.WEIXIN_SCOPE;
        req.state = "sampleapp_state";
        // This transaction string differs from WXBind's, and the observer below is built with it.
        req.transaction = "5";
        mObserver = new WXLoginAuthObserver(req.transaction) {
            @Override
            public void onResult(boolean isSuccess, String code, int errCode) {
                if (isSuccess) {  //成功
                    XmLoginInfo loginInfo = new XmLoginInfo();
                    loginInfo.authInfo = new XmLoginInfo.AuthInfo();
                    loginInfo.authInfo.setBackCode(code);
                    loginSuccess(loginInfo);
                } else {
                    // This default message is used if the version lookup below throws.
                    LoginFailMsg loginFailMsg = new LoginFailMsg();
                    try {
                        // The version is checked only after a failure, so an outdated app is
                        // reported with code 6 in place of the cancel or error reason.
                        if (api.getWXAppSupportAPI() < 0x25010400) { //微信版本过低
                            loginFailMsg = new LoginFailMsg(6, "微信版本低，请升级");
                        } else {
                            // Cancel (-2) and other errors share code 666 and differ only in
                            // message.
                            if (errCode == -2) {
                                loginFailMsg = new LoginFailMsg(666, "登录取消！");
                            } else {
                                loginFailMsg = new LoginFailMsg(666, "登录微信失败！");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    loginFail(loginFailMsg);
                }
            }

        };
        WXAuthCodeObservable.getInstance().registerObserver(mObserver);
        api.sendReq(req);  // 让微信sdk做解析，所有的结果均会通过observer
    }

    /*
     * 释放sdk相关的占用
     */
    @Override
    public void release() {
        // Unregisters the observer stored in mObserver by the most recent getAuthCode.
        WXAuthCodeObservable.getInstance().unRegisterObserver(mObserver);
    }
}
