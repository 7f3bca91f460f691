/*
 * Opens a URL from a web page through the container. doAction rejects an empty url with -1;
 * otherwise it hands an Intent carrying only the parsed URI to startPage and passes that result
 * straight back to the page.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.util;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import org.json.JSONObject;

public class OpenLinkAction extends BaseAction {

    @Override
    public void doAction(IHybridContainer hybridContainer,  JSONObject jsonObject, BaseJsSdkAction.AsyncCallback callback, Component component, String frontUrl) {
            super.doAction(hybridContainer, jsonObject, callback, component, frontUrl);
            McLogger.debugLog("mcJssdk调用=",this.getClass().getName()+":"+jsonObject);

            String url = jsonObject.optString("url");
            if (TextUtils.isEmpty(url)) {
                callback.callback(NativeResponse.fail(-1, "params error"));
                return;
            }
            Intent intent = new Intent();
            // No action or component is set, so the container's handling of the URI decides which
            // page opens.
            intent.setData(Uri.parse(url));


            callback.callback(hybridContainer.startPage(intent));

    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
