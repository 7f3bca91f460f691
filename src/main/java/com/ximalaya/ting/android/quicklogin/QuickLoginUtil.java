/*
 * Wraps a one-key phone login SDK singleton behind simple success and failure callbacks. init
 * passes the app id from the map to the SDK. Only when initialization reports code 1022 does it go
 * on to fetch phone info, and only a second 1022 reaches initOk; every other code goes to
 * initFail. openLoginAuth applies an optional UI theme, then opens the authorization page with two
 * listeners: one reports whether the page opened, the other the login result, which on code 1000
 * fires the login-begin hook and is parsed into OneKeyResponse.
 */
package com.ximalaya.ting.android.quicklogin;

import android.content.Context;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.google.gson.Gson;
import com.ximalaya.ting.android.loginservice.LoginService;
import com.ximalaya.ting.android.loginservice.base.ILoginBeginCallBack;
import com.ximalaya.ting.android.quicklogin.model.OneKeyResponse;

import java.util.Map;

public class QuickLoginUtil {
    /**
     * Key under which init looks up the application id in its param map.
     */
    public static final String APP_ID = "appId";

    /**
     * When param is null nothing is started and callBack is never invoked, so a caller waiting on
     * it gets no answer.
     */
    public static void init(Context context, Map<String, String> param, final IInitCallBack callBack) {
        if (param != null) {
            OneKeyLoginManager.getInstance().init(context, param.get(APP_ID), new InitListener() {
                @Override
                public void getInitStatus(int code, String result) {
                    if (code == 1022) {
                        // Phone info is requested only after a successful init, chaining the two
                        // asynchronous steps; the inner code and result shadow the outer ones.
                        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                            @Override
                            public void getPhoneInfoStatus(int code, String result) {
                                if (code == 1022) {
                                    if (callBack != null) {
                                        callBack.initOk();
                                    }
                                } else {
                                    if (callBack != null) {
                                        callBack.initFail(code, result);
                                    }
                                }
                            }
                        });
                    } else {
                        if (callBack != null) {
                            callBack.initFail(code, result);
                        }
                    }
                }
            });
        }
    }

    public static void openLoginAuth(IGetUiConfig uiConfig,
                                     final IOpenLoginAuthStatusCallBack openLoginAuthStatusCallBack) {
        // If uiConfig is null or returns anything other than a ShanYanUIConfig, setAuthThemeConfig
        // is not called at all.
        Object uiConfigInfo = null;
        if (uiConfig != null) {
            uiConfigInfo = uiConfig.getUiConfig();
        }

        ShanYanUIConfig shanYanUIConfig = null;
        if (uiConfigInfo instanceof ShanYanUIConfig) {
            shanYanUIConfig = (ShanYanUIConfig) uiConfigInfo;
        }
        if (shanYanUIConfig != null) {
            OneKeyLoginManager.getInstance().setAuthThemeConfig(shanYanUIConfig);
        }
        // 启动授权页,
        OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                // With a null callback both listeners do nothing, so the login-begin hook below is
                // skipped too.
                if (openLoginAuthStatusCallBack != null) {
                    if (code == 1000) {
                        openLoginAuthStatusCallBack.openSuccess();
                    } else {
                        openLoginAuthStatusCallBack.openFail(code, result);
                    }
                }
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                if (openLoginAuthStatusCallBack != null) {
                    if (code == 1000) {

                        // The global login-begin hook runs before the result is parsed, so it
                        // fires even if the JSON then fails to parse.
                        ILoginBeginCallBack loginBeginCallBack = LoginService.getInstance().getLoginBeginCallBack();
                        if(loginBeginCallBack != null) {
                            loginBeginCallBack.onLoginBegin();
                        }

                        // A new Gson maps the SDK's JSON result onto OneKeyResponse; a malformed
                        // payload makes Gson throw inside the listener instead of reaching
                        // getRequestParamsFail.
                        OneKeyResponse loginResponse = new Gson().fromJson(result, OneKeyResponse.class);
                        openLoginAuthStatusCallBack.getRequestParamsSuccess(loginResponse);
                    } else {
                        openLoginAuthStatusCallBack.getRequestParamsFail(code, result);
                    }
                }
            }
        });
    }

    /**
     * 用户调用授权页关闭方法
     */
    public static void finishAuthActivity() {
        OneKeyLoginManager.getInstance().finishAuthActivity();
    }
}
