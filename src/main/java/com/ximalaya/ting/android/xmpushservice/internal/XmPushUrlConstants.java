package com.ximalaya.ting.android.xmpushservice.internal;

import android.net.Uri;

import com.ximalaya.ting.android.xmpushservice.XmPushConstants;

import java.util.Map;

/**
 * Addresses of the push service (bind, manufacturer token, receive and click reports) for the
 * environment types of XmPushConstants: online, test (4) and uat (6).
 */
public class XmPushUrlConstants {
    private static final String HOST_ONLINE = "http://pns.audioapp.example/";
    private static final String HOST_TEST = "http://pns.test.audioapp.example/";
    private static final String HOST_UAT = "http://pns.uat.audioapp.example/";
    private static final String MOBILE_ONLINE = "http://mobile.audioapp.example/";
    private static final String MOBILE_TEST = "http://mobile.test.audioapp.example/";
    private static final String MOBILE_UAT = "http://mobile.uat.audioapp.example/";

    private static String pushHost(int envType) {
        if (envType == XmPushConstants.ENV_TYPE_TEST) return HOST_TEST;
        if (envType == XmPushConstants.ENV_TYPE_UAT) return HOST_UAT;
        return HOST_ONLINE;
    }

    private static String mobileHost(int envType) {
        if (envType == XmPushConstants.ENV_TYPE_TEST) return MOBILE_TEST;
        if (envType == XmPushConstants.ENV_TYPE_UAT) return MOBILE_UAT;
        return MOBILE_ONLINE;
    }

    /** Binds a GeTui client id. */
    public static String getBindUrl(int envType) {
        return mobileHost(envType) + "mobile/pns/gt/bind";
    }

    /** Binds a JPush registration id. */
    public static String getJPushBindUrl(int envType) {
        return mobileHost(envType) + "mobile/pns/jpush/bind";
    }

    /** Binds a phone maker's push token. */
    public static String getBindManufactureTokenUrl(int envType) {
        return mobileHost(envType) + "mobile/pns/manufacturer/bind";
    }

    public static String pushReceive(int envType) {
        return pushHost(envType) + "pns-portal/push/receive";
    }

    public static String pushClick(int envType) {
        return pushHost(envType) + "pns-portal/push/click";
    }

    /** url with the given values added as query parameters (encoded); null values are left out. */
    public static String getUrlWithParams(String url, Map<String, String> params) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        return builder.build().toString();
    }
}
