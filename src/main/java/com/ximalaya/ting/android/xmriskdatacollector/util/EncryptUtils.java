/*
 * Both directions choose their codec when called, from the collector's current config. The
 * callback must be in the same state at encode and at decode time. Otherwise decoding would hand
 * Base64 text to the callback, or try to Base64-decode the callback's output.
 */
package com.ximalaya.ting.android.xmriskdatacollector.util;

import android.text.TextUtils;
import android.util.Base64;

import com.ximalaya.ting.android.xmriskdatacollector.RiskDataCollector;
import com.ximalaya.ting.android.xmriskdatacollector.RiskDataConfig;

import java.nio.charset.StandardCharsets;

/**
 * 本地缓存（上传失败存库）数据的加解密：优先交给宿主回调 RiskDataCallback.encodeData/decodeData，
 * 未设置回调时退回为 UTF-8 的 Base64（仅做编码，不是加密）。
 */
public class EncryptUtils {

    /**
     * A null config and an unset callback both yield null, which selects the Base64 fallback.
     */
    private static RiskDataConfig.RiskDataCallback getCallback() {
        RiskDataConfig config = RiskDataCollector.getInstance().getRiskDataConfig();
        return config != null ? config.riskDataCallback : null;
    }

    public static String encodeData(String data) {
        // Null and empty input come back unchanged and never reach the callback.
        if (TextUtils.isEmpty(data)) {
            return data;
        }
        RiskDataConfig.RiskDataCallback callback = getCallback();
        if (callback != null) {
            return callback.encodeData(data);
        }
        return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decodeData(String data) {
        if (TextUtils.isEmpty(data)) {
            return data;
        }
        RiskDataConfig.RiskDataCallback callback = getCallback();
        if (callback != null) {
            return callback.decodeData(data);
        }
        // Malformed Base64 throws IllegalArgumentException, which is logged and turned into null.
        // Callers can get null back for non-empty input.
        try {
            return new String(Base64.decode(data, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
