/*
 * Opens a URL supplied by a hybrid page in whatever external app handles it. doAction reads "url"
 * and fails with "params error" when the value is missing or empty. Otherwise it starts an
 * ACTION_VIEW intent from the container's activity context and reports success, or a generic fail
 * if anything in that step throws.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.util;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import org.json.JSONObject;

public class OpenUrlAction extends BaseAction {

    @Override
    public void doAction(IHybridContainer container, JSONObject param, BaseJsSdkAction.AsyncCallback callback, Component component, String jsBridgeUrl) {
        super.doAction(container, param, callback, component, jsBridgeUrl);
        String url = param.optString("url");
        McLogger.debugLog("mcJssdk调用=", this.getClass().getName() + ":" + param);
        if (TextUtils.isEmpty(url)) {
            callback.callback(NativeResponse.fail(-1, "params error"));
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // No NEW_TASK flag is set, so the launch depends on getActivityContext() giving a
                // context that can start activities directly. Any exception here lands in the
                // catch below.
                container.getActivityContext().startActivity(intent);
                callback.callback(NativeResponse.success());
            } catch (Exception e) {
                e.printStackTrace();
                callback.callback(NativeResponse.fail(-1, "open browser fail"));
            }
        }

    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
