/*
 * Holds gift drawables keyed by URL in one static LRU cache shared by the whole process. getCache,
 * putCache and release are thin wrappers over that cache.
 */
package com.ximalaya.ting.android.live.common.lib.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

public class LiveGiftDrawableCache {

    private static final int CACHE_SIZE = 10 * 1024 * 1024;
    /**
     * sizeOf measures each entry in bytes: the bitmap's byte count, or otherwise the intrinsic
     * size at 4 bytes per pixel, so the limit is about 10 MB.
     */
    private static LruCache<String, Drawable> sBitmapLruCache = new LruCache<String, Drawable>(CACHE_SIZE) {
        @Override
        protected int sizeOf(String key, Drawable value) {
            if (value instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) value).getBitmap();
                if (bitmap != null) {
                    return Math.max(1, bitmap.getByteCount());
                }
            }
            // The product is computed as a long so large sizes cannot overflow; 50000 x 50000 x 4
            // is 10,000,000,000, which is capped at Integer.MAX_VALUE. A negative intrinsic size
            // such as -1 counts as 0, and every entry weighs at least 1.
            long bytes = (long) Math.max(0, value.getIntrinsicWidth())
                    * Math.max(0, value.getIntrinsicHeight()) * 4L;
            return (int) Math.max(1L, Math.min(bytes, Integer.MAX_VALUE));
        }
    };

    public static Drawable getCache(String url) {

        return sBitmapLruCache.get(url);
    }

    public static void putCache(String url, Drawable drawable) {
        // android.util.LruCache rejects a null key or a null drawable with a NullPointerException.
        sBitmapLruCache.put(url, drawable);
    }

    public static void release() {
        sBitmapLruCache.evictAll();
    }

}
