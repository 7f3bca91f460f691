/*
 * Handles the hideToast bridge call by running only the base BaseAction.doAction; it hides nothing
 * itself and sends no answer through the callback.
 */
package com.ximalaya.ting.android.host.hybrid.provider.ui;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import org.json.JSONObject;

public class hideTostAction extends BaseAction {
    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback callback, Component targetComponent, String targetComponentId) {
        // ShowToastAction keeps no handle to its toast, so there is nothing here to cancel.
        super.doAction(hybridContainer, jsonObject, callback, targetComponent, targetComponentId);
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }

}
