/*
 * Keeps decoded background bitmaps keyed by URL in one process-wide LRU map. The map stores weak
 * references, so the garbage collector can still reclaim a bitmap while its entry remains.
 * putBackgroundBitmap wraps a bitmap and stores it. getBackgroundBitmap returns null when the URL
 * was never stored or was evicted, or when its bitmap has been collected.
 */
package com.ximalaya.ting.android.live.common.lib.utils;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.ref.WeakReference;

public class LiveBackgroundBitmapCache {

    /**
     * 最大缓存 20000000 字节的 bitmap
     */
    private int BACKGROUND_CACHE_SIZE = 10 * 2000 * 1000;
    public static final String TAG = "LiveBackgroundBitmapCache";

    private LiveBackgroundBitmapCache() {
    }

    public static LiveBackgroundBitmapCache getInstance() {
        return LiveBackgroundBitmapCache.SingleTonHoler.INSTANCE;
    }

    /**
     * sizeOf runs when an entry is added, so each bitmap's byte count is charged against the byte
     * budget at that moment. An already-cleared reference counts as 1 through the default. The
     * logged size uses integer division, so 3,145,728 bytes shows as 3.
     */
    private LruCache<String, WeakReference<Bitmap>> mBackgroundBitmapByUrl = new LruCache<String, WeakReference<Bitmap>>(BACKGROUND_CACHE_SIZE) {
        @Override
        protected int sizeOf(String key, WeakReference<Bitmap> value) {
            if (value != null && value.get() != null) {
                Bitmap bitmap = value.get();
                int byteCount = bitmap.getByteCount();
                int size = byteCount / 1024 / 1024;
                Logger.i(TAG, "bitmap size = " + size + " url = " + key);
                return bitmap.getByteCount();
            } else {
                return super.sizeOf(key, value);
            }
        }
    };

    public void putBackgroundBitmap(String url, Bitmap bitmap) {
        mBackgroundBitmapByUrl.put(url, new WeakReference<Bitmap>(bitmap));
    }

    public Bitmap getBackgroundBitmap(String url) {
        if (mBackgroundBitmapByUrl.get(url) == null || mBackgroundBitmapByUrl.get(url).get() == null) {
            return null;
        }
        return mBackgroundBitmapByUrl.get(url).get();
    }


    private static class SingleTonHoler {
        private static LiveBackgroundBitmapCache INSTANCE = new LiveBackgroundBitmapCache();
    }


}
