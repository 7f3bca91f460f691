/*
 * Maps host names to per-host cookie rules parsed from a JSON object whose keys are hosts.
 * getCookie looks up the URL's host and delegates to that host's rules.
 */
package com.ximalaya.cookiecontroller;

import android.net.Uri;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 描述: Cookie 裁剪的配置
 * 包名: com.ximalaya.cookiecontroller
 */
class CookieConfig {
    Map<String, HostCookieConfig> cookieMap;

    public CookieConfig(Map<String, HostCookieConfig> cookieMap){
        this.cookieMap = cookieMap;
    }


    /**
     * Returns null when the host has no entry. The lookup is exact, so "a.example.com" does not
     * match an "example.com" key.
     */
    public Set<String> getCookie(String url){
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        HostCookieConfig cookieConfig = cookieMap.get(host);
        if(cookieConfig==null){
            return null;
        }
        return cookieConfig.getCookie(uri);
    }

    public static CookieConfig create(String configJson) throws Exception {
        Map<String, HostCookieConfig> cookieMap = new HashMap<>();
        JSONObject root = new JSONObject(configJson);
        Iterator<String> iterator = root.keys();
        while(iterator.hasNext()){
            String key = iterator.next();
            // Values that are not objects are skipped, and so are hosts whose parse returns null,
            // so malformed entries leave no key.
            JSONObject hostObj = root.optJSONObject(key);
            if(hostObj==null){
                continue;
            }
            HostCookieConfig hostCookieConfig = HostCookieConfig.parse(key,hostObj);
            if (hostCookieConfig != null) {
                cookieMap.put(key, hostCookieConfig);
            }
        }
        return new CookieConfig(cookieMap);
    }

}
