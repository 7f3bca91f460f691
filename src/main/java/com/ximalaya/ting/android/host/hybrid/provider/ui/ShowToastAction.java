/*
 * Shows a toast with the page's required "content" string for the showToast bridge call.
 */
package com.ximalaya.ting.android.host.hybrid.provider.ui;

import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowToastAction extends BaseAction {
    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback callback, Component targetComponent, String targetComponentId) {
        super.doAction(hybridContainer, jsonObject, callback, targetComponent, targetComponentId);
        try {
            // A missing "content" throws JSONException, which is caught below: no toast is shown,
            // and this action never answers the callback in either case.
            String message = jsonObject.getString("content");
            CustomToast.showToast(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }


}
