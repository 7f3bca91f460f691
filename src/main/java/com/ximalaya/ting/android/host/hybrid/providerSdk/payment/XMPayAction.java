/*
 * Tags each request with type "xmpay" before handing it to PaymentAction, replacing any type the
 * page sent; the base class then runs the payment itself.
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

public class XMPayAction extends PaymentAction {
    @Override
    public void doAction(IHybridContainer container, JSONObject args, BaseJsSdkAction.AsyncCallback asyncCallback, Component component, String type) {
        McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + args);
        try {
            // A null args skips the tag and reaches the base action unchanged.
            if (args != null) {
                args.put("type", "xmpay");
            }
            super.doAction(container, args, asyncCallback, component, type);
        } catch (JSONException e) {
            e.printStackTrace();
            asyncCallback.callback(NativeResponse.fail(-1, "json exception"));
        }
    }
}
