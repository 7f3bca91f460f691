/*
 * Sends an in-app broadcast through LocalBroadcastManager, with the script's "action" as the
 * intent action and its "params" as a "data" string extra, which JsSdkHybridBroadcastReceiver
 * parses back into JSON.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.notify;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import org.json.JSONObject;

public class JsSdkSendBroadcastAction extends BaseAction {

    @Override
    public void doAction(IHybridContainer container, JSONObject params, BaseJsSdkAction.AsyncCallback callback, Component component, String functionName) {
        super.doAction(container, params, callback, component, functionName);
        McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + params);
        String action = params.optString("action");

        if (TextUtils.isEmpty(action)) {
            callback.callback(NativeResponse.fail(-1L, "action不能为空"));
            return;
        }

        String data = params.optString("params");

        Intent intent = new Intent(action);
        intent.putExtra("data", data);

        // 通过LocalBroadcastManager发送广播
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(container.getAttachFragment().getContext());
        localBroadcastManager.sendBroadcast(intent);

        callback.callback(NativeResponse.success());
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
