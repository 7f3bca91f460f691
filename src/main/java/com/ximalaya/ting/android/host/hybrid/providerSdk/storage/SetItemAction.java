/*
 * Saves a string under a key in the calling component's namespace of HybridCacheManager. Key and
 * value are validated on the calling thread, and the value is converted to UTF-8 bytes there too.
 * The write then runs on a ThreadPool thread. The integer returned by saveItem is mapped to a
 * reply: 0 is success and echoes the key and value, -2 and -3 get size-limit messages, and any
 * other code gets a generic failure. RemoveItemAction reads the same namespace because both
 * actions take it from getCompId.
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

public class SetItemAction extends BaseStorageAction {

    @Override
    public void doAction(IHybridContainer container, JSONObject args, BaseJsSdkAction.AsyncCallback callback, Component component, String callbackId) {
        super.doAction(container, args, callback, component, callbackId);
        McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + args);

        final String key = args.optString("key");
        final String value = args.optString("value");

        // The key is checked first, so a request missing both key and value reports the key error;
        // an empty value is rejected, so an empty string can never be stored.
        if (TextUtils.isEmpty(key)) {
            callback.callback(NativeResponse.fail(-1, "args is illegal:key is empty"));
            return;
        } else if (TextUtils.isEmpty(value)) {
            callback.callback(NativeResponse.fail(-1, "args is illegal:value is empty"));
            return;
        }
        final String domain = getCompId(component, callbackId);

        // Encoding happens before the task is scheduled, so an encoding failure is reported
        // synchronously and the runnable can capture a final byte array.
        byte[] valueBytes = null;
        try {
            valueBytes = value.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        final byte[] finalValueByte = valueBytes;
        // Only reachable when getBytes threw, because a successful getBytes returns an array.
        if (finalValueByte == null) {
            callback.callback(NativeResponse.fail(-1, "value encoding fail"));
            return;
        }

        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The return code is the only signal from the cache; the -2 and -3 cases below are
                // told apart purely by value, so a new code from saveItem falls into the generic
                // "storage save fail" branch.
                int ret = HybridCacheManager.getInstance().saveItem(domain, key, finalValueByte);
                if (ret == 0) {
                    try {
                        // The reply echoes the original string value, not a decoding of the bytes
                        // that were stored.
                        JSONObject result = makeReturnJson(key, value);
                        callback.callback(NativeResponse.success(result));
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        callback.callback(NativeResponse.fail(-1, "value JSONException"));
                    }
                } else if (ret == -2) {
                    callback.callback(NativeResponse.fail(-1, "value max size is 1M"));
                } else if (ret == -3) {
                    callback.callback(NativeResponse.fail(-1, "domain max size is 50M"));
                } else {
                    callback.callback(NativeResponse.fail(-1, "storage save fail"));
                }
            }
        });
    }
}
