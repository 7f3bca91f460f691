// Stand-in for a class of the app's ExoPlayer fork (not in any ExoPlayer artifact). Written on the
// real ExoPlayer 2.14 LeastRecentlyUsedCacheEvictor (final, so by delegation): evicts least
// recently used spans once the cache exceeds maxBytes.
package com.google.android.exoplayer2.upstream.cache;

public class XmLeastRecentlyUsedCacheEvictor implements CacheEvictor {
    private final LeastRecentlyUsedCacheEvictor evictor;

    public XmLeastRecentlyUsedCacheEvictor(long maxBytes) {
        this.evictor = new LeastRecentlyUsedCacheEvictor(maxBytes);
    }

    @Override
    public boolean requiresCacheSpanTouches() {
        return evictor.requiresCacheSpanTouches();
    }

    @Override
    public void onCacheInitialized() {
        evictor.onCacheInitialized();
    }

    @Override
    public void onStartFile(Cache cache, String key, long position, long length) {
        evictor.onStartFile(cache, key, position, length);
    }

    @Override
    public void onSpanAdded(Cache cache, CacheSpan span) {
        evictor.onSpanAdded(cache, span);
    }

    @Override
    public void onSpanRemoved(Cache cache, CacheSpan span) {
        evictor.onSpanRemoved(cache, span);
    }

    @Override
    public void onSpanTouched(Cache cache, CacheSpan oldSpan, CacheSpan newSpan) {
        evictor.onSpanTouched(cache, oldSpan, newSpan);
    }
}
