package com.ximalaya.ting.android.loginservice;

import android.content.Context;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs request parameters for the account server: the non-empty parameters other than
 * "signature", sorted by name and joined as k=v&amp;k=v, then "&amp;" and the environment's key;
 * the signature is the lower-case hex SHA-1 of that text.
 */
public class LoginEncryptUtil {
    private static volatile LoginEncryptUtil sInstance;

    public static LoginEncryptUtil getInstance() {
        if (sInstance == null) {
            synchronized (LoginEncryptUtil.class) {
                if (sInstance == null) {
                    sInstance = new LoginEncryptUtil();
                }
            }
        }
        return sInstance;
    }

    private LoginEncryptUtil() {
    }

    /**
     * @param isTest true signs with the test key (any environment but online)
     */
    public String createLoginParamSign(Context context, boolean isTest, Map<String, String> params) {
        return sign(params, isTest ? ConstantsForLogin.SIGN_KEY_TEST : ConstantsForLogin.SIGN_KEY_ONLINE);
    }

    /**
     * Signature with the key of the current environment (ConstantsForLogin.environmentId).
     */
    public String getSignatureNative(Context context, Map<String, String> params) {
        return createLoginParamSign(context, 1 != ConstantsForLogin.environmentId, params);
    }

    static String sign(Map<String, String> params, String key) {
        StringBuilder text = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
                if ("signature".equals(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
                    continue;
                }
                if (text.length() > 0) {
                    text.append('&');
                }
                text.append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        text.append('&').append(key == null ? "" : key);
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] bytes = digest.digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
