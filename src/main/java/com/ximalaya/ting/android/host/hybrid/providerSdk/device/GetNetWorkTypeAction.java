/*
 * Answers a hybrid page's getNetworkType call by mapping the native network type name onto the
 * page-facing labels 2g, 3g, 4g, wifi, none and unknown, then replying with a JSON object holding
 * that label under networkType. A native "3g" result is refined through isLTEMobile, which asks
 * the telephony manager for the current network subtype. A JSON failure is reported as a fail
 * response with code -1.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.device;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.xmutil.NetworkType;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GetNetWorkTypeAction extends BaseAction {

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public void doAction(IHybridContainer container, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback callback,
                         Component component, String url) {
        super.doAction(container, jsonObject, callback, component, url);
        McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + jsonObject);
        NetworkType.NetWorkType networkType = NetworkType.getNetWorkType(MainApplication.getMyApplicationContext());
        String networkTypeToJs;
        // Any name not matched by the four cases below maps to "unknown".
        switch (networkType.getName()) {
            case "2g":
                networkTypeToJs = "2g";
                break;

            case "3g":
                // Only the LTE subtype promotes a native "3g" to "4g"; every other subtype keeps
                // "3g".
                if (isLTEMobile(MainApplication.getMyApplicationContext())) {
                    networkTypeToJs = "4g";
                } else{
                    networkTypeToJs = "3g";
                }
                break;

            case "no_network":
                networkTypeToJs = "none";
                break;

            case "wifi":
                networkTypeToJs = "wifi";
                break;

            default:
                networkTypeToJs = "unknown";
                break;
        }

        JSONObject obj = new JSONObject();
        try {
            obj.put("networkType", networkTypeToJs);
            callback.callback(NativeResponse.success(obj));
        } catch (JSONException e) {
            e.printStackTrace();
            callback.callback(NativeResponse.fail(-1, e.getMessage()));
        }


    }

    private boolean isLTEMobile(Context context) {
        int subtype;
        try {
            // Any exception from the telephony lookup, such as a SecurityException, is treated as
            // subtype 0, which never equals NETWORK_TYPE_LTE, so the page then sees "3g".
            subtype = SystemServiceManager.getTelephonyManager(context).getNetworkType();
        } catch (Exception e) {
            subtype = 0;
        }
        return subtype == TelephonyManager.NETWORK_TYPE_LTE;
    }
}
