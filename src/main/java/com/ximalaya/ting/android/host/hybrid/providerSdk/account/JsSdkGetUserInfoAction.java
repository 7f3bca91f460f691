/*
 * Answers a page's request for the current user's details by going straight to the shared account
 * helper with needLogin set. A logged-in reply therefore also carries isLogin and isNew, and a
 * logged-out one carries isLogin false.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.account;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import org.json.JSONObject;

/**
 * e.g.
 * <pre>
 *     c.getUserInfo();
 * </pre>
 */
public class JsSdkGetUserInfoAction extends BaseJsSdkAccountAction {

    @Override
    public void doAction(IHybridContainer container, JSONObject params, final BaseJsSdkAction.AsyncCallback callback, Component component, String protocol) {
        super.doAction(container, params, callback, component, protocol);
        McLogger.debugLog("mcJssdk调用=",this.getClass().getName()+":"+params);
        getAccountCallBackParams(container, callback, true);
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
