package com.ximalaya.ting.android.exoplayer.cache;

import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheEvictor;
import com.google.android.exoplayer2.upstream.cache.CacheSpan;
import com.google.android.exoplayer2.upstream.cache.ContentMetadata;
import com.google.android.exoplayer2.upstream.cache.ContentMetadataMutations;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;
import java.util.NavigableSet;
import java.util.Set;

/** The player's disk cache of media: ExoPlayer's SimpleCache in a folder, with an evictor. */
public class XmCache implements Cache {
    private final SimpleCache mDelegate;

    public XmCache(File cacheDir, CacheEvictor evictor, DatabaseProvider databaseProvider) {
        mDelegate = new SimpleCache(cacheDir, evictor, databaseProvider);
    }

    @Override
    public long getUid() {
        return mDelegate.getUid();
    }

    @Override
    public void release() {
        mDelegate.release();
    }

    @Override
    public NavigableSet<CacheSpan> addListener(String a0, Cache.Listener a1) {
        return mDelegate.addListener(a0, a1);
    }

    @Override
    public void removeListener(String a0, Cache.Listener a1) {
        mDelegate.removeListener(a0, a1);
    }

    @Override
    public NavigableSet<CacheSpan> getCachedSpans(String a0) {
        return mDelegate.getCachedSpans(a0);
    }

    @Override
    public Set<String> getKeys() {
        return mDelegate.getKeys();
    }

    @Override
    public long getCacheSpace() {
        return mDelegate.getCacheSpace();
    }

    @Override
    public CacheSpan startReadWrite(String a0, long a1, long a2) throws InterruptedException, Cache.CacheException {
        return mDelegate.startReadWrite(a0, a1, a2);
    }

    @Override
    public CacheSpan startReadWriteNonBlocking(String a0, long a1, long a2) throws Cache.CacheException {
        return mDelegate.startReadWriteNonBlocking(a0, a1, a2);
    }

    @Override
    public File startFile(String a0, long a1, long a2) throws Cache.CacheException {
        return mDelegate.startFile(a0, a1, a2);
    }

    @Override
    public void commitFile(File a0, long a1) throws Cache.CacheException {
        mDelegate.commitFile(a0, a1);
    }

    @Override
    public void releaseHoleSpan(CacheSpan a0) {
        mDelegate.releaseHoleSpan(a0);
    }

    @Override
    public void removeResource(String a0) {
        mDelegate.removeResource(a0);
    }

    @Override
    public void removeSpan(CacheSpan a0) {
        mDelegate.removeSpan(a0);
    }

    @Override
    public boolean isCached(String a0, long a1, long a2) {
        return mDelegate.isCached(a0, a1, a2);
    }

    @Override
    public long getCachedLength(String a0, long a1, long a2) {
        return mDelegate.getCachedLength(a0, a1, a2);
    }

    @Override
    public long getCachedBytes(String a0, long a1, long a2) {
        return mDelegate.getCachedBytes(a0, a1, a2);
    }

    @Override
    public void applyContentMetadataMutations(String a0, ContentMetadataMutations a1) throws Cache.CacheException {
        mDelegate.applyContentMetadataMutations(a0, a1);
    }

    @Override
    public ContentMetadata getContentMetadata(String a0) {
        return mDelegate.getContentMetadata(a0);
    }
}
