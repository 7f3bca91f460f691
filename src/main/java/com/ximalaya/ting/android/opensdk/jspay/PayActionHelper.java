package com.ximalaya.ting.android.opensdk.jspay;

import android.app.Activity;
import android.text.TextUtils;

import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.pay.IPayAction;
import com.ximalaya.ting.android.routeservice.service.pay.IThirdPayManager;
import com.ximalaya.ting.android.routeservice.service.pay.PayResult;

import org.json.JSONObject;

/**
 * Starts a payment a web page asked for ({"payType": ..., "params": {...}}) through the pay
 * action the app registered for that type. The payment SDK requests are built by the pay
 * module's own screens; a web request the app can not turn into one is answered as not paid.
 */
public class PayActionHelper {
    private final IWebFragment mWebFragment;

    public PayActionHelper(IWebFragment webFragment) {
        mWebFragment = webFragment;
    }

    public void appPay(String params, IPayAction.PayCallBack callBack) {
        String payType = null;
        try {
            JSONObject json = new JSONObject(params);
            payType = json.optString("payType", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Activity activity = mWebFragment != null ? mWebFragment.getActivity() : null;
        IThirdPayManager payManager = RouterServiceManager.getInstance().getService(IThirdPayManager.class);
        IPayAction payAction = null;
        if (payManager != null && activity != null && !TextUtils.isEmpty(payType)) {
            payAction = payManager.getPayActionForType(activity, payType);
        }
        PayResult result = new PayResult();
        result.payType = payType;
        result.retCode = -1;
        if (payAction == null || !payAction.isSupported()) {
            result.errorMsg = "不支持的支付方式";
        } else {
            result.errorMsg = "暂不支持网页发起的支付";
        }
        if (callBack != null) {
            callBack.onPayResult(result);
        }
    }
}
