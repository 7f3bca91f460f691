/*
 * Handles one call from page script. It logs the incoming parameters, reads a test key and a
 * fallback value from them, and answers at once through the callback with the value ABTest returns
 * for that pair.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.abtest;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.xmabtest.ABTest;

import org.json.JSONObject;

/**
 * 请使用{@link com.ximalaya.ting.android.host.hybrid.providerSdk.abtest.JsSdkABTestProvider} 以提供ab能力给h5使用
 */
public class ABTestValueAction extends BaseAction {
    @Override
    public void doAction(IHybridContainer container, JSONObject params, final BaseJsSdkAction.AsyncCallback callback, Component component, String protocol) {
        super.doAction(container, params, callback, component, protocol);
        McLogger.debugLog("mcJssdk调用=",this.getClass().getName()+":"+params);
        // optString yields an empty string for an absent field and turns a non-string value, such
        // as the boolean false in the provider example, into its text form.
        String key = params.optString("key");
        String pattern = params.optString("value");
        callback.callback(NativeResponse.success(ABTest.getH5Value(key, pattern)));
    }

    @Override
    protected boolean needStatRunloop() {
        return false;
    }

}
