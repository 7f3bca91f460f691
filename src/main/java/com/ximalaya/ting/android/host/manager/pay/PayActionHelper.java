/*
 * Starts third-party payments and auto-renew contract signing. appPay takes a JSON string and
 * rnApiAppPay takes a PaySdkInfoModel. Both pick the WeChat or Alipay IPayAction from the routed
 * IThirdPayManager, build the matching request, and pass the caller's callback, which is kept in
 * mCallback. When the fragment given to the constructor is destroyed, that kept callback is
 * unregistered from the pay manager. autoRenewAlipay and autoRenewWechat skip the pay actions and
 * open the Alipay or WeChat app directly, reporting retCode 1 once the handoff starts and -1 on
 * failure.
 */
package com.ximalaya.ting.android.host.manager.pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.host.util.common.PackageUtil;
import com.calvotix.ting.android.host.util.constant.AppConfigConstants;
import com.calvotix.ting.android.host.util.constant.ThirdSdkConstants;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.pay.alipay.AliPayRequest;
import com.ximalaya.ting.android.pay.wxpay.WxPayRequest;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.pay.IPayAction;
import com.ximalaya.ting.android.routeservice.service.pay.IThirdPayManager;
import com.ximalaya.ting.android.routeservice.service.pay.PayResult;
import com.ximalaya.ting.android.wxcallback.wxsharelogin.WXAuthCodeObservable;
import com.ximalaya.ting.android.wxcallback.wxsharelogin.WXAuthObserver;
import com.ximalaya.ting.android.xmutil.Logger;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付操作类
 *
 */
public class PayActionHelper {

    private static final String TAG = "PayActionHelper";
    /**
     * These are the payType values appPay and rnApiAppPay accept; any other value falls through to
     * the generic failure result.
     */
    public static final int PAY_WAY_ALI = 1;
    public static final int PAY_WAY_WECHAT = 2;
    private Activity mActivity;
    /**
     * Holds the callback of the latest appPay or rnApiAppPay call. Each new call replaces it, and
     * only this last one is unregistered when the fragment is destroyed.
     */
    private IPayAction.PayCallBack mCallback;
    IThirdPayManager mThirdPayManager;
    /**
     * Registration is recursive (the true flag), so a nested child fragment is also matched. Once
     * the exact fragment instance passed in is destroyed, the lifecycle callback removes itself.
     * An activity that is not a FragmentActivity gets no automatic unregistration.
     * mThirdPayManager can be null when the routed service is unavailable.
     */
    public PayActionHelper(Activity activity, Fragment fragment) {
        this.mActivity = activity;
        if(activity instanceof FragmentActivity){
            ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
                    if(f == fragment) {
                        unRegisterPayCallback();
                        ((FragmentActivity) activity).getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(this);
                    }
                }
            }, true);
        }
        mThirdPayManager = RouterServiceManager.getInstance().getService(IThirdPayManager.class);
    }

    public static String getSupportPayType(Activity activity){
        IThirdPayManager thirdPayManager = RouterServiceManager.getInstance().getService(IThirdPayManager.class);
        IPayAction payAction = thirdPayManager == null ? null : thirdPayManager.getPayActionForType(activity, "WxPay");
        // Produces JSON text such as {"wxpay":false, "wxid": "...", "alipay": true}. wxpay is true
        // only when a WeChat pay action exists and reports itself supported; alipay is always
        // true.
        String result = "{\"wxpay\":" + (payAction!=null&&payAction.isSupported()) + ", \"wxid\": \"" + AppConfigConstants.WEIXIN_APP_ID_FOR_PAY + "\", \"alipay\": true}";
        return result;
    }

    private void unRegisterPayCallback() {
        if(mCallback != null && mThirdPayManager != null) {
            mThirdPayManager.unRegisterPayCallBack(mCallback);
        }
    }

    // 处理传入JSON参数的支付请求
    public void appPay(String paramsStr, IPayAction.PayCallBack callBack) {
        // An empty string or a missing pay manager returns silently, without calling the callback.
        if (TextUtils.isEmpty(paramsStr)) {
            return;
        }

        if(mThirdPayManager == null) {
            return;
        }

        mCallback = callBack;

        try {
            JSONObject jsonObject = new JSONObject(paramsStr);
            // getInt throws when payType is missing or not numeric, which ends in the catch block
            // with a failure result.
            int payType = jsonObject.getInt("payType");
            String payInfo = null;
            String params = null;
            // Two shapes are accepted. In the nested form
            // {"payType":2,"params":{...,"payInfo":"x"}}, params becomes the nested object's JSON
            // text and payInfo is read from it. In the flat form {"payType":1,"payInfo":"x"}, the
            // whole object serves as params.
            if (jsonObject.has("params")) {
                JSONObject paramsObj = jsonObject.optJSONObject("params");
                if (paramsObj != null && paramsObj.has("payInfo")) {
                    payInfo = paramsObj.optString(("payInfo"));
                }
                params = jsonObject.optString("params");
            } else {
                payInfo = jsonObject.optString("payInfo");
                params = jsonObject.toString();
            }

            // The WeChat request is built from the full params text, while Alipay needs only
            // payInfo.
            if (payType == PAY_WAY_WECHAT) {
                IPayAction payAction = mThirdPayManager.getPayActionForType(mActivity, "WxPay");
                if(payAction != null) {
                    WxPayRequest wxPayRequest = getWxPayRequestFromString(params);
                    if(wxPayRequest != null) {
                        payAction.pay(wxPayRequest, mCallback);
                        return;
                    }
                }

            } else if (payType == PAY_WAY_ALI) {
                IPayAction payAction = mThirdPayManager.getPayActionForType(mActivity, "Alipay");
                if(payAction != null) {
                    AliPayRequest aliPayRequest = new AliPayRequest();
                    aliPayRequest.setPayInfo(payInfo);
                    payAction.pay(aliPayRequest, mCallback);
                    return;
                }
            }

            // Reached when the pay type is unknown, the pay action is unavailable or the WeChat
            // request could not be built; each case reports retCode -1.
            if(mCallback != null) {
                final PayResult payResult = new PayResult();
                payResult.retCode = -1;
                payResult.errorMsg = "支付失败";
                mCallback.onPayResult(payResult);
            }

        } catch (Exception e) {
            Logger.log("appPay exception=" + e.getMessage());
            if(mCallback != null) {
                final PayResult payResult = new PayResult();
                payResult.retCode = -1;
                payResult.errorMsg = "支付失败";
                mCallback.onPayResult(payResult);
            }
        }
    }

    // 处理RN接口调用过来app里的支付请求
    public void rnApiAppPay(int payType, PaySdkInfoModel paySdkInfoModel, IPayAction.PayCallBack callBack){
        // Unlike appPay, a missing pay manager or model is reported to the callback instead of
        // being ignored.
        if(mThirdPayManager == null || paySdkInfoModel == null){
            if(callBack != null) {
                final PayResult payResult = new PayResult();
                payResult.retCode = -1;
                payResult.errorMsg = "支付失败,数据model为空";
                callBack.onPayResult(payResult);
            }
            return;
        }

        mCallback = callBack;

        try {
            if (payType == PAY_WAY_WECHAT) {
                IPayAction payAction = mThirdPayManager.getPayActionForType(mActivity, "WxPay");
                if(payAction != null) {
                    // The request is filled from the model with the same seven fields that
                    // getWxPayRequestFromString fills from JSON.
                    WxPayRequest wxPayRequest = new WxPayRequest();
                    wxPayRequest.setAppid(paySdkInfoModel.getAppId());
                    wxPayRequest.setNoncestr(paySdkInfoModel.getNonceStr());
                    wxPayRequest.setPackageValue(paySdkInfoModel.getPackageValue());
                    wxPayRequest.setPartnerid(paySdkInfoModel.getPartnerId());
                    wxPayRequest.setPrepayid(paySdkInfoModel.getPrepayId());
                    wxPayRequest.setSign(paySdkInfoModel.getSign());
                    wxPayRequest.setTimestamp(paySdkInfoModel.getTimestamp());
                    payAction.pay(wxPayRequest, mCallback);
                    return;
                }

            } else if (payType == PAY_WAY_ALI) {
                IPayAction payAction = mThirdPayManager.getPayActionForType(mActivity, "Alipay");
                if(payAction != null) {
                    AliPayRequest aliPayRequest = new AliPayRequest();
                    aliPayRequest.setPayInfo(paySdkInfoModel.getPayInfo());
                    payAction.pay(aliPayRequest, mCallback);
                    return;
                }
            }

            if(mCallback != null) {
                final PayResult payResult = new PayResult();
                payResult.retCode = -1;
                payResult.errorMsg = "支付失败";
                mCallback.onPayResult(payResult);
            }

        } catch (Exception e) {
            Logger.log("appPay exception=" + e.getMessage());
            if(mCallback != null) {
                final PayResult payResult = new PayResult();
                payResult.retCode = -1;
                payResult.errorMsg = "支付失败";
                mCallback.onPayResult(payResult);
            }
        }
    }


    /**
     * Gson maps JSON keys to WxpayModel fields by name, but the key "package" is a Java keyword
     * and cannot be a field name. It is therefore read from the raw JSONObject and stored through
     * setPackage. A params string that is not a JSON object throws before Gson runs, and a Gson
     * failure returns null, which appPay reports as failure.
     */
    private WxPayRequest getWxPayRequestFromString(String params) throws JSONException {
        WxPayRequest wxPayRequest = null;
        JSONObject wxpayObj = new JSONObject(params);
        WxpayModel wxPayModel = null;
        try {
            Gson gson = new Gson();
            wxPayModel = gson.fromJson(params, WxpayModel.class);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        if (wxPayModel == null) {
            return null;
        }

        if (wxpayObj.has("package")) {
            String packageValue = wxpayObj.optString("package");
            wxPayModel.setPackage(packageValue);
        }
        wxPayRequest = new WxPayRequest();
        wxPayRequest.setAppid(wxPayModel.getAppid());
        wxPayRequest.setNoncestr(wxPayModel.getNoncestr());
        wxPayRequest.setPackageValue(wxPayModel.getPackageValue());
        wxPayRequest.setPartnerid(wxPayModel.getPartnerid());
        wxPayRequest.setPrepayid(wxPayModel.getPrepayid());

        wxPayRequest.setSign(wxPayModel.getSign());
        wxPayRequest.setTimestamp(wxPayModel.getTimestamp());
        return wxPayRequest;
    }

    /**
     * 唤起支付宝进行签约
     *
     * @param needDecode 是否需要解码
     * @param data       将要签约的数据
     */
    public void autoRenewAlipay(boolean needDecode, String data, IPayAction.PayCallBack callBack) {
        try {
            // Without the Alipay app installed, the callback gets retCode -1 with
            // {"ret":-1,"msg":...} as errorMsg, and data is never parsed.
            boolean installed = PackageUtil.isAppInstalled(BaseApplication.getMyApplicationContext(), "com.eg.android.AlipayGphone");
            if (!installed) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ret", -1);
                jsonObject.put("msg", "请先安装支付宝app");
                PayResult payResult = new PayResult();
                payResult.retCode = -1;
                payResult.errorMsg = jsonObject.toString();
                callBack.onPayResult(payResult);
                return;
            }
            if (needDecode) {
                // Decoding must come before parsing, because the encoded text is not valid JSON.
                data = URLDecoder.decode(data, "utf-8");
            }
            JSONObject ALIAUTO = new JSONObject(data);
            if (ALIAUTO.has("params")) {
                JSONObject jsonParam = ALIAUTO.getJSONObject("params");
                if (jsonParam.has("payInfo")) {
                    String payInfoStr = jsonParam.optString("payInfo");
                    // payInfo is appended to the gateway URL, and the whole URL is percent-encoded
                    // so it travels as one url parameter of the scheme link. For example, payInfo
                    // "a=1&b=2" ends the link with gateway.do%3Fa%3D1%26b%3D2.
                    String encodePayInfo = URLEncoder.encode("https://openapi.alipay.com/gateway.do?" + payInfoStr, "UTF-8");
                    String schemePlatform = "alipays://platformapi/startapp?appId=20000067&url=";
                    Uri URI = Uri.parse(schemePlatform + encodePayInfo);
                    Activity topActivity = BaseApplication.getTopActivity();
                    // When params.payInfo is absent or there is no top activity, the method
                    // returns without calling the callback.
                    if (topActivity != null) {
                        Intent alipayIntent = new Intent(Intent.ACTION_VIEW, URI);
                        topActivity.startActivity(alipayIntent);
                        PayResult payResult = new PayResult();
                        payResult.retCode = 1;
                        payResult.errorMsg = "前往第三方签约中";
                        callBack.onPayResult(payResult);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including bad JSON or no app able to handle the link, gives retCode
            // -1 with the exception message. callBack must be non-null, since every path calls it
            // without a check.
            PayResult payResult = new PayResult();
            payResult.retCode = -1;
            payResult.errorMsg = e.getMessage();
            callBack.onPayResult(payResult);
        }
    }

    /**
     * 唤起微信进行签约
     *
     * @param needDecode 是否需要在签约后打开结果页
     * @param data       将要签约的数据
     */
    public void autoRenewWechat(boolean needDecode, String data, IPayAction.PayCallBack callBack) {
        try {
            boolean installed = PackageUtil.isAppInstalled(BaseApplication.getMyApplicationContext(), "com.tencent.mm");
            if (!installed) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ret", -1);
                jsonObject.put("msg", "请先安装微信app");
                PayResult payResult = new PayResult();
                payResult.retCode = -1;
                payResult.errorMsg = jsonObject.toString();
                callBack.onPayResult(payResult);
                return;
            }

            JSONObject jsonObject = new JSONObject(data);
            // getJSONObject throws when "params" is missing, so that input ends in the catch block
            // with retCode -1.
            JSONObject paramsObj = jsonObject.getJSONObject("params");
            final String url = paramsObj.optString("payInfo");
            String returnUrl = paramsObj.optString("returnUrl");
            if (TextUtils.isEmpty(returnUrl)) {
                // An absent returnUrl falls back to the URL from getWebOfEntrustResult, which the
                // result observer opens later.
                returnUrl = UrlConstants.getInstanse().getWebOfEntrustResult();
            }
            final String finalReturnUrl = returnUrl;

            // The SDK API is created and registered with the app id on every call, before the
            // open-webview request carrying payInfo as its URL is sent.
            IWXAPI api = WXAPIFactory.createWXAPI(BaseApplication.getMyApplicationContext(), ThirdSdkConstants.WEIXIN_APP_ID, true);
            api.registerApp(ThirdSdkConstants.WEIXIN_APP_ID);
            OpenWebview.Req req = new OpenWebview.Req();
            req.url = url;

            if (needDecode) {//是否需要将签约的结果返回回来
                // A new observer is registered per call. It reacts only to the code
                // "from=weixin_papay", and then, on the UI thread, opens NativeHybridFragment at
                // the return URL. It does this only when the helper's activity is a MainActivity.
                WXAuthCodeObservable.getInstance().registerObserver(new WXAuthObserver("7") {
                    @Override
                    public void onResult(boolean isSucess, String code, int type) {
                        if ("from=weixin_papay".equals(code)) {
                            if (mActivity != null) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mActivity instanceof MainActivity) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("extra_url", finalReturnUrl);
                                            ((MainActivity) mActivity).startFragment(NativeHybridFragment.class, bundle);
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
            }
            api.openWXApp();
            api.sendReq(req);

            // retCode 1 means only that WeChat was asked to open; the signing outcome never
            // reaches this callback.
            PayResult payResult = new PayResult();
            payResult.retCode = 1;
            payResult.errorMsg = "前往第三方签约中";
            callBack.onPayResult(payResult);
        } catch (Exception e) {
            PayResult payResult = new PayResult();
            payResult.retCode = -1;
            payResult.errorMsg = e.getMessage();
            callBack.onPayResult(payResult);
        }
    }

    /**
     * Gson target for WeChat pay parameters, also passable through a Parcel. Field names match the
     * JSON keys except packageValue.
     */
    public static class WxpayModel implements Parcelable {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        private String packageValue;
        private String sign;

        public WxpayModel() {
            super();
        }

        /**
         * The read order must match writeToParcel exactly, because Parcel strings are positional;
         * reordering either side shifts every later field.
         */
        protected WxpayModel(Parcel in) {
            this.appid = in.readString();
            this.partnerid = in.readString();
            this.prepayid = in.readString();
            this.noncestr = in.readString();
            this.timestamp = in.readString();
            this.packageValue = in.readString();
            this.sign = in.readString();
        }

        public static final Creator<WxpayModel> CREATOR = new Creator<WxpayModel>() {
            @Override
            public WxpayModel createFromParcel(Parcel source) {
                return new WxpayModel(source);
            }

            @Override
            public WxpayModel[] newArray(int size) {
                return new WxpayModel[size];
            }
        };

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public void setPackageValue(String packageValue) {
            this.packageValue = packageValue;
        }

        /**
         * A second setter for the same field, used for the JSON "package" key.
         */
        public void setPackage(String packageValue) {
            this.packageValue = packageValue;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.appid);
            dest.writeString(this.partnerid);
            dest.writeString(this.prepayid);
            dest.writeString(this.noncestr);
            dest.writeString(this.timestamp);
            dest.writeString(this.packageValue);
            dest.writeString(this.sign);
        }
    }
}
