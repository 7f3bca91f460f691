/*
 * Handles the JS-bridge "post" action registered by HttpProvider, running the base action setup
 * and then handing the request and callback to the inherited httpPost helper.
 */
package com.ximalaya.ting.android.host.hybrid.provider.http;

import com.ximalaya.ting.android.host.hybrid.provider.http.old.OldBaseHttpAction;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import org.json.JSONObject;

public class PostAction extends OldBaseHttpAction {

    @Override
    public void doAction(IHybridContainer container, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback callback, Component component, String url) {
        super.doAction(container, jsonObject, callback, component, url);
        httpPost(container, jsonObject, callback, component, url);
    }



}
