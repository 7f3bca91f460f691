/*
 * Removes the page's broadcast receivers for each action name in the script's "actions" array and
 * reports whether every name had one.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.notify;

import com.ximalaya.ting.android.host.hybrid.provider.page.broadcast.BroadcastReceiverManager;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsSdkUnregisterReceiverAction extends BaseAction {

    @Override
    public void doAction(IHybridContainer container, JSONObject params, BaseJsSdkAction.AsyncCallback callback, Component component, String functionName) {
        super.doAction(container, params, callback, component, functionName);
        McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + params);

        JSONArray actions = params.optJSONArray("actions");

        if (actions == null || actions.length() == 0) {
            callback.callback(NativeResponse.fail(-1L, "action不能为空"));
            return;
        }

        // Once any name is missing, fail stays true even if later names are found.
        boolean fail = false;
        String failAction = "";
        for (int i = 0; i < actions.length(); i++) {
            String action = actions.optString(i);
            if (BroadcastReceiverManager.getReceiver(container, action) != null) {
                BroadcastReceiverManager.remove(container, action);
            } else {
                failAction = action;
                fail = true;
            }
        }

        if (!fail) {
            callback.callback(NativeResponse.success());
        } else {
            callback.callback(NativeResponse.fail(-1L, "has no action " + failAction));
        }

    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
