/*
 * Connects payment requests from a WebView page to native payment flows and reports outcomes back
 * to the page's JavaScript. An IWebFragment supplies the activity, login state and WebView.
 * autoRenew opens the Alipay app with a gateway URL built from the page's params, and reports an
 * error instead when the app is absent. appPay hands decoded params to PayActionHelper and maps
 * its PayResult to a ret/msg JSON. appReady returns device and login details synchronously.
 * Callbacks are posted to the WebView as javascript: URLs through doJsCallback.
 */
package com.ximalaya.ting.android.opensdk.jspay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.ting.android.routeservice.service.pay.IPayAction;
import com.ximalaya.ting.android.routeservice.service.pay.PayResult;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractJsPay {

    /**
     * 支付宝自动续费
     */
    public void autoRenew(String callback, String params, final IWebFragment mWebFragment) {
        // Any failure in decoding, JSON parsing or starting the activity lands in the outer catch,
        // and the page gets no callback in that case.
        try {
            Context context = mWebFragment.getActivity().getApplicationContext();
            if (isAppInstalled(context, "com.eg.android.AlipayGphone")) {
                // params arrives URL-encoded; after decoding it must look like
                // {"params":{"payInfo":"..."}}, where payInfo is a query string appended to the
                // gateway URL.
                String decodeParams = URLDecoder.decode(params, "utf-8");
                JSONObject jsonObject = new JSONObject(decodeParams);
                if (jsonObject.has("params")) {
                    JSONObject paramsObject = jsonObject.getJSONObject("params");
                    if (paramsObject != null && paramsObject.has("payInfo")) {
                        String custom = paramsObject.optString("payInfo");
                        String entryUrl = "https://openapi.alipay.com/gateway.do?" + custom;
                        // The whole gateway URL is encoded so that it travels as a single url
                        // parameter; for example, payInfo "a=1&b=2" becomes
                        // url=https%3A%2F%2Fopenapi.alipay.com%2Fgateway.do%3Fa%3D1%26b%3D2.
                        Uri uri = Uri.parse("alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(entryUrl, "UTF-8"));
                        Activity activity = mWebFragment.getActivity();
                        // The activity is fetched again and null-checked here, because a null
                        // activity would throw when starting the intent.
                        if (activity != null)
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    }
                }
            } else {
                // When the app is missing, the page receives ret -1 and a message asking the user
                // to install it.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("ret", -1);
                    jsonObject.put("msg", "请先安装支付宝app");
                    doJsCallback(jsonObject.toString(), callback, mWebFragment);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * app的信息
     */
    public String appReady(IWebFragment mWebFragment) {
        // The token stays empty for guests, and uid and token are added only when the user is
        // logged in.
        String tokenStr = "";
        if (mWebFragment.hasLogined()) {
            tokenStr = mWebFragment.getFakeToken();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("platform", "android");
            jsonObject.put("version", Util.getVersion(mWebFragment.getActivity()));
            jsonObject.put("platformVersion", Util.getSimpleSystemVersion());
            jsonObject.put("deviceId", mWebFragment.getDeviceToken());
            if (mWebFragment.hasLogined()) {
                jsonObject.put("uid", mWebFragment.getUid());
                jsonObject.put("token", tokenStr);
            }
            jsonObject.put("idfa", "");
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty string is returned only when building the JSON throws.
        return "";
    }

    public void appPay(final String callback, final String params, final IWebFragment iWebFragment) {
        try {
            // An encoding failure is caught below, so PayActionHelper is never called and no
            // callback is made.
            String decodeParams = URLDecoder.decode(params, "utf-8");
            PayActionHelper payActionHelper = new PayActionHelper(iWebFragment);
            payActionHelper.appPay(decodeParams, new IPayAction.PayCallBack() {

                @Override
                public void onPayResult(PayResult result) {
                    // The defaults cover a null result. retCode 0 maps to ret 0; any other code
                    // keeps -1 and uses errorMsg when it is non-empty.
                    int ret = -1;
                    String msg = "支付异常";
                    if (result != null) {
                        if (result.retCode == 0) {
                            ret = 0;
                            msg = "支付成功";
                        } else {
                            if (!TextUtils.isEmpty(result.errorMsg))
                                msg = result.errorMsg;
                        }
                    }
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("ret", ret);
                        jsonObject.put("msg", msg);
                        doJsCallback(jsonObject.toString(), callback, iWebFragment);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private boolean isAppInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // flag 0 requests no extra data.
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            if (info != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return false;
    }

    private void doJsCallback(final String param, final String callbackName, final IWebFragment webFragment) {
        // Callbacks are skipped when the page gave no name, gave the literal string "undefined",
        // or there is no WebView to call into.
        if (TextUtils.isEmpty(callbackName) || TextUtils.equals("undefined", callbackName) || webFragment == null || webFragment.getWebView() == null) {
            return;
        }
        // For example, the param {"ret":0,"msg":"x"} with the callback onPay produces
        // javascript:window.nativeCallBack.onPay('{"ret":0,"msg":"x"}').
        webFragment.getWebView().post(new Runnable() {
            @Override
            public void run() {
                // escape single quotes so the payload stays inside the JS string literal
                final String call = "javascript:window.nativeCallBack." + callbackName + "('" + param.replace("'", "\\'")
                        + "')";

                if (webFragment != null) {
                    // The check is repeated because the runnable runs later, when the host may no
                    // longer allow UI updates or may have lost its WebView.
                    if (webFragment.canUpdateUi() && webFragment.getWebView() != null) {
                        webFragment.getWebView().loadUrl(call);
                    }
                }
            }
        });

    }
}
