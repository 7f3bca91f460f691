/*
 * Holds the cookie name sets for one host and picks one for a request URI. parse builds the sets
 * from JSON. The "*" entry becomes the host-wide common set. Each other key names a first path
 * segment, whose value is either an array stored as that segment's base set under "*", or an
 * object mapping path fragments to sets. getCookie narrows from the segment to a matching fragment
 * set, then falls back to the segment base, then to the common set. Any of these may be null when
 * the JSON lacks it.
 */
package com.ximalaya.cookiecontroller;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

class HostCookieConfig {
    static final String BASE_COOKIE_KEY = "*";
    String host;
    Set<String> commonCookieSet;
    /**
     * Keyed by first path segment. Each inner map is keyed by a path fragment, or by "*" for that
     * segment's base set.
     */
    Map<String, Map<String, Set<String>>> serverCookieSet;

    public HostCookieConfig(String host, Set<String> commonCookieSet, Map<String, Map<String, Set<String>>> serverCookieSet) {
        this.host = host;
        this.commonCookieSet = commonCookieSet;
        this.serverCookieSet = serverCookieSet;
    }

    /**
     * With a server map of {"api": {"*": [a], "v1": [b]}}, the path "/api/v1/x" gives [b],
     * "/api/v2/x" gives [a], and "/other" gives the common set.
     */
    Set<String> getCookie(Uri uri) {
        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            return commonCookieSet;
        }
        String server = parseServer(path);
        //没有根据服务级别的来，只有基础的cookie保持
        if (serverCookieSet == null) {
            return commonCookieSet;
        }
        Map<String, Set<String>> serverMap = serverCookieSet.get(server);
        if (serverMap == null || serverMap.size() == 0) {
            return commonCookieSet;
        }
        Set<String> base = serverMap.get(HostCookieConfig.BASE_COOKIE_KEY);
        // A lone "*" entry skips the fragment scan.
        if (serverMap.size() == 1 && base != null) {
            //说明只有 base cookie了
            return base;
        }
        Iterator<Map.Entry<String, Set<String>>> entryIterator = serverMap.entrySet().iterator();
        while (entryIterator.hasNext()) {
            Map.Entry<String, Set<String>> entry = entryIterator.next();
            // This is a substring match on the whole path. HashMap iteration order decides between
            // several matching keys, and the "*" key matches only if the path contains "*".
            if (path.contains(entry.getKey())) {
                return entry.getValue();
            }
        }
        if (base != null){
            return base;
        }
        return commonCookieSet;
    }

    /**
     * Returns the first segment of the path, ignoring a leading slash, e.g. "a/b" or "/a/b" gives "a".
     */
    private String parseServer(String path) {
        // For "/" the remaining string is empty and split yields [""], so the server becomes "".
        String[] split = (path.startsWith("/") ? path.substring(1) : path).split("/");
        if (split.length > 0) {
            return split[0];
        }
        return path;
    }

    /**
     * Duplicate entries collapse in the set. A null or empty array yields null, not an empty set.
     */
    private static Set<String> parseConfigItem(JSONArray array){
        if (array == null || array.length() == 0) {
            return null;
        }
        Set<String> result = new HashSet<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            result.add(array.optString(i));
        }
        return result;
    }
    /**
     * Only the values are collected; the keys are ignored.
     */
    private static Set<String> parseConfigItem(JSONObject object){
        if (object == null || object.length() == 0) {
            return null;
        }
        Set<String> result = new HashSet<>(object.length());
        final Iterator<String> keys = object.keys();
        while (keys.hasNext()){
            String key = keys.next();
            final String s = object.optString(key);
            result.add(s);
        }
        return result;
    }

    /**
     * Any other type, such as a bare string or number, yields null.
     */
    private static Set<String> parseConfigItem(Object o){
        if (o instanceof JSONObject){
            return parseConfigItem(((JSONObject) o));
        } else if (o instanceof JSONArray){
            return parseConfigItem(((JSONArray) o));
        }
        return null;
    }

    /**
     * 默认host 默认不作cookie差分处理
     */
    public static HostCookieConfig parse(String host, JSONObject object){
        if (object == null){
            return null;
        }
        Set<String> normalCookieArray = null;
        if (object.has(BASE_COOKIE_KEY)){
            //说明有保留下来的，这个时候就需要保留cookie 服务
            Object cookie = object.remove(BASE_COOKIE_KEY);
            normalCookieArray = parseConfigItem(cookie);
        }
        final Iterator<String> keys = object.keys();
        Map<String, Map<String, Set<String>>> serverMap = null;
        if (object.length() > 0){
            // class  normal_cookie_key | specialCookie
            serverMap = new HashMap<>();
            while (keys.hasNext()){
                String key = keys.next();
                final Object opt = object.opt(key);
                if (opt == null){
                    continue;
                }
                if (opt instanceof JSONObject){
                    //对象的时候，里面会有另外的内容要处理
                    final JSONObject optObj = (JSONObject) opt;
                    final Iterator<String> optKeys = optObj.keys();
                    Map<String, Set<String>> configItem = new HashMap<>();
                    while (optKeys.hasNext()){
                        String optKey = optKeys.next();
                        if (optKey == null){
                            continue;
                        }
                        configItem.put(optKey, parseConfigItem(optObj.opt(optKey)));
                        // The put happens inside the inner loop, so an object with no keys never
                        // gets an entry.
                        serverMap.put(key, configItem);
                    }
                } else if (opt instanceof JSONArray){
                    //其他cookie 给self作为基本
                    Map<String, Set<String>> configItem = new HashMap<>();
                    // An array value becomes that segment's base set under "*". Values of other
                    // types are skipped.
                    configItem.put(BASE_COOKIE_KEY, parseConfigItem(opt));
                    serverMap.put(key, configItem);
                }
            }
        }
        return new HostCookieConfig(host, normalCookieArray, serverMap);
    }

}
