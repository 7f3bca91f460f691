/*
 * Process-wide receiver for finished bundle loads. It drops the bundle's entry from pendingTasks
 * on either outcome, and on success it posts a SyncRunnable through ResourceCache to record the
 * bundle's files.
 */
package com.ximalaya.android.resource.offline.download2;

import com.ximalaya.android.resource.offline.bundle.BundleStore;
import com.ximalaya.android.resource.offline.models.Resource;
import com.ximalaya.android.resource.offline.store.ResourceCache;

import java.util.concurrent.ConcurrentHashMap;

public final class SyncManager implements SyncCallback {
    /**
     * Must be assigned before any success is delivered, because SyncRunnable calls needsUpdate on
     * it.
     */
    public BundleStore store;
    public ConcurrentHashMap<Long, LoadTask> pendingTasks = new ConcurrentHashMap<>();

    private SyncManager() {
    }

    public static final class InstanceHolder {
        private static final SyncManager INSTANCE = new SyncManager();

        public static SyncManager getInstance() {
            return INSTANCE;
        }
    }

    @Override
    public final void onSuccess(Resource resource) {
        this.pendingTasks.remove(Long.valueOf(resource.getId()));
        ResourceCache.SingletonHolder.getInstance();
        ResourceCache.post(new SyncRunnable(this, resource));
    }

    @Override
    public final void onError(long bundleId, int code, String msg) {
        this.pendingTasks.remove(Long.valueOf(bundleId));
    }
}
