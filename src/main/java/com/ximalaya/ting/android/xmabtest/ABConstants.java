/*
 * Constants and helpers for the A/B test client: per-environment hosts and key prefixes, storage
 * key names, and building the sync request URL.
 */
package com.ximalaya.ting.android.xmabtest;

import java.util.Map;

public class ABConstants {

    public static final String URL_SYNC = "xabtest-portal/client/sync/";

    public static final String UAT_HOST = "http://mobile.uat.ximalaya.com/";
    public static final String UAT_PREFIX = "uat_";

    public static final String TEST_HOST = "http://mobile.test.ximalaya.com/";
    public static final String TEST_PREFIX = "test_";

    public static final String ONLINE_HOST = "https://mobile.ximalaya.com/";
    public static final String ONLINE_PREFIX = "online_";

    public static final String KEY_SP_NAME = "key_sp_name_";
    public static final String KEY_SP_XABTESTID = "key_xabtestid_";
    public static final String KEY_CACHE_NET = "key_cache_net_";
    public static final String KEY_CONTENT = "key_ab_content_";

    public static final int STATUS_ON = 2;
    public static final int STATUS_OFF = 6;

    /**
     * Prepends an environment prefix to keep each environment's data apart. Example:
     * ("new_abtest.config", "online_") gives "online_new_abtest.config".
     */
    public static String getPrefixKey(String idTag, String prefix) {
        return prefix + idTag;
    }

    /**
     * Builds host + sync path + current millis, then appends the params as key=value pairs joined
     * by '&'. Example: {a=1, b=2} yields ...sync/<millis>?a=1&b=2, in map iteration order. Keys
     * and values are inserted as given, and null or empty params add no query part.
     */
    static String getAbSyncUrl(String host,  Map<String, String> params) {
        String abSyncUrl = host + URL_SYNC + System.currentTimeMillis();
        if (params != null && params.size() > 0) {
            abSyncUrl += "?";
            for (Map.Entry<String, String> entry : params.entrySet()) {
                abSyncUrl += entry.getKey() + "=" + entry.getValue() + "&";
            }
            // Removes the '&' left after the last pair.
            if (abSyncUrl.endsWith("&")) {
                abSyncUrl = abSyncUrl.substring(0, abSyncUrl.length() - 1);
            }
        }
        return abSyncUrl;
    }

}
