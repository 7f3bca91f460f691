/*
 * Turns the JSON arguments of a page's config call into flat fields. It accepts appKey or app_key,
 * and a jsApiList given as an array or as plain text.
 */
package com.ximalaya.ting.android.hybridview.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The arguments of a page's JS-SDK config call: its app key and signature, and the APIs it
 * asks for.
 */
public class ConfigArgs {

    public String appKey;
    public String domain;
    /** The asked APIs, comma separated ("provider.action,..."). */
    public String jsApiList;
    public String signature;
    public long timestamp;
    public String nonce;

    /**
     * With null args only domain is set; the string fields stay null and timestamp stays 0.
     */
    public static ConfigArgs fromJson(JSONObject args, String domain) {
        ConfigArgs config = new ConfigArgs();
        config.domain = domain;
        if (args == null) {
            return config;
        }
        // "appKey" is preferred; "app_key" is used only when "appKey" is absent.
        config.appKey = args.optString("appKey", args.optString("app_key", ""));
        config.signature = args.optString("signature", "");
        config.timestamp = args.optLong("timestamp", 0L);
        config.nonce = args.optString("nonce", "");
        Object list = args.opt("jsApiList");
        // An array is joined with commas, so ["a.b","c.d"] becomes "a.b,c.d".
        if (list instanceof JSONArray) {
            JSONArray array = (JSONArray) list;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < array.length(); i++) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(array.optString(i));
            }
            config.jsApiList = sb.toString();
        } else {
            // A non-array value is kept as its string form, and a missing key gives "".
            config.jsApiList = list == null ? "" : String.valueOf(list);
        }
        return config;
    }
}
