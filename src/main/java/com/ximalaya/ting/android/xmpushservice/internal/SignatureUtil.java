package com.ximalaya.ting.android.xmpushservice.internal;

import android.content.Context;

import com.ximalaya.ting.android.encryptservice.EncryptUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs push service requests: the request's own values together with the app's common signature
 * parameters, signed the way the app signs its other requests (EncryptUtil.getSignatureV2).
 * A request value wins over a common one of the same name.
 */
public class SignatureUtil {

    public static String genSignature(Context context, Map<String, String> commonParams, Map<String, String> params) {
        if (context == null) {
            return "";
        }
        Map<String, String> all = new HashMap<>();
        if (commonParams != null) {
            all.putAll(commonParams);
        }
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    all.put(e.getKey(), e.getValue());
                }
            }
        }
        String signature = EncryptUtil.getInstance(context).getSignatureV2(context, all);
        return signature == null ? "" : signature;
    }
}
