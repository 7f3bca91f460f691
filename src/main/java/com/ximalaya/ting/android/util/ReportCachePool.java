/*
 * A bounded FIFO that keeps the newest maxSize items, with synchronized add, snapshot and clear.
 */
package com.ximalaya.ting.android.util;

import java.util.ArrayList;

public class ReportCachePool<T> {
    private final ArrayList<T> cache = new ArrayList<>();
    private final int maxSize;

    public ReportCachePool(int size) {
        this.maxSize = size;
    }

    synchronized public void addData(T data) {
        // Removes one item per add, so the size stays at maxSize once it is reached.
        if (cache.size() >= maxSize) {
            cache.remove(0);
        }
        cache.add(data);

    }
    /**
     * 按照插入的顺序返回
     * [1 2 3 4]
     */
    synchronized public ArrayList<T> getLatestData() {
        int beginIndex = cache.size() - maxSize;
        beginIndex = beginIndex < 0 ? 0 : beginIndex;
        // Returns a copy, oldest first, so callers can iterate without holding the lock.
        return new ArrayList<>(cache.subList(beginIndex, cache.size()));
    }

    synchronized public void reset() {
        cache.clear();
    }

}
