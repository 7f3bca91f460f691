/*
 * Handles the encrypt action by running only the base-class doAction. It builds no result and
 * sends nothing through the callback itself, and it reports false from needStatRunloop.
 */
package com.ximalaya.ting.android.host.hybrid.provider.crypto;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import org.json.JSONObject;

public class EncryptAction extends BaseAction{
    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback callback, Component component, String method) {
        super.doAction(hybridContainer, jsonObject, callback, component, method);

    }
}
