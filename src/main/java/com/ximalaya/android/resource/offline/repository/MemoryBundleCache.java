package com.ximalaya.android.resource.offline.repository;

import android.content.Context;

import com.ximalaya.android.resource.offline.models.Resource;

/**
 * The bundles installed from the server list, keyed by bundleId; served from memory and kept
 * across launches in the database.
 */
public final class MemoryBundleCache extends BundleCache {
    public MemoryBundleCache(Context context) {
        super(context, ResourceDao.KIND_BUNDLE);
    }

    @Override
    protected String keyOf(Resource bundle) {
        return bundle.getBundleId();
    }
}
