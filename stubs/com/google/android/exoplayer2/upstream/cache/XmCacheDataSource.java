// Stand-in for a class of the app's ExoPlayer fork (not in any ExoPlayer artifact). Written on the
// real ExoPlayer 2.14 CacheDataSource (final, so by delegation): CacheDataSource does the cached
// reading and writing; this class adds what the app reads: the last open time and DataSpec, and
// the upstream data source.
package com.google.android.exoplayer2.upstream.cache;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DataSink;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class XmCacheDataSource implements DataSource {
    private final CacheDataSource cacheDataSource;
    private final DataSource upstreamDataSource;
    /** System.currentTimeMillis() of the last open, 0 before. */
    public volatile long mOpenTime;
    @Nullable
    public volatile DataSpec mDataSpec;

    public XmCacheDataSource(Cache cache, DataSource upstreamDataSource, DataSource cacheReadDataSource,
                             @Nullable DataSink cacheWriteDataSink, int flags,
                             @Nullable CacheDataSource.EventListener eventListener,
                             @Nullable CacheKeyFactory cacheKeyFactory) {
        this.upstreamDataSource = upstreamDataSource;
        this.cacheDataSource = new CacheDataSource(cache, upstreamDataSource, cacheReadDataSource,
                cacheWriteDataSink, flags, eventListener, cacheKeyFactory);
    }

    public DataSource getUpstreamDataSource() {
        return upstreamDataSource;
    }

    /** The real CacheDataSource this one reads through (used by XmCacheWriter). */
    public CacheDataSource getCacheDataSource() {
        return cacheDataSource;
    }

    public Cache getCache() {
        return cacheDataSource.getCache();
    }

    public CacheKeyFactory getCacheKeyFactory() {
        return cacheDataSource.getCacheKeyFactory();
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        cacheDataSource.addTransferListener(transferListener);
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        mOpenTime = System.currentTimeMillis();
        mDataSpec = dataSpec;
        return cacheDataSource.open(dataSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return cacheDataSource.read(buffer, offset, length);
    }

    @Nullable
    @Override
    public Uri getUri() {
        return cacheDataSource.getUri();
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return cacheDataSource.getResponseHeaders();
    }

    @Override
    public void close() throws IOException {
        cacheDataSource.close();
    }
}
