/*
 * Supplies the pop-up request library with the app's request body, headers and result signatures,
 * built from the signed-in user id, a device token and the app version. The body and the headers
 * carry the same three values. Neither ever holds null for the device id or the version, because
 * those getters fall back to an empty string. onResponseHeaders stores the latest headers so other
 * code can read them through getLastResponseHeaders.
 */
package com.ximalaya.ting.android.host.manager.firework;

import android.content.Context;

import com.ximalaya.ting.android.firework.Util;
import com.ximalaya.ting.android.firework.base.IRequestPFactory;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.OkHttpClient;

/**
 * The app's side of the pop-up requests: who asks (user, device, version) and how results are
 * signed. A signature is the MD5 of the values sorted by key, as "k1=v1&k2=v2".
 */
public class RequestPFactory implements IRequestPFactory {
    private final Context context;
    /**
     * Volatile so a reader on another thread sees the most recently stored map.
     */
    private volatile Map<String, String> lastResponseHeaders;

    public RequestPFactory(Context context) {
        // The context must not be null. The application context is kept when there is one, so this
        // factory does not hold on to an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public String createRequestParams() {
        JSONObject body = new JSONObject();
        try {
            body.put("uid", getUserId());
            body.put("deviceId", getDeviceId());
            body.put("version", getAppVersion());
            body.put("os", "android");
        } catch (JSONException e) {
            // A failed put gives null rather than a partial body.
            return null;
        }
        return body.toString();
    }

    @Override
    public String createResultSignature(Map<String, String> params) {
        if (params == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts by key, so the order of the incoming map does not matter: {b=2, a=1}
        // becomes a=1&b=2 before hashing. A null value appears as the text null, and a null key
        // makes TreeMap throw.
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return Util.stringToMD5(sb.toString());
    }

    @Override
    public Map<String, String> getHeader() {
        Map<String, String> headers = new HashMap<>();
        headers.put("uid", String.valueOf(getUserId()));
        headers.put("deviceId", getDeviceId());
        headers.put("version", getAppVersion());
        headers.put("platform", "android");
        return headers;
    }

    @Override
    public long getUserId() {
        return UserInfoMannage.getUid();
    }

    @Override
    public String getDeviceId() {
        String id = DeviceUtil.getDeviceToken(context);
        return id == null ? "" : id;
    }

    @Override
    public String getAppVersion() {
        String v = DeviceUtil.getVersion(context);
        return v == null ? "" : v;
    }

    @Override
    public boolean isFreeTraffic() {
        return false;
    }

    @Override
    public OkHttpClient getCustomHttpClient() {
        return null;
    }

    @Override
    public void onResponseHeaders(Map<String, String> headers) {
        lastResponseHeaders = headers;
    }

    /** Headers of the last config response, or null before the first one. */
    public Map<String, String> getLastResponseHeaders() {
        return lastResponseHeaders;
    }
}
