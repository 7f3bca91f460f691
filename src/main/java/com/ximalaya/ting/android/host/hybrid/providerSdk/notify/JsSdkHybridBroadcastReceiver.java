/*
 * Forwards a received broadcast to one page script callback, passing the intent's "data" string
 * extra parsed as a JSON object.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import org.json.JSONException;
import org.json.JSONObject;

public class JsSdkHybridBroadcastReceiver extends BroadcastReceiver {
    private BaseJsSdkAction.AsyncCallback callback;

    public JsSdkHybridBroadcastReceiver(BaseJsSdkAction.AsyncCallback callback) {
        this.callback = callback;
    }

    /**
     * Swapping the callback lets a repeated registration reuse this receiver, so later broadcasts
     * answer the newest caller.
     */
    public void setCallback(BaseJsSdkAction.AsyncCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (callback == null) {
            return;
        }
        if (intent == null) {
            callback.callback(NativeResponse.fail());
            return;
        }

        try {
            String data = intent.getStringExtra("data");
            if (data != null) {
                JSONObject dataObj = new JSONObject(data);
                callback.callback(NativeResponse.success(dataObj));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
