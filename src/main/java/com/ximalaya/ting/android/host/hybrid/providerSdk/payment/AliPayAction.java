/*
 * Marks a payment request from the web page as an Alipay payment and hands it to
 * PaymentAction.doAction. That shared payment flow then does the rest of the work.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.payment;

import com.ximalaya.ting.android.host.hybrid.provider.payment.PaymentAction;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class AliPayAction extends PaymentAction {

    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback asyncCallback, Component component, String oldUrl) {
        McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + jsonObject);
        try {
            // A null request is passed on unchanged, with no "type" added.
            if(jsonObject!=null) {
                jsonObject.put("type", "alipay");
            }
            super.doAction(hybridContainer, jsonObject, asyncCallback, component, oldUrl);
        } catch (JSONException e) {
            e.printStackTrace();
            // JSONObject.put declares JSONException, so a failed tag is reported to the page as
            // code -1 and the payment is not started.
            asyncCallback.callback(NativeResponse.fail(-1L, "json exception"));
        }
    }
}
