/*
 * Keeps an in-memory map from user id to an XimiStatus holding whether that user is followed,
 * shared through one instance; each add replaces any earlier entry for that uid and clearCache
 * drops them all.
 */
package com.ximalaya.ting.android.host.socialModule.ximi;

import androidx.collection.ArrayMap;

/**
 * 喜米关注状态缓存
 */
public class XimiStatusCache {
    private volatile static XimiStatusCache singleton;

    private ArrayMap<Long, XimiStatus> mFollowStatusRecord;

    private XimiStatusCache() {
        mFollowStatusRecord = new ArrayMap<>();
    }

    public static XimiStatusCache getSingleton() {
        if (singleton == null) {
            // The holder class is initialized, and the instance built, only on its first access,
            // so this field just caches that single instance.
            singleton = XimiStatusCacheHolder.instance;
        }
        return singleton;
    }


    public void addXimiStatus(long uid, boolean followed) {
        mFollowStatusRecord.put(uid, new XimiStatus(uid, followed));
    }

    public void clearCache() {
        XimiStatusCache.getSingleton().mFollowStatusRecord.clear();
    }

    /**
     * Returns null for a uid never added or added before the last clearCache.
     */
    public XimiStatus getXimiStatus(long uid) {
        return mFollowStatusRecord.get(uid);
    }

    public static class XimiStatusCacheHolder {
        public static XimiStatusCache instance = new XimiStatusCache();
    }
}
