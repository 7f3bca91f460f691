/*
 * Puts a disk cache of media behind ExoPlayer's Cache interface by building a SimpleCache over the
 * given folder, evictor and database provider, and passing every call straight to it. Listeners,
 * cached spans, span locks, file writes and content metadata all live in that delegate, so its
 * rules on order and release are the rules of this class.
 */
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
    /**
     * The only state; each override below forwards to it unchanged.
     */
    private final SimpleCache mDelegate;

    public XmCache(File cacheDir, CacheEvictor evictor, DatabaseProvider databaseProvider) {
        // SimpleCache locks its folder, so only one instance may use a folder at a time; building
        // a second cache over the same folder fails inside SimpleCache.
        mDelegate = new SimpleCache(cacheDir, evictor, databaseProvider);
    }

    @Override
    public long getUid() {
        return mDelegate.getUid();
    }

    @Override
    public void release() {
        // Frees the delegate and its folder lock; the cache must not be used after this, though a
        // new one may then be built on the same folder.
        mDelegate.release();
    }

    @Override
    public NavigableSet<CacheSpan> addListener(String key, Cache.Listener listener) {
        return mDelegate.addListener(key, listener);
    }

    @Override
    public void removeListener(String key, Cache.Listener listener) {
        mDelegate.removeListener(key, listener);
    }

    @Override
    public NavigableSet<CacheSpan> getCachedSpans(String key) {
        return mDelegate.getCachedSpans(key);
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
    public CacheSpan startReadWrite(String key, long position, long length) throws InterruptedException, Cache.CacheException {
        // Blocks until no other reader or writer holds the span at that position; a hole span
        // handed out here stays locked until it is written with startFile and commitFile, or given
        // back through releaseHoleSpan.
        return mDelegate.startReadWrite(key, position, length);
    }

    @Override
    public CacheSpan startReadWriteNonBlocking(String key, long position, long length) throws Cache.CacheException {
        // Like startReadWrite but never waits: it returns null when another caller already holds
        // the span.
        return mDelegate.startReadWriteNonBlocking(key, position, length);
    }

    @Override
    public File startFile(String key, long position, long length) throws Cache.CacheException {
        // Gives a file to write new data into; the data becomes part of the cache only when
        // commitFile is called with that file and the number of bytes written.
        return mDelegate.startFile(key, position, length);
    }

    @Override
    public void commitFile(File file, long length) throws Cache.CacheException {
        // The length must be the number of bytes actually written to the file from startFile.
        mDelegate.commitFile(file, length);
    }

    @Override
    public void releaseHoleSpan(CacheSpan holeSpan) {
        mDelegate.releaseHoleSpan(holeSpan);
    }

    @Override
    public void removeResource(String key) {
        mDelegate.removeResource(key);
    }

    @Override
    public void removeSpan(CacheSpan span) {
        mDelegate.removeSpan(span);
    }

    @Override
    public boolean isCached(String key, long position, long length) {
        return mDelegate.isCached(key, position, length);
    }

    @Override
    public long getCachedLength(String key, long position, long length) {
        return mDelegate.getCachedLength(key, position, length);
    }

    @Override
    public long getCachedBytes(String key, long position, long length) {
        return mDelegate.getCachedBytes(key, position, length);
    }

    @Override
    public void applyContentMetadataMutations(String key, ContentMetadataMutations mutations) throws Cache.CacheException {
        mDelegate.applyContentMetadataMutations(key, mutations);
    }

    @Override
    public ContentMetadata getContentMetadata(String key) {
        return mDelegate.getContentMetadata(key);
    }
}
