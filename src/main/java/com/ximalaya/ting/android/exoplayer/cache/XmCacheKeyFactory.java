package com.ximalaya.ting.android.exoplayer.cache;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory;

/**
 * The cache key of a media request: its own key when it has one, else its url without the query
 * (so the same file under differently signed urls is cached once).
 */
public class XmCacheKeyFactory implements CacheKeyFactory {
    @Override
    public String buildCacheKey(DataSpec dataSpec) {
        if (dataSpec.key != null) {
            return dataSpec.key;
        }
        Uri uri = dataSpec.uri;
        if (uri == null) {
            return "";
        }
        return uri.buildUpon().clearQuery().fragment(null).build().toString();
    }
}
