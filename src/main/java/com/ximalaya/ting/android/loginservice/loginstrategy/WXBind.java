/*
 * Obtains a WeChat authorization code for binding an account. getBindKey checks that WeChat is
 * installed and recent enough, registers an observer with the shared WXAuthCodeObservable, then
 * sends the authorization request. The observer turns the response into either a map of code and
 * thirdpartyId or a BindFailMsg. Every failure is reported through onBindError, and a null
 * callback simply receives nothing.
 */
package com.ximalaya.ting.android.loginservice.loginstrategy;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ximalaya.ting.android.loginservice.ConstantsForLogin;
import com.ximalaya.ting.android.loginservice.base.ILogin;
import com.ximalaya.ting.android.loginservice.bindstrategy.AbBindStrategy;
import com.ximalaya.ting.android.loginservice.bindstrategy.BindFailMsg;
import com.ximalaya.ting.android.loginservice.bindstrategy.IBindCallBack;
import com.ximalaya.ting.android.wxcallback.wxsharelogin.WXAuthCodeObservable;
import com.ximalaya.ting.android.wxcallback.wxsharelogin.WXBindAuthObserver;

import java.util.HashMap;
import java.util.Map;

public class WXBind extends AbBindStrategy {
    @Override
    public void getBindKey(Activity activity, IBindCallBack bindCallBack) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, ConstantsForLogin.WEIXIN_APP_ID, true);
        if (!api.isWXAppInstalled()) {
            if (bindCallBack != null) {
                bindCallBack.onBindError(BindFailMsg.createBindFailMsgByCode(IBindCallBack.BIND_ERROR_NO_INSTALL_WX));
            }
            return;
        }
        int wxSdkVersion = api.getWXAppSupportAPI();
        // Rejected with BIND_ERROR_WX_VERSION_LOW when the supported API level is below this fixed
        // threshold. Unlike WXLogin, this check runs before any request is sent.
        if (wxSdkVersion < 0x25010400) {
            if (bindCallBack != null) {
                bindCallBack.onBindError(BindFailMsg.createBindFailMsgByCode(IBindCallBack.BIND_ERROR_WX_VERSION_LOW));
            }
            return;
        }
        api.registerApp(ConstantsForLogin.WEIXIN_APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = ConstantsForLogin.WEIXIN_SCOPE;
        req.state = "sampleapp_state";
        // The observer is built with this same transaction string; WXLogin uses a different one
        // for its requests.
        req.transaction = "6";
        // Registered before sendReq so the observer is already listening when the response
        // arrives.
        WXAuthCodeObservable.getInstance().registerObserver(new WXBindAuthObserver(req.transaction) {
            @Override
            public void onResult(boolean isSuccess, String code, int errCode) {

                if (isSuccess) {  //成功
                    if (bindCallBack != null) {
                        Map<String, String> map = new HashMap<>();
                        map.put("code", code);
                        // The numeric third-party id for the WeChat flag, converted to a string
                        // for the parameter map.
                        map.put("thirdpartyId", ConstantsForLogin.getThirdIdByLoginFlag(ILogin.LOGIN_FLAG_WEIXIN) + "");
                        bindCallBack.onBindInfoCallBack(map);
                    }
                } else {
                    // errCode -2 becomes the cancel error; any other failure code becomes the
                    // generic authorization error.
                    if( errCode == -2){
                        if (bindCallBack != null) {
                            bindCallBack.onBindError(BindFailMsg.createBindFailMsgByCode(IBindCallBack.BIND_ERROR_AUTHORIZATION_CANCLE));
                        }
                    }else {
                        if (bindCallBack != null) {
                            bindCallBack.onBindError(BindFailMsg.createBindFailMsgByCode(IBindCallBack.BIND_ERROR_AUTHORIZATION_ERROR));
                        }
                    }
                }
            }
        });
        api.sendReq(req);
    }
}
