/*
 * Whitelist strategy that keeps only the cookie pairs whose names are in the set configured for
 * the URL and drops the rest. The config is loaded on the first hook through
 * Utils.loadCookieConfig with the given loaders; the Context constructor uses an assets loader. A
 * missing config, or any pair without "=", returns the original string unchanged.
 */
package com.ximalaya.cookiecontroller;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okhttp3.Request;

/**
 * 优化策略
 */
class OptimizeKeepInUseCookieStrategy implements ICookieOptimizeStrategy{

    private volatile CookieConfig cookieConfig;
    private String path;
    private List<ICookieConfigLoader> configLoaders;
    /**
     * Set after the first load attempt even if it failed, so a missing config is not retried on
     * every request.
     */
    private volatile boolean hasInitConfig;

    public OptimizeKeepInUseCookieStrategy(String path, List<ICookieConfigLoader> configLoaders) {
        this.path = path;
        this.configLoaders = configLoaders;
    }
    public OptimizeKeepInUseCookieStrategy(String path, Context context) {
        this.path = path;
        this.configLoaders = new ArrayList<>();
        this.configLoaders.add(new AssetsCookieConfigLoader(context));
    }

    @Override
    public String hook(String url, String cookie, Request request) {
        if (TextUtils.isEmpty(cookie) || TextUtils.isEmpty(url)){
            return null;
        }
        // For example, "a=1; b=2" splits into "a=1" and " b=2".
        String[] split = cookie.split(";");
        if (split.length == 0){
            return cookie;
        }
        Set<String> cookieProperties = getConfigCookie(url);
        if (cookieProperties == null || cookieProperties.isEmpty()){
            //说明是空的
            return cookie;
        }
        final StringBuilder stringBuilder = new StringBuilder();
        for (String str : split) {
            int index = str.indexOf("=");
            if (index == -1) {
                //说明格式就不对，这个时候就不处理
                CookieHelper.getInstance().log("OptimizeRemoveUselessCookieStrategy", "url:" + url+" not contains =");
                return cookie;
            }
            final String trim = str.substring(0, index);
            // The value starts at "=", so it is never empty here, and the emptiness check cannot
            // trigger.
            final String value = str.substring(index );
            if (TextUtils.isEmpty(value)) {
                //也不处理
                CookieHelper.getInstance().log("OptimizeRemoveUselessCookieStrategy", "url:" + url+" key value is empty");
                return cookie;
            }
            String key = trim.trim();
            if (CookieHelper.getInstance().isIgnoreCaps()) {
                // Lower-casing matches the config text, which Utils lower-cases under the same
                // flag.
                key = key.toLowerCase();
            }
            if (cookieProperties.contains(key)) {
                // The name part is appended untrimmed. With the set {a, b}, "a=1; b=2" becomes
                // "a=1; b=2;", and every kept pair ends with ";".
                stringBuilder.append(trim).append(value.trim()).append(";");
            }else {
                if (CookieHelper.getInstance().isLogEnable()) {
                    CookieHelper.getInstance().log("OptimizeRemoveUselessCookieStrategy", "url:" + url+",useless key:"+trim);
                }
            }
        }
        // If no pair is kept the result is empty, and the interceptor then keeps the original
        // header.
        return stringBuilder.toString();
    }


    private Set<String> getConfigCookie(String url){
        if (cookieConfig == null && !hasInitConfig) {
            // The lock is on the class, so it is shared by every instance. The inner null check
            // stops a second load once a config exists.
            synchronized (OptimizeKeepInUseCookieStrategy.class) {
                if (cookieConfig == null) {
                    try {
                        cookieConfig = Utils.loadCookieConfig(path, configLoaders);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    hasInitConfig = true;
                }
            }
        }
        return cookieConfig != null ? cookieConfig.getCookie(url) : null;
    }

}
