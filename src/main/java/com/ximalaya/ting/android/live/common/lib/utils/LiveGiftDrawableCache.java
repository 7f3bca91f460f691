package com.ximalaya.ting.android.live.common.lib.utils;

import android.graphics.drawable.Drawable;
import android.util.LruCache;

public class LiveGiftDrawableCache {

    private static final int CACHE_SIZE = 10 * 1024 * 1024;
    /**
     * sizeOf keeps the default of 1 per entry, so the limit counts entries, not bytes: up to
     * 10,485,760 drawables.
     */
    private static LruCache<String, Drawable> sBitmapLruCache = new LruCache<String, Drawable>(CACHE_SIZE) {
        @Override
        protected int sizeOf(String key, Drawable value) {
            return super.sizeOf(key, value);
        }
    };

    public static Drawable getCache(String url) {

        return sBitmapLruCache.get(url);
    }

    public static void putCache(String url, Drawable drawable) {
        sBitmapLruCache.put(url, drawable);
    }

    /**
     * Drops every entry. The cache is static, so this affects all users in the process.
     */
    public static void release() {
        sBitmapLruCache.evictAll();
    }

}
