/*
 * Keeps, for image URLs containing "webp" or "gif", the URL that HTTP DNS resolution turned them
 * into, so that getAfterDnsUrl can return it by the original URL. The map keeps insertion order.
 * It drops its oldest entry once it holds more than 100. Failures while storing are printed and
 * swallowed.
 */
package com.ximalaya.ting.android.framework.manager.image;

import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.httputil.HttpDNSInterceptor;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 记录Dns过的图片链接
 */
public class ImageDnsCacheHandler implements HttpDNSInterceptor.IDnsCacheListener {
    private LinkedHashMap<String, String> mCacheDnsUrls = new LinkedHashMap<String, String>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            // This runs after each put, so the 101st new URL evicts the first one inserted and the
            // size stays at 100.
            if (size() > 100) {
                return true;
            }
            return super.removeEldestEntry(eldest);
        }
    };

    @Override
    public void onDnsCache(String originalUrl, String cacheUrl) {
        // 只缓存webp与gif
        try {
            if (!TextUtils.isEmpty(originalUrl) && (originalUrl.contains("webp") || originalUrl.contains("gif"))) {
                mCacheDnsUrls.put(originalUrl, cacheUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getAfterDnsUrl(String originalUrl) {
        return mCacheDnsUrls.get(originalUrl);
    }
}
