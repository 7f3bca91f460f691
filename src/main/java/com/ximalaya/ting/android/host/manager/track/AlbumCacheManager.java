/*
 * Keeps a small process-wide in-memory cache of album models keyed by album ID, shared through
 * static methods; IDs of zero or below are never stored or looked up.
 */
package com.ximalaya.ting.android.host.manager.track;

import androidx.collection.LruCache;

import com.ximalaya.ting.android.host.model.album.AlbumM;

public class AlbumCacheManager {

    /**
     * Holds at most 20 albums; once full, the least recently used entry is evicted.
     */
    private static LruCache<Long, AlbumM> sAlbumLruCache = new LruCache<>(20);

    public static AlbumM getAlbumM(long albumId) {
        if(albumId <= 0){
            return null;
        }
        return sAlbumLruCache.get(albumId);
    }

    public static void saveAlbumM(long albumId, AlbumM albumM) {
        if(albumId <= 0 || albumM == null){
            return;
        }
        sAlbumLruCache.put(albumId,albumM);
    }
}
