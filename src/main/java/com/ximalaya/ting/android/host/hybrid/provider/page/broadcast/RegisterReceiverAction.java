/*
 * Subscribes the calling page to a local broadcast named by the "action" param. The JS callback is
 * kept and invoked on every matching broadcast instead of being answered once. State lives in
 * BroadcastReceiverManager, keyed by container, and destroying or resetting the container
 * unregisters all its receivers and drops its entry.
 */
package com.ximalaya.ting.android.host.hybrid.provider.page.broadcast;

import android.text.TextUtils;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import org.json.JSONObject;

/**
 * 注册广播接收器
 */
public class RegisterReceiverAction extends BaseAction {
    @Override
    public void doAction(IHybridContainer container, JSONObject params, BaseJsSdkAction.AsyncCallback asyncCallback, Component component, String s) {
        super.doAction(container, params, asyncCallback, component, s);
        // optString returns an empty string for a missing key, so a missing action and an empty
        // one both fail with code -1.
        String action = params.optString("action");//广播的Action
        if (TextUtils.isEmpty(action)) {
            asyncCallback.callback(NativeResponse.fail(-1L, "action不能为空"));
            return;
        }
        //每个action只对应一个广播接收器，h5端重复注册时只更新回调
        HybridBroadcastReceiver receiver = (HybridBroadcastReceiver) BroadcastReceiverManager.getReceiver(container, action);
        // The first subscription creates and registers a receiver; later ones only replace its
        // callback. This method sends no response at subscription time.
        if (receiver == null) {
            BroadcastReceiverManager.putReceiver(container, new HybridBroadcastReceiver(asyncCallback), action);
        } else {
            receiver.setCallback(asyncCallback);//更新回调
        }
    }

    @Override
    public void onDestroy(IHybridContainer container) {
        super.onDestroy(container);
        // Clearing by container removes the subscriptions made through every action, not only this
        // one.
        clear(container);
    }


    @Override
    public void reset(IHybridContainer container) {
        super.reset(container);
        clear(container);
    }

    /**
     * 清空广播
     */
    private void clear(IHybridContainer container) {
        BroadcastReceiverManager.remove(container);
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
