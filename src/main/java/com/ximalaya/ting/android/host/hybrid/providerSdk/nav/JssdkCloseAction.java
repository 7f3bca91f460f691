/*
 * Handles the JS SDK close call by reporting success to the page and then closing the hybrid
 * container; the arguments are only logged.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.nav;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import org.json.JSONObject;

/**
 * 面对jssdk的关闭行为
 */
public class JssdkCloseAction extends BaseAction {


    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject args, BaseJsSdkAction.AsyncCallback callback, Component comp, String scheme) {
        super.doAction(hybridContainer, args, callback, comp, scheme);
        McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + args);
        // The reply is sent before the container is closed, and there is no failure path, so the
        // page always receives success.
        callback.callback(NativeResponse.success());
        hybridContainer.close();
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
