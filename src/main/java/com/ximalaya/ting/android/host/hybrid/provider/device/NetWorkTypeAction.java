/*
 * Reports the current network type to the hybrid page as a plain string, taken from NetworkType
 * for the application context.
 */
package com.ximalaya.ting.android.host.hybrid.provider.device;

import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.xmutil.NetworkType;

import org.json.JSONObject;

public class NetWorkTypeAction extends BaseAction {
    @Override
    public boolean needStatRunloop() {
        return false;
    }
    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback callback, Component component, String method) {
        super.doAction(hybridContainer, jsonObject, callback, component, method);
        String netWork = NetworkType.getNetWorkType(MainApplication.getMyApplicationContext()).getName();
        String title = "";
        // Only no_network is renamed, to offline. 2g, 3g and wifi map to themselves, and any other
        // name goes through the default unchanged, so the reply equals the type name except in the
        // offline case.
        switch(netWork){
            case "no_network":
                title = "offline";
                break;
            case "2g":
                title = "2g";
                break;
            case "3g":
                title = "3g";
                break;
            case "wifi":
                title="wifi";
                break;
            default:
                title = netWork;
                break;
        }
        // The title is always sent as a success; this action has no failure reply.
        callback.callback(NativeResponse.success(title));

    }
}
