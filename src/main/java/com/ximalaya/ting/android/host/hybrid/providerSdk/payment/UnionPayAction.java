/*
 * Handles a page's request for the unionPay path. After the base logging, checkParams extracts the
 * nested parameters and, if they exist, passes them to unionPay with the container's activity and
 * the callback. When checkParams returns null it has already answered the callback.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.payment;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import org.json.JSONObject;

public class UnionPayAction extends ThirdPayAction {

    @Override
    public void doAction(IHybridContainer container, JSONObject args, BaseJsSdkAction.AsyncCallback asyncCallback, Component component, String type) {
        super.doAction(container, args, asyncCallback, component, type);
        JSONObject params = checkParams(args, asyncCallback);
        McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + args);
        if (params != null) {
            unionPay(container.getActivityContext(), params, asyncCallback);
        }
    }
}
