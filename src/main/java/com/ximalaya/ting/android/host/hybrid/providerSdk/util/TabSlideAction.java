/*
 * Lets a hybrid page stop the WebView's parent views from intercepting its touch events. "disable"
 * defaults to false, and a value getBoolean rejects fails the call. Otherwise the flag goes
 * straight to requestDisallowInterceptTouchEvent on the container's WebView, and success is
 * reported.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.util;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class TabSlideAction extends BaseAction {

    @Override
    public void doAction(IHybridContainer container, JSONObject param, BaseJsSdkAction.AsyncCallback callback,
                         Component component, String jsBridgeUrl) {
        super.doAction(container, param, callback, component, jsBridgeUrl);
        McLogger.debugLog("mcJssdk调用=", this.getClass().getName() + ":" + param);
        boolean disableParent = false;
        if (param.has("disable")) {
            try {
                disableParent = param.getBoolean("disable");
            } catch (JSONException e) {
                e.printStackTrace();
                callback.callback(NativeResponse.fail(-1, "参数错误"));
                return;
            }
        }
        // true asks every ancestor not to intercept. Android's ViewGroup clears this request on
        // each new ACTION_DOWN, so it applies only to the current gesture.
        container.getWebView().requestDisallowInterceptTouchEvent(disableParent);
        callback.callback(NativeResponse.success());
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
