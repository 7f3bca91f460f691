/*
 * Returns the current request id to the page as {"xmRequestId": id}. If building the JSON throws,
 * it reports failure -1 with the exception message instead.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.util.inner;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.xmtrace.ubt.XmRequestIdManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * describe: mcJssdk: getXmRequestId
 */
public class GetXmRequestIdAction extends BaseAction {

    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject args, BaseJsSdkAction.AsyncCallback callback, Component component, String moduleName) {
        super.doAction(hybridContainer, args, callback, component, moduleName);
        McLogger.debugLog("mcJssdk调用=", this.getClass().getName() + ":" + args);
        try {
            JSONObject jsonObject  = new JSONObject();
            // The id is fetched from XmRequestIdManager on each call and is not cached here, so
            // every call returns whatever the manager currently holds.
            jsonObject.put("xmRequestId", XmRequestIdManager.getInstance(BaseApplication.getMyApplicationContext()).getRequestId());
            callback.callback(NativeResponse.success(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
            callback.callback(NativeResponse.fail(-1L,e.getMessage()));
        }
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
