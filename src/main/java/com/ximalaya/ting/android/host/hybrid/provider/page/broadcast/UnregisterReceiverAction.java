/*
 * Drops the calling container's subscription for one broadcast action. It fails with code -1 when
 * the action is empty or nothing was subscribed for it, and otherwise reports success.
 */
package com.ximalaya.ting.android.host.hybrid.provider.page.broadcast;

import android.content.BroadcastReceiver;
import android.text.TextUtils;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import org.json.JSONObject;

/**
 * 解注册广播接收器
 */
public class UnregisterReceiverAction extends BaseAction {
    @Override
    public void doAction(IHybridContainer container, JSONObject params, BaseJsSdkAction.AsyncCallback asyncCallback, Component component, String s) {
        super.doAction(container, params, asyncCallback, component, s);
        String action = params.optString("action");//广播的Action
        if (TextUtils.isEmpty(action)) {
            asyncCallback.callback(NativeResponse.fail(-1L, "action不能为空"));
            return;
        }
        // This lookup also guarantees that the container has an entry, which remove(container,
        // action) relies on.
        BroadcastReceiver receiver = BroadcastReceiverManager.getReceiver(container, action);
        if (receiver == null) {
            asyncCallback.callback(NativeResponse.fail(-1L, "未注册广播接收器"));
            return;
        }
        // Unregisters the receiver and removes its pair, while the container's list stays in the
        // map.
        BroadcastReceiverManager.remove(container, action);
        asyncCallback.callback(NativeResponse.success());
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
