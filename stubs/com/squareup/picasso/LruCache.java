// Stand-in for the app's Picasso fork, which no registry serves.
package com.squareup.picasso;

import android.graphics.Bitmap;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** Bitmap memory cache bounded by bytes, evicting the least recently used entry first. */
public class LruCache implements Cache {
    private final LinkedHashMap<String, Bitmap> map = new LinkedHashMap<>(16, 0.75f, true);
    private final int maxSize;
    private int size;

    public LruCache(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("Max size must be positive.");
        }
        this.maxSize = maxSize;
    }

    @Override
    public Bitmap get(String key) {
        if (key == null) {
            throw new NullPointerException("key == null");
        }
        synchronized (this) {
            return map.get(key);
        }
    }

    @Override
    public void set(String key, Bitmap bitmap) {
        if (key == null || bitmap == null) {
            throw new NullPointerException("key == null || bitmap == null");
        }
        synchronized (this) {
            size += bitmap.getByteCount();
            Bitmap previous = map.put(key, bitmap);
            if (previous != null) {
                size -= previous.getByteCount();
            }
            trimToSize(maxSize);
        }
    }

    private void trimToSize(int limit) {
        Iterator<Map.Entry<String, Bitmap>> it = map.entrySet().iterator();
        while (size > limit && it.hasNext()) {
            Map.Entry<String, Bitmap> eldest = it.next();
            size -= eldest.getValue().getByteCount();
            it.remove();
        }
    }

    @Override
    public final synchronized int size() {
        return size;
    }

    @Override
    public final synchronized int maxSize() {
        return maxSize;
    }

    @Override
    public final synchronized void clear() {
        map.clear();
        size = 0;
    }

    @Override
    public final synchronized void clearKeyUri(String uri) {
        int length = uri.length();
        Iterator<Map.Entry<String, Bitmap>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Bitmap> entry = it.next();
            String key = entry.getKey();
            int newlineIndex = key.indexOf(Picasso.KEY_SEPARATOR);
            boolean uriMatches = newlineIndex == length && key.substring(0, newlineIndex).equals(uri);
            if (key.equals(uri) || uriMatches) {
                size -= entry.getValue().getByteCount();
                it.remove();
            }
        }
    }
}
