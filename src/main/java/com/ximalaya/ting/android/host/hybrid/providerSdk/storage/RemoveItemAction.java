/*
 * Handles a page request to delete one stored item and return its old value. The "key" argument is
 * checked on the calling thread. The removal then runs on a ThreadPool thread against
 * HybridCacheManager, inside the namespace returned by getCompId, which is the same namespace
 * SetItemAction writes to. The removed bytes are decoded as UTF-8 and sent back through
 * makeReturnJson, and each path in doAction ends with one callback call.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.storage;

import android.text.TextUtils;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.hybridview.utils.ThreadPool;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoveItemAction extends BaseStorageAction {

    @Override
    public void doAction(IHybridContainer container, JSONObject args, BaseJsSdkAction.AsyncCallback callback, Component component, String callbackId) {
        super.doAction(container, args, callback, component, callbackId);
        McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + args);
        String key = args.optString("key");

        // optString returns an empty string for a missing key, so an absent key and an empty key
        // both fail here before any cache work starts.
        if (TextUtils.isEmpty(key)) {
            callback.callback(NativeResponse.fail(-1, "args is illegal:key is empty"));
            return;
        }

        // The domain is computed on the calling thread and captured as a final local, so the
        // background runnable never reads the component itself.
        final String domain = getCompId(component, callbackId);

        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // A null result is reported as a failure, so the page gets no way to tell a key
                // that never existed from any other null return.
                byte[] bytes = HybridCacheManager.getInstance().removeItem(domain, key);
                if (bytes != null) {
                    try {
                        // Naming the charset as a string forces the checked
                        // UnsupportedEncodingException to be caught, even though Java requires
                        // every platform to support UTF-8.
                        String value = new String (bytes, "UTF-8");
                        JSONObject result = makeReturnJson(key, value);
                        callback.callback(NativeResponse.success(result));
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        callback.callback(NativeResponse.fail(-1, "remove item JSONException"));
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                        callback.callback(NativeResponse.fail(-1, "remove item encoding error"));
                    }
                } else {
                    callback.callback(NativeResponse.fail(-1, "remove item value is null"));
                }
            }
        });

    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
