/*
 * Process-wide bitmap cache keyed by URL, shared by all callers through static methods, with a
 * byte budget of 10 MiB; release empties it.
 */
package com.ximalaya.ting.android.live.common.lib.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

public class WealthIconCacheUtil {

    private static final int CACHE_SIZE = 1024 * 1024 * 10;

    private static LruCache<String, Bitmap> sBitmapLruCache;

    static {
        sBitmapLruCache = new LruCache<String,Bitmap>(CACHE_SIZE) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                if (value != null) {
                    return value.getByteCount();
                }
                return super.sizeOf(key, value);
            }
        };
    }

    public static Bitmap getCache(String url) {
        return sBitmapLruCache.get(url);
    }

    public static void putCache(String url, Bitmap bitmap) {
        sBitmapLruCache.put(url, bitmap);
    }

    public static void release() {
        sBitmapLruCache.evictAll();
    }
}
