/*
 * Hands the current trace source information to a hybrid page as JSON. It reads the current
 * UbtSourceInfo from the trace API singleton and serialises its ubtSource field with Gson. The
 * callback always reports success: a missing info object, a null source, or any exception yields
 * the literal empty JSON array "[]" instead.
 */
package com.ximalaya.ting.android.host.hybrid.provider.statistic;

import com.google.gson.Gson;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;
import com.ximalaya.ting.android.xmtrace.model.UbtSourceInfo;

import org.json.JSONObject;

public class UbtSourceFetchAction extends BaseAction {

    @Override
    public void doAction(final IHybridContainer container, JSONObject params, final BaseJsSdkAction.AsyncCallback callback, final Component component, String url) {
        super.doAction(container, params, callback, component, url);
        try {
            UbtSourceInfo ubtSourceInfo = XMTraceApi.getInstance().getCurrentUbtSourceInfo();
            // Both the info object and its ubtSource field must be non-null before Gson is called;
            // otherwise the empty array branch runs.
            if (ubtSourceInfo != null && ubtSourceInfo.ubtSource != null) {
                callback.callback(NativeResponse.success(new Gson().toJson(ubtSourceInfo.ubtSource)));
            } else {
                callback.callback(NativeResponse.success("[]"));
            }
        } catch (Exception e) {
            callback.callback(NativeResponse.success("[]"));
        }
    }

    @Override
    protected boolean needStatRunloop() {
        return false;
    }
}
