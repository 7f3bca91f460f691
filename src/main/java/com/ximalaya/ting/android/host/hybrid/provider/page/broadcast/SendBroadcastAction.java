/*
 * Sends a local broadcast for the page: "action" becomes the intent action, and the "params" value
 * is attached as the "data" extra that HybridBroadcastReceiver hands to subscribed pages.
 */
package com.ximalaya.ting.android.host.hybrid.provider.page.broadcast;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import org.json.JSONObject;

/**
 * 发送广播
 */
public class SendBroadcastAction extends BaseAction {
    @Override
    public void doAction(IHybridContainer container, JSONObject params, BaseJsSdkAction.AsyncCallback asyncCallback, Component component, String s) {
        super.doAction(container, params, asyncCallback, component, s);
        String action = params.optString("action");//广播的Action
        if (TextUtils.isEmpty(action)) {
            asyncCallback.callback(NativeResponse.fail(-1L, "action不能为空"));
            return;
        }
        // optString returns an empty string when "params" is absent, and the string form when it
        // holds a JSON object.
        String data = params.optString("params");//准备携带的数据
        Intent intent = new Intent(action);
        intent.putExtra("data", data);
        // LocalBroadcastManager.getInstance works from the application context, so this fragment
        // context reaches the same instance the manager registers receivers on.
        LocalBroadcastManager.getInstance(container.getAttachFragment().getContext()).sendBroadcast(intent);
        // Success is reported as soon as the broadcast is queued, not after receivers run.
        asyncCallback.callback(NativeResponse.success());
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
