/*
 * Forwards the page's signature request, together with the container's activity and the async
 * callback, to getSignature inherited from ThirdPayAction. getSignature works out the signature
 * and answers the page through that callback; this class only logs the request.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.payment;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import org.json.JSONObject;

/**
 * 调用加密
 */
public class GetSignatureAction extends ThirdPayAction {

    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback callback, Component component, String oldUrl) {
        super.doAction(hybridContainer, jsonObject, callback, component, oldUrl);
        McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + jsonObject);

        getSignature(hybridContainer.getActivityContext(), jsonObject, callback);
    }

}
