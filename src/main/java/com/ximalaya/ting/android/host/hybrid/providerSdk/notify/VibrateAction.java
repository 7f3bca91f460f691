/*
 * Vibrates the device for a duration passed by the page script, rejecting a zero or overlong value
 * before calling SystemServiceManager.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.notify;

import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

import org.json.JSONObject;

public class VibrateAction extends BaseAction {
    /**
     * Inclusive upper limit: 5000 is accepted, 5001 fails.
     */
    public static final int MAX_DURATION = 5000;

    @Override
    public void doAction(IHybridContainer container, JSONObject params, BaseJsSdkAction.AsyncCallback callback, Component component, String functionName) {
        super.doAction(container, params, callback, component, functionName);
        McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + params);

        int duration = params.optInt("duration", 0);

        if (duration == 0) {
            callback.callback(NativeResponse.fail(-1L, "params duration is empty"));
            return;
        }

        if (duration > MAX_DURATION) {
            callback.callback(NativeResponse.fail(-1L, "duration must less then " + MAX_DURATION + " "));
            return;
        }

        SystemServiceManager.setVibrator(MainApplication.getMyApplicationContext(), duration);

        callback.callback(NativeResponse.success());
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
