package com.ximalaya.ting.android.opensdk.httputil.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequestForMain;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP helpers of the SDK: the app's user agent and query strings of parameter maps.
 */
public class Util {
    private static String sUserAgent;

    /**
     * The user agent of the app's requests: the one the request provider gives, else one built
     * like "ting_1.2.3(Model,Android33)". Empty when neither can be made.
     */
    public static String getUserAgent(Context context) {
        String ua = CommonRequestForMain.getUserAgent();
        if (!TextUtils.isEmpty(ua)) {
            return ua;
        }
        if (!TextUtils.isEmpty(sUserAgent) || context == null) {
            return sUserAgent == null ? "" : sUserAgent;
        }
        StringBuilder sb = new StringBuilder("ting_");
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            sb.append(info.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sb.append("(");
        try {
            sb.append(URLEncoder.encode(String.valueOf(Build.MODEL), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sb.append(",Android").append(Build.VERSION.SDK_INT).append(")");
        sUserAgent = sb.toString();
        return sUserAgent;
    }

    /** "k1=v1&k2=v2" of a map, values url-encoded; null keys/values left out. */
    public static String ConvertMap2HttpParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                sb.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                sb.append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return sb.toString();
    }
}
