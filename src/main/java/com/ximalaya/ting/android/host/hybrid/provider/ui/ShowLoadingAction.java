/*
 * Shows the container's loading indicator with the page-supplied "text" for the showLoading bridge
 * call, and sends no answer through the callback.
 */
package com.ximalaya.ting.android.host.hybrid.provider.ui;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import org.json.JSONObject;

public class ShowLoadingAction extends BaseAction {
    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback callback, Component targetComponent, String targetComponentId) {
        super.doAction(hybridContainer, jsonObject, callback, targetComponent, targetComponentId);
        // The params object is read without a null check, so this call needs a params object to be
        // sent.
        String text = jsonObject.optString("text");
        hybridContainer.getTipView().showCompLoading(text);
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
