package com.ximalaya.android.resource.offline.repository;

import android.content.Context;

import com.ximalaya.android.resource.offline.models.Resource;

/**
 * The components loaded by id (TimedResource), keyed by String.valueOf(id) and stored in the
 * database.
 */
public final class DatabaseBundleCache extends BundleCache {
    public DatabaseBundleCache(Context context) {
        super(context, ResourceDao.KIND_TIMED);
    }

    @Override
    protected String keyOf(Resource bundle) {
        return String.valueOf(bundle.getId());
    }
}
