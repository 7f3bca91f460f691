/*
 * Answers a hybrid page's "getValue" call by reading groupName and itemName from the request,
 * looking the item up in the configure center and replying with its value as a success response.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.configcenter;

import android.text.TextUtils;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.configurecenter.model.Item;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import org.json.JSONObject;

public class ConfigCenterValueAction extends BaseAction {

    @Override
    protected boolean needStatRunloop() {
        return false;
    }

    @Override
    public void doAction(IHybridContainer container, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback callback,
                         Component component, String url) {
        super.doAction(container, jsonObject, callback, component, url);
        McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + jsonObject);

        // optString yields an empty string for absent keys, so a missing groupName or itemName is
        // passed on as empty rather than null.
        String groupName = jsonObject.optString("groupName");
        String itemName = jsonObject.optString("itemName");
        // 当线上配置中心没有时用默认值处理
        String defaultValue = jsonObject.optString("defaultValue");

        Item item = ConfigureCenter.getInstance().getItemSetting(groupName, itemName);
        // A missing item and an item with an empty value both fall back to the caller's
        // defaultValue, which is itself empty when not given; either way the page gets a success
        // response, never a failure.
        if (item == null || TextUtils.isEmpty(item.value)) {
            callback.callback(NativeResponse.success(defaultValue));
            return;
        }
        callback.callback(NativeResponse.success(item.value));
    }
}
