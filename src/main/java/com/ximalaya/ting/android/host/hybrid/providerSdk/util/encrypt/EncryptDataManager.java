/*
 * Maps a type name to an encryption worker. Each supported type wraps a single-string function in
 * a new EncryptWorker, which applies it to every value of a map. The functions are MD5 hex, SHA-1
 * hex, or EncryptUtil.encryptByPublicKeyNative. Unknown types give null.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.util.encrypt;

import android.text.TextUtils;

import com.ximalaya.ting.android.encryptservice.EncryptUtil;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.DigestUtils;

import java.util.Map;

public class EncryptDataManager {
    public interface IEncryptWorker {
        void encryptData(Map<String, String> encryptData, IDataCallBack<Map<String, String>> callBack);
    }

    /**
     * A fresh worker is built on every call. The name is compared ignoring case, so "MD5" and
     * "md5" pick the same branch. A null name matches no branch and returns null.
     */
    public static IEncryptWorker getEncryptWorkerByType(String type) {
        if ("md5".equalsIgnoreCase(type)) {
            return new EncryptWorker(new IEncryptString() {
                @Override
                public String encryptString(String str) {
                    if (!TextUtils.isEmpty(str)) {
                        return DigestUtils.md5Hex(str);
                    }
                    return "";
                }
            });
        } else if ("sha1".equalsIgnoreCase(type)) {
            return new EncryptWorker(new IEncryptString() {
                @Override
                public String encryptString(String str) {
                    if (!TextUtils.isEmpty(str)) {
                        return DigestUtils.sha1Hex(str);
                    }
                    return "";
                }
            });
        } else if ("rsa".equalsIgnoreCase(type)) {
            return new EncryptWorker(new IEncryptString() {
                @Override
                public String encryptString(String str) {
                    if (!TextUtils.isEmpty(str)) {
                        return EncryptUtil.getInstance(MainApplication.getMyApplicationContext()).encryptByPublicKeyNative(str);
                    }
                    return "";
                }
            });
        }
        return null;
    }

    /**
     * Single-value transform applied by EncryptWorker. Each implementation here returns "" for
     * empty input instead of transforming it.
     */
    public interface IEncryptString {
        String encryptString(String str);
    }
}
