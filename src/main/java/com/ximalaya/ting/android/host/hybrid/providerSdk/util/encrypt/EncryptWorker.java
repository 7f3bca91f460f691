/*
 * Applies one string function to every value of a map on a ThreadPool thread and reports a new map
 * with the same keys.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.util.encrypt;

import android.text.TextUtils;

import com.ximalaya.ting.android.hybridview.utils.ThreadPool;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class EncryptWorker implements EncryptDataManager.IEncryptWorker {
    private EncryptDataManager.IEncryptString mStringEncrypt;
    public EncryptWorker(EncryptDataManager.IEncryptString stringEncrypt) {
        mStringEncrypt = stringEncrypt;
    }
    @Override
    public void encryptData(final Map<String, String> encryptData, final IDataCallBack<Map<String, String>> callBack) {
        // This check runs on the caller's thread, so a missing function is reported synchronously.
        // Every other outcome arrives from the pool thread.
        if (mStringEncrypt == null) {
            callBack.onError(-1, "not find encrypt method");
            return;
        }
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (encryptData == null || encryptData.size() == 0) {
                    callBack.onError(-1, "no encrypt data");
                    return;
                }
                Set<Map.Entry<String, String>> set = encryptData.entrySet();
                Map<String, String> newData = new HashMap<>(encryptData.size());
                for (Map.Entry<String, String> stringStringEntry : set) {
                    String key = stringStringEntry.getKey();
                    String value = stringStringEntry.getValue();
                    // Empty inputs, and empty outputs from the function, both become "", so every
                    // key is kept. For example, {"a":"","b":"x"} yields "a" as "" and "b" as the
                    // transformed "x".
                    String result = "";
                    if (!TextUtils.isEmpty(value)) {
                        result = mStringEncrypt.encryptString(value);
                        if (TextUtils.isEmpty(result)) {
                            result = "";
                        }
                    }
                    newData.put(key, result);
                }
                callBack.onSuccess(newData);
            }
        });
    }
}
