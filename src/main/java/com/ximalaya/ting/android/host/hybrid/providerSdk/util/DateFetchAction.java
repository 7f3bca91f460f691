/*
 * Answers a page's request for a stored value by its "key". An absent or empty key fails with code
 * -1. Otherwise the result of fetchData is returned as a success, and any exception during the
 * lookup becomes a failure with code -2.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.util;

import android.text.TextUtils;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import org.json.JSONObject;

/**
 * function: 获取静态存储的数据
 */
public class DateFetchAction extends BaseAction {

    @Override
    public void doAction(IHybridContainer container, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback callback, Component component, String v) {
        super.doAction(container, jsonObject, callback, component, v);
        McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + jsonObject);
        // A null argument object is treated like a missing key. optString yields an empty string
        // for an absent key, so both cases reach the empty check.
        String key = jsonObject == null ? null : jsonObject.optString("key");
        if (TextUtils.isEmpty(key)) {
            callback.callback(NativeResponse.fail(-1, "key cannot be empty"));
            return;
        }
        try {
            String result = fetchData(key);
            callback.callback(NativeResponse.success(result));
        } catch (Exception e) {
            callback.callback(NativeResponse.fail(-2,"fetch data error"));
        }
    }

    @Override
    protected boolean needStatRunloop() {
        return false;
    }

    private String fetchData(String key) {
        return null;
    }
}
