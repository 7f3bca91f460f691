/*
 * Launches a WeChat mini program from a web page. doAction reads id, path and type, registers the
 * app with the WeChat SDK, checks that WeChat is installed and sends a launch request. The page's
 * callback is answered from whether the request was sent, not from the mini program's later
 * response, which the registered observer only logs.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.util;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.wxcallback.wxsharelogin.Constants;
import com.ximalaya.ting.android.wxcallback.wxsharelogin.WXAuthCodeObservable;
import com.ximalaya.ting.android.wxcallback.wxsharelogin.WXShareAuthObserver;
import com.ximalaya.ting.android.xmutil.Logger;

import org.json.JSONObject;

public class OpenMiniProgramAction extends BaseAction {
    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject jsonObject, final BaseJsSdkAction.AsyncCallback callback, Component component, String frontUrl) {
        super.doAction(hybridContainer, jsonObject, callback, component, frontUrl);
        McLogger.debugLog("mcJssdk调用=", this.getClass().getName() + ":" + jsonObject);
        String userName = jsonObject.optString("id");
        String path = jsonObject.optString("path");
        // The type defaults to 0 when missing.
        int miniProgramType = jsonObject.optInt("type", 0);
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI api = WXAPIFactory.createWXAPI(hybridContainer.getActivityContext(), Constants.WEIXIN_APP_ID);
        // 将该app注册到微信
        api.registerApp(Constants.WEIXIN_APP_ID);
        boolean isWeixinInstalled = true;
        // If the install check throws, the code treats WeChat as installed and still tries to
        // launch.
        try {
            isWeixinInstalled = api.isWXAppInstalled();
        } catch (Exception e) {
            isWeixinInstalled = true;
            e.printStackTrace();
        }
        if (isWeixinInstalled == false) {
            callback.callback(NativeResponse.fail(-1, "没有安装微信"));
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 小程序原始id
        req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = miniProgramType;// 可选打开 开发版，体验版和正式版
        // The same transaction string "8" is given to the request and to the observer below.
        req.transaction = "8";
        WXAuthCodeObservable.getInstance().registerObserver(new WXShareAuthObserver("8") {
            @Override
            public void onResp(BaseResp resp) {
                // Only responses of type 19 are examined. On success the extMsg of a launch
                // response is logged, and nothing is sent to the page.
                if (resp.getType() == 19) {
                    boolean success = resp.errCode == BaseResp.ErrCode.ERR_OK;
                    String data = "";
                    if (resp instanceof WXLaunchMiniProgram.Resp) {
                        data = ((WXLaunchMiniProgram.Resp) resp).extMsg; //对应小程序组件 <button open-type="launchApp"> 中的 app-parameter 属性
                    }
                    if (success) {
                        Logger.d("OpenMiniProgramAction", "return data" + data);
                    }
                }
            }

            @Override
            public void onResult(boolean isSuccessful, String errorMsg, int errorCode) {

            }
        });
        // sendReq reports only whether the request was handed to WeChat: false answers -1 and true
        // answers success.
        boolean succeed = api.sendReq(req);
        if (!succeed) {
            callback.callback(NativeResponse.fail(-1, "打开失败"));
        } else {
            callback.callback(NativeResponse.success());
        }
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
