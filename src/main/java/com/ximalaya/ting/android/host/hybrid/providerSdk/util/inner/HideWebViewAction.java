/*
 * Hides the web view when the page is hosted in a NativeHybridFragment and reports success; any
 * other host gets a plain failure.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.util.inner;

import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import org.json.JSONObject;

/**
 * 隐藏webview
 */
public class HideWebViewAction extends BaseAction {
    @Override
    public void doAction(final IHybridContainer hybridContainer, JSONObject args, BaseJsSdkAction.AsyncCallback callback, Component component, String moduleName) {
        super.doAction(hybridContainer, args, callback, component, moduleName);
        McLogger.debugLog("mcJssdk调用=", this.getClass().getName() + ":" + args);
        // instanceof is false for null, so a container with no attached fragment takes the failure
        // branch instead of throwing.
        if (hybridContainer.getAttachFragment() instanceof NativeHybridFragment) {
            ((NativeHybridFragment) hybridContainer.getAttachFragment()).hideWebView();
            callback.callback(NativeResponse.success());
        } else {
            callback.callback(NativeResponse.fail());
        }
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
