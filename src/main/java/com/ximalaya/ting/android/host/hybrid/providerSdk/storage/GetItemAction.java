/*
 * Reads one value from the domain-keyed hybrid cache and returns it to the page as key and value
 * strings. The key is checked on the calling thread; the database read and the reply happen on a
 * pool thread.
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

/**
 * 基于域名的h5存储
 */
public class GetItemAction extends BaseStorageAction {

    @Override
    public void doAction(IHybridContainer container, JSONObject args, final BaseJsSdkAction.AsyncCallback callback, final Component component, final String url) {
        super.doAction(container, args, callback, component, url);

        McLogger.debugLog("mcJssdk调用=", this.getClass().getName() + ":" + args);

        final String key = args.optString("key");

        // optString gives an empty string for a missing key, so an absent key and an empty key
        // both fail here without touching the database.
        if (TextUtils.isEmpty(key)) {
            callback.callback(NativeResponse.fail(-1, "args is illegal:key is empty"));
            return;
        }

        final String domain = getCompId(component, url);

        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {

                // Null when the key is not stored or the read failed.
                byte[] bytes = HybridCacheManager.getInstance().getItem(domain, key);

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("key", key);

                    if (bytes != null) {
                        // Stored bytes are decoded as UTF-8 text.
                        jsonObject.put("value", new String(bytes, "UTF-8"));
                    } else {
                        // A missing key therefore looks the same to the page as a stored empty
                        // string.
                        jsonObject.put("value", "");
                    }

                    callback.callback(NativeResponse.success(jsonObject));
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.callback(NativeResponse.fail(-1, "get item JSONException"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.callback(NativeResponse.fail(-1, "get item encoding error"));
                }
            }
        });
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }

}
