/*
 * Handles the web page's auto-renew signing request. doAction checks "params" and "type", picks
 * one of three channel methods by type, and turns the PayResult each method hands to its
 * PayCallBack into a success or failure response. Each channel method first checks that the
 * matching payment app is installed, then parses the JSON carried in params. The Alipay path opens
 * a deep link to the Alipay gateway, the WeChat path sends an OpenWebview request through the
 * WeChat SDK, and the UnionPay path checks its fields. A retCode of 1 means the hand-off to the
 * other app started, not that signing finished.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.payment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.host.util.common.PackageUtil;
import com.calvotix.ting.android.host.util.constant.ThirdSdkConstants;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.routeservice.service.pay.IPayAction;
import com.ximalaya.ting.android.routeservice.service.pay.PayResult;
import com.ximalaya.ting.android.wxcallback.wxsharelogin.WXAuthCodeObservable;
import com.ximalaya.ting.android.wxcallback.wxsharelogin.WXAuthObserver;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONObject;

public class AutoRenewAction extends BaseAction {

    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback callback, Component component, String oldUrl) {
        super.doAction(hybridContainer, jsonObject, callback, component, oldUrl);
        McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + jsonObject);

        String params = jsonObject.optString("params");
        String type = jsonObject.optString("type");
        // Both fields must be non-empty, because the type picks the channel and params is the JSON
        // each channel parses.
        if (TextUtils.isEmpty(params) || TextUtils.isEmpty(type)) {
            callback.callback(NativeResponse.fail(-1L, "参数错误"));
            return;
        }
        // The type match is exact and case-sensitive, so "aliPay" works but "alipay" falls through
        // to the unsupported-type failure.
        if ("aliPay".equals(type)) {
            // The page always comes through this path, so isJsSdk is passed as true. That makes
            // the Alipay and UnionPay methods URL-decode params and makes the WeChat method
            // register its return listener.
            autoRenewAlipay(true, params, new IPayAction.PayCallBack() {
                @Override
                public void onPayResult(PayResult aliPayResult) {
                    if (aliPayResult != null && aliPayResult.retCode == 1) {
                        callback.callback(NativeResponse.success());
                    } else {
                        // Only the Alipay branch sends the failure to the crash reporter before
                        // answering the page.
                        CrashReport.postCatchedException(new Exception("签约自动续费(支付宝)ERROR："+aliPayResult.errorMsg));
                        callback.callback(NativeResponse.fail(-1L, aliPayResult.errorMsg));
                    }
                }
            });
        } else if ("wxPay".equals(type)) {
            autoRenewWechat(hybridContainer, true, params, new IPayAction.PayCallBack() {
                @Override
                public void onPayResult(PayResult wechatPayResult) {
                    if (wechatPayResult != null && wechatPayResult.retCode == 1) {
                        callback.callback(NativeResponse.success());
                    } else {
                        callback.callback(NativeResponse.fail(-1L, wechatPayResult == null ? "" : wechatPayResult.errorMsg));
                    }
                }
            });
        } else if ("unionPay".equals(type)) {
            autoRenewUnionPay(true, params, new IPayAction.PayCallBack() {
                @Override
                public void onPayResult(PayResult unionPayResult) {
                    if (unionPayResult != null && unionPayResult.retCode == 1) {
                        // For UnionPay, the result's message is passed back as the success
                        // payload.
                        callback.callback(NativeResponse.success(unionPayResult.errorMsg));
                    } else {
                        callback.callback(NativeResponse.fail(-1L, unionPayResult == null ? "" : unionPayResult.errorMsg));
                    }
                }
            });
        } else {
            callback.callback(NativeResponse.fail(-1L, "不支持支付type：" + type));
        }


    }

    /**
     * Sends failures only: an Android version below API 19, a missing UnionPay app, or an empty
     * appId or planId. An exception while decoding or parsing is printed and no result is sent.
     */
    public void autoRenewUnionPay(boolean isJsSdk, String jsonstr, IPayAction.PayCallBack payCallBack) {
        PayResult result;
        // For example, on API 18 the callback gets retCode -1 and the message asking the user to
        // upgrade past Android 4.4, and nothing is parsed.
        if (Build.VERSION.SDK_INT < 19) {
            result = new PayResult();
            result.retCode = -1;
            result.errorMsg = "无法使用云闪付，请先更新至安卓4.4以上的系统版本再重试";
            payCallBack.onPayResult(result);

        } else {
            boolean isUnionFastPayInstalled = PackageUtil.isAppInstalled(BaseApplication.getMyApplicationContext(), "com.unionpay");
            if (!isUnionFastPayInstalled) {
                result = new PayResult();
                result.retCode = -1;
                result.errorMsg = "请先安装云闪付app";
                payCallBack.onPayResult(result);
            } else {
                try {
                    String url = null;
                    BaseApplication.getTopActivity();
                    if (isJsSdk) {
                        // The page sends params URL-encoded, so it is decoded as UTF-8 before JSON
                        // parsing. Callers passing raw JSON use isJsSdk false.
                        url = URLDecoder.decode(jsonstr, "utf-8");
                    } else {
                        url = jsonstr;
                    }
                    JSONObject jsonObject = new JSONObject(url);

                    // getJSONObject throws if "params" is missing or is not an object, and that
                    // exception ends up in the catch below.
                    JSONObject paramJson = jsonObject.getJSONObject("params");
                    jsonObject.optString("signOrderNo");

                    String appId = paramJson.optString("appId");
                    String sign = paramJson.optString("planId");
                    paramJson.optString("return_url");

                    // The value read from "planId" is held in the variable named sign. Both it and
                    // appId must be present.
                    if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(sign)) {
                        result = new PayResult();
                        result.retCode = -1;
                        result.errorMsg = "参数错误";
                        payCallBack.onPayResult(result);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Every path except a missing top activity or a missing "payInfo" reports exactly one result.
     * An exception from decoding, parsing, encoding or starting the activity becomes retCode -1
     * carrying the exception's message.
     */
    public void autoRenewAlipay(boolean isJsSdk, String jsonstr, IPayAction.PayCallBack payCallBack) {
        try {
            PayResult result;
            boolean isAlipayInstalled = PackageUtil.isAppInstalled(BaseApplication.getMyApplicationContext(), "com.eg.android.AlipayGphone");
            if (isAlipayInstalled) {
                String url = null;
                if (isJsSdk) {
                    url = URLDecoder.decode(jsonstr, "utf-8");
                } else {
                    url = jsonstr;
                }

                JSONObject jsonObject = new JSONObject(url);

                // Without a "params" object the request fails with the parameter-error message. If
                // params is present but has no "payInfo", no result is sent here.
                if (jsonObject.has("params")) {

                    JSONObject paramsJson = jsonObject.getJSONObject("params");


                    if (paramsJson != null && paramsJson.has("payInfo")) {
                        String params = paramsJson.optString("payInfo");
                        // payInfo is used as a ready-made query string for the gateway. The whole
                        // gateway URL is then URL-encoded as the deep link's url parameter. For
                        // example, "a=1&b=2" becomes "...gateway.do%3Fa%3D1%26b%3D2", so its "&"
                        // does not split the outer query.
                        String authUrl = "https://openapi.alipay.com/gateway.do?" + params;
                        String alipayUrl = "alipays://platformapi/startapp?appId=20000067&url="
                                + URLEncoder.encode(authUrl, "UTF-8");
                        Uri uri = Uri.parse(alipayUrl);
                        Activity topActivity = BaseApplication.getTopActivity();
                        // Starting an ACTION_VIEW intent needs an activity. When none is on top,
                        // nothing is launched and no result is delivered.
                        if (topActivity != null) {
                            topActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                            result = new PayResult();
                            result.retCode = 1;
                            result.errorMsg = "前往第三方签约中";
                            payCallBack.onPayResult(result);
                        }
                    }

                } else {
                    result = new PayResult();
                    result.retCode = -1;
                    result.errorMsg = "参数错误";
                    payCallBack.onPayResult(result);
                }

            } else {
                // When the app is missing, errorMsg holds a JSON string such as
                // {"ret":-1,"msg":"..."} rather than plain text. The page receives that string as
                // the failure message.
                JSONObject alipayResultJson = new JSONObject();
                alipayResultJson.put("ret", -1);
                alipayResultJson.put("msg", "请先安装支付宝app");
                result = new PayResult();
                result.retCode = -1;
                result.errorMsg = alipayResultJson.toString();
                payCallBack.onPayResult(result);
            }
        } catch (Exception e) {
            PayResult result = new PayResult();
            result.retCode = -1;
            result.errorMsg = e.getMessage();
            payCallBack.onPayResult(result);

        }
    }

    // jsonstr 中为可访问震网页的url 跳转到外部h5
    public void autoRenewWechat(final IHybridContainer hybridContainer, boolean isJsSdk, String jsonstr, IPayAction.PayCallBack payCallBack) {
        try {
            PayResult result;
            if (PackageUtil.isAppInstalled(BaseApplication.getMyApplicationContext(), "com.tencent.mm")) {

                JSONObject jsonObject = new JSONObject(jsonstr);
                JSONObject paramsJO = jsonObject.optJSONObject("params");
                //nativeweb url
                String url = paramsJO.optString("payInfo");
                //结果页url
                final String returnUrlFinal;
                String returnUrlStr = paramsJO.optString("returnUrl");
                // An empty "returnUrl" falls back to the app's standard entrust result page.
                if (TextUtils.isEmpty(returnUrlStr)) {
                    returnUrlFinal = UrlConstants.getInstanse().getWebOfEntrustResult();
                } else {
                    returnUrlFinal = returnUrlStr;
                }


                // The SDK instance is created and registered with the app id before any request is
                // sent, because the request goes through this same instance.
                IWXAPI wxapi = WXAPIFactory.createWXAPI(BaseApplication.getMyApplicationContext(),
                        ThirdSdkConstants.WEIXIN_APP_ID, true);
                wxapi.registerApp(ThirdSdkConstants.WEIXIN_APP_ID);

                OpenWebview.Req req = new OpenWebview.Req();
                req.url = url;

                //注意：使用多个WXAuthObserver的时候，一定要配合不同的StateKey使用，如果没有则视为StateKey = null
                // 监听授权回调
                if (isJsSdk) {
                    // The observer is registered before the WeChat app is opened, so the return
                    // callback cannot arrive before anything is listening.
                    WXAuthCodeObservable.getInstance().registerObserver(new WXAuthObserver("7") {
                        @Override
                        public void onResult(boolean isSucess, String resultCode, int authType) {
                            // Only a result code equal to "from=weixin_papay" opens the result
                            // page. Other results are ignored.
                            if ("from=weixin_papay".equals(resultCode)) {
                                if (hybridContainer.getActivityContext() != null) {
                                    // The fragment start is posted to the UI thread, whatever
                                    // thread delivers the WeChat result. It runs only when the
                                    // container's activity is a MainActivity, opening
                                    // NativeHybridFragment with the result URL.
                                    hybridContainer.getActivityContext().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (hybridContainer.getActivityContext() instanceof MainActivity) {
                                                Bundle bundle = new Bundle();
                                                bundle.putString("extra_url", returnUrlFinal);
                                                ((MainActivity) (hybridContainer.getActivityContext())).startFragment(NativeHybridFragment.class, bundle);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    });
                }
                wxapi.openWXApp();
                wxapi.sendReq(req);


                // Success is reported as soon as the request is sent, before the user finishes
                // signing in WeChat.
                result = new PayResult();
                result.retCode = 1;
                result.errorMsg = "前往第三方签约中";
                payCallBack.onPayResult(result);
            } else {
                JSONObject alipayResultJson = new JSONObject();
                alipayResultJson.put("ret", -1);
                alipayResultJson.put("msg", "请先安装微信app");

                result = new PayResult();
                result.retCode = -1;
                result.errorMsg = alipayResultJson.toString();
                payCallBack.onPayResult(result);
            }
        } catch (Exception e) {
            PayResult result = new PayResult();
            result.retCode = -1;
            result.errorMsg = e.getMessage();
            payCallBack.onPayResult(result);

        }
    }

    /**
     * jssdk调用为异步实现, 返回结果
     */
    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
