/*
 * Builds the endpoint URLs for configuration sync and diff, A/B-test pick-off, diff and sync, and
 * the feature-profile service. Each one is a fixed path appended to a base URL, and the base URL
 * is picked from the environment value held by the ConfigureCenter singleton. The two builders
 * that take a map turn it into a query string. The A/B sync and feature-profile builders put the
 * current time in milliseconds into the path, so repeated calls give different URLs.
 */
package com.ximalaya.ting.android.configurecenter;

import java.util.Map;

class UrlConstants {
    private static final String BASE_URL_TEST = "https://mobile.test.vendor.example/";
    private static final String BASE_URL = "https://mobile.vendor.example/";
    private static final String BASE_URL_UAT = "https://mobile.uat.vendor.example/";

    static String createBatchSyncUrl() {
        String baseUrl = getBaseUrl();
        baseUrl += "football-portal/sync2/batch";
        return baseUrl;
    }

    static String createBatchDiffUrl(Map<String, String> param) {
        String baseUrl = getBaseUrl();
        baseUrl += "football-portal/diff3/batch";

        // Pairs are joined in the map's iteration order, each followed by "&"; for {a=1, b=2} the
        // URL becomes ".../batch?a=1&b=2&" and the trailing "&" is cut below. A null or empty map
        // adds no "?", so the bare path is returned unchanged.
        if (param != null && param.size() > 0) {
            baseUrl += "?";
            for (Map.Entry<String, String> kv : param.entrySet()) {
                baseUrl += kv.getKey() + "=" + kv.getValue() + "&";
            }
        }
        if (baseUrl.endsWith("&")) {
            baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
        }

        return baseUrl;
    }

    static String getAbPickOffUrl() {
        String baseUrl = getBaseUrl();
        baseUrl += "abtest-portal/pickOff";
        return baseUrl;
    }

    static String getAbDiffUrl() {
        String baseUrl = getBaseUrl();
        baseUrl += "abtest-portal/diff";
        return baseUrl;
    }

    static String getAbSyncUrl(Map<String, String> param) {
        long t = System.currentTimeMillis();
        String baseUrl = getBaseUrl();
        baseUrl += "abtest-portal/sync/" + t;

        if (param != null && param.size() > 0) {
            baseUrl += "?";
            for (Map.Entry<String, String> kv : param.entrySet()) {
                baseUrl += kv.getKey() + "=" + kv.getValue() + "&";
            }
        }

        if (baseUrl.endsWith("&")) {
            baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
        }

        return baseUrl;
    }

    static String getFpUrl() {
        long t = System.currentTimeMillis();
        String baseUrl = getBaseUrl();
        baseUrl += "facemask-portal/profile/features/" + t;
        return baseUrl;
    }

    private static String getBaseUrl() {
        // 4: test environment
        if (ConfigureCenter.getInstance().getEnvironment() == 4) {
            return BASE_URL_TEST;
        }

        // 6: uat environment
        if (ConfigureCenter.getInstance().getEnvironment() == 6) {
            return BASE_URL_UAT;
        }

        // Any environment value other than the two checked above selects the production base.
        return BASE_URL;
    }
}
