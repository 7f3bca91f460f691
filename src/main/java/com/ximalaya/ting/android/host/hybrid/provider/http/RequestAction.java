/*
 * Handles the generic JS-bridge "request" action: after base setup and a debug log of the payload,
 * it reads the method from the "type" field and hands the request to the matching inherited
 * httpPut, httpGet or httpPost helper.
 */
package com.ximalaya.ting.android.host.hybrid.provider.http;

import com.ximalaya.ting.android.host.hybrid.provider.http.old.OldBaseHttpAction;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import org.json.JSONObject;

public class RequestAction extends OldBaseHttpAction {

    @Override
    public void doAction(IHybridContainer container, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback callback, Component component, String url) {
        super.doAction(container, jsonObject, callback, component, url);
        McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + jsonObject);
        // A missing type defaults to "GET". Matching is case-sensitive, so values such as "get" or
        // "DELETE" match no case and no request is made.
        String type = jsonObject.optString("type", "GET");
        switch (type) {
            case "PUT":
                httpPut(container, jsonObject, callback, component,url);
                break;
            case "GET":
                httpGet(container, jsonObject, callback, component,url);
                break;
            case "POST":
                httpPost(container, jsonObject, callback, component,url);
                break;
        }
    }

}
