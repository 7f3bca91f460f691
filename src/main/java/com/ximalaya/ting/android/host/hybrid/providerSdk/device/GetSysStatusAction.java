/*
 * Answers a hybrid page's getSysStatus call with the current battery level, sent as a string under
 * the key electricity.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.device;

import android.content.Intent;
import android.content.IntentFilter;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSysStatusAction extends BaseAction{
    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public void doAction(IHybridContainer container, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback callback, Component component, String url) {
        super.doAction(container, jsonObject, callback, component, url);
        McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + jsonObject);

        IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns its
        // last intent without listening, so nothing has to be unregistered afterwards.
        Intent batteryStatus = container.getActivityContext().registerReceiver(null, iFilter);
        // The level extra is sent raw, without being scaled by the scale extra, and -1 is sent
        // when the extra is absent; for example, a level of 57 reaches the page as "57".
        int level = batteryStatus.getIntExtra("level", -1);

        JSONObject obj = new JSONObject();
        try {
            obj.put("electricity", String.valueOf(level));
            callback.callback(NativeResponse.success(obj));
        }catch (JSONException e){
            e.printStackTrace();
            callback.callback(NativeResponse.fail(-1, e.getMessage()));
        }
    }
}
