/*
 * Lets a page script subscribe to broadcasts with a given action name, keeping one
 * JsSdkHybridBroadcastReceiver per container and action in BroadcastReceiverManager. The
 * registering callback stays open: it is answered each time the receiver gets a matching broadcast
 * rather than once here. All of the container's receivers are dropped when the container resets or
 * is destroyed.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.notify;

import android.text.TextUtils;

import com.ximalaya.ting.android.host.hybrid.provider.page.broadcast.BroadcastReceiverManager;
import com.ximalaya.ting.android.host.hybrid.providerSdk.StatisticsHelper;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import org.json.JSONObject;

public class JsSdkRegisterReceiverAction extends BaseAction {

    @Override
    public void doAction(IHybridContainer container, JSONObject params, BaseJsSdkAction.AsyncCallback callback, Component component, String functionName) {
        super.doAction(container, params, callback, component, functionName);
        McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + params);
        String action = params.optString("action");

        if (TextUtils.isEmpty(action)) {
            callback.callback(NativeResponse.fail(-1L, "action不能为空"));
            return;
        }

        JsSdkHybridBroadcastReceiver receiver = (JsSdkHybridBroadcastReceiver) BroadcastReceiverManager.getReceiver(container, action);

        if (receiver == null) {
            BroadcastReceiverManager.putReceiver(container, new JsSdkHybridBroadcastReceiver(callback), action);
        } else {
            receiver.setCallback(callback);
        }

        StatisticsHelper.statisticsDoActionFinish(callback);
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public void onDestroy(IHybridContainer container) {
        super.onDestroy(container);
        clear(container);

    }

    @Override
    public void reset(IHybridContainer container) {
        super.reset(container);
        clear(container);
    }

    /**
     * Removes every receiver stored for this container, not only those of one action.
     */
    private void clear(IHybridContainer container) {
        BroadcastReceiverManager.remove(container);
    }
}
