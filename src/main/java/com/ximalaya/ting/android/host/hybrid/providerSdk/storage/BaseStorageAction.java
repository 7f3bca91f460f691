/*
 * Shared base for the storage actions. It picks the domain a page's data is filed under and builds
 * key/value JSON replies.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.storage;

import android.net.Uri;

import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseStorageAction extends BaseAction {

    public String getCompId(Component component, String url){
        // http and https pages are keyed by their URL host, so pages on one host share data; other
        // URLs use the component ID, or "" when there is no component.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return Uri.parse(url).getHost();
        } else {
            return component==null?"":component.getID();
        }
    }

    public JSONObject makeReturnJson(String key, String value) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("key", key);
        jsonObject.put("value", value);
        return jsonObject;
    }

    @Override
    public boolean needStatRunloop(){
        return false;
    }

}
