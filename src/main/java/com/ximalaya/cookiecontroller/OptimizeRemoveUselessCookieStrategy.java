/*
 * Blacklist strategy that drops the cookie pairs whose names are in the set configured for the URL
 * and keeps the rest. The config is loaded once, on the first hook, through
 * Utils.loadCookieConfig; the Context constructor uses a single assets loader. A missing config,
 * or any pair without "=", returns the original string unchanged.
 */
package com.ximalaya.cookiecontroller;

import android.content.Context;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import okhttp3.Request;

/**
 * 优化策略
 */
public class OptimizeRemoveUselessCookieStrategy implements ICookieOptimizeStrategy{

    private volatile CookieConfig cookieConfig;
    private String path;
    private List<ICookieConfigLoader> configLoaders;
    private volatile boolean hasInitConfig;

    /**
     * 此构造函数使用本地化的这种模式
     */
    public OptimizeRemoveUselessCookieStrategy(String path, Context context) {
        this(path, Collections.singletonList((ICookieConfigLoader) new AssetsCookieConfigLoader(context)));
    }

    public OptimizeRemoveUselessCookieStrategy(String path, List<ICookieConfigLoader> configLoaders) {
        this.path = path;
        this.configLoaders = configLoaders;
    }

    @Override
    public String hook(String url, String cookie, Request request) {
        if (TextUtils.isEmpty(cookie) || TextUtils.isEmpty(url)){
            return null;
        }
        // The config is looked up before the string is split, so a URL without a set skips parsing
        // entirely.
        Set<String> cookieProperties = getCookieConfig(url);
        if (cookieProperties == null || cookieProperties.isEmpty()) {
            //说明没有配置
            return cookie;
        }
        String[] split = cookie.split(";");
        if (split.length == 0){
            return cookie;
        }
        final StringBuilder stringBuilder = new StringBuilder();
        for (String str : split) {
            int index = str.indexOf("=");
            if (index == -1) {
                //说明格式就不对，这个时候就不处理
                return cookie;
            }
            // The name is trimmed here, so with the set {a}, "a=1; b=2" becomes "b=2;" without the
            // leading space.
            final String trim = str.substring(0, index).trim();
            final String value = str.substring(index);
            if (TextUtils.isEmpty(value)) {
                //也不处理
                return cookie;
            }
            String key = trim.trim();
            if (CookieHelper.getInstance().isIgnoreCaps()) {
                key = key.toLowerCase();
            }
            // Listed names are dropped. The log line runs only when logging is on.
            if (cookieProperties.contains(key)) {
                if (CookieHelper.getInstance().isLogEnable()) {
                    CookieHelper.getInstance().log("OptimizeRemoveUselessCookieStrategy", "url:" + url + ",useless key:" + trim);
                }
            }else {
                stringBuilder.append(trim).append(value.trim()).append(";");
            }
        }
        // If every pair is dropped the result is empty, and the interceptor then keeps the
        // original header.
        return stringBuilder.toString();
    }


    private Set<String> getCookieConfig(String url){
        if (cookieConfig == null && !hasInitConfig) {
            // The class-level lock is shared by every instance. hasInitConfig is set even after a
            // failed load, which prevents retries.
            synchronized (OptimizeRemoveUselessCookieStrategy.class) {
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
        return cookieConfig != null?cookieConfig.getCookie(url):null;
    }

}
