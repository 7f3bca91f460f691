// Stand-in for a class of the app's ExoPlayer fork (not in any ExoPlayer artifact). Written on the
// real ExoPlayer 2.14 CacheWriter, which does the caching through the CacheDataSource inside the
// given XmCacheDataSource.
package com.google.android.exoplayer2.upstream.cache;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

public class XmCacheWriter {
    private final CacheWriter writer;

    public XmCacheWriter(XmCacheDataSource dataSource, DataSpec dataSpec, @Nullable byte[] temporaryBuffer,
                         @Nullable CacheWriter.ProgressListener progressListener) {
        this.writer = new CacheWriter(dataSource.getCacheDataSource(), dataSpec, temporaryBuffer, progressListener);
    }

    public void cancel() {
        writer.cancel();
    }

    public void cache() throws IOException {
        writer.cache();
    }
}
