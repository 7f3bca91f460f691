/*
 * Passes a hashing or encryption request from web content to a native worker. The call's type
 * picks a worker from EncryptDataManager. Each field of the data object is copied into a string
 * map, and the worker's result map is turned back into a JSON object for the page. Failed
 * validation answers at once with code -1, while worker errors keep the worker's own code and
 * message.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.util.encrypt;

import android.text.TextUtils;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EncryptAction extends BaseAction {
    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback asyncCallback, Component component, String methodName) {
        super.doAction(hybridContainer, jsonObject, asyncCallback, component, methodName);
        McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + jsonObject);
        String type = jsonObject.optString("type");
        JSONObject data = jsonObject.optJSONObject("data");
        if (TextUtils.isEmpty(type)) {
            asyncCallback.callback(NativeResponse.fail(-1L, "params error"));
            return;
        }
        if (data == null) {
            asyncCallback.callback(NativeResponse.fail(-1L, "params error"));
            return;
        }

        // An empty data object is rejected before any worker is chosen, so
        // {"type":"md5","data":{}} fails with "no encrypt data".
        Iterator<String> keysIterator = data.keys();
        if (keysIterator == null || !keysIterator.hasNext()) {
            asyncCallback.callback(NativeResponse.fail(-1L, "no encrypt data"));
            return;
        }
        Map<String, String> encryptData = new HashMap<>();
        while (keysIterator.hasNext()) {
            String key = keysIterator.next();
            // optString turns non-string values into their text form, so {"n":12} is processed as
            // the string "12".
            String value = data.optString(key);
            encryptData.put(key, value);
        }
        // Type matching ignores case. Any name other than md5, sha1 or rsa yields null, and the
        // request fails here.
        EncryptDataManager.IEncryptWorker encryptWorker = EncryptDataManager.getEncryptWorkerByType(type);
        if (encryptWorker == null) {
            asyncCallback.callback(NativeResponse.fail(-1L, "only support type: md5, sha1,rsa"));
            return;
        }
        encryptWorker.encryptData(encryptData, new IDataCallBack<Map<String, String>>() {
            // The worker calls this on its pool thread, so the page's response is sent from there.
            // Keys are kept, and each value is replaced by its encrypted form.
            @Override
            public void onSuccess(Map<String, String> stringStringMap) {
                if (stringStringMap == null) {
                    asyncCallback.callback(NativeResponse.fail());
                    return;
                }
                JSONObject jObj = new JSONObject();
                for (Map.Entry<String, String> stringStringEntry : stringStringMap.entrySet()) {
                    try {
                        jObj.put(stringStringEntry.getKey(), stringStringEntry.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                asyncCallback.callback(NativeResponse.success(jObj));
            }

            @Override
            public void onError(int i, String s) {
                asyncCallback.callback(NativeResponse.fail(i, s));
            }
        });
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
