/*
 * Keeps bundle resources in one in-memory list handed over by saveAll and serves lookups and
 * replacements from that list. Nothing is persisted: clear does nothing and needsUpdate always
 * answers false.
 */
package com.ximalaya.android.resource.offline.repository;

import android.text.TextUtils;

import com.ximalaya.android.resource.offline.bundle.BundleStore;
import com.ximalaya.android.resource.offline.logging.OfflineLogger;
import com.ximalaya.android.resource.offline.models.Resource;

import java.util.Iterator;
import java.util.List;

public final class BundleRepositoryImpl implements BundleStore {
    /**
     * Null until saveAll runs. The caller's list object is kept and changed in place, so it must
     * support both add and removal.
     */
    private List<Resource> bundles;

    @Override
    public Resource findBundle(String key) {
        // A linear scan that returns the first resource whose key matches. An empty key or a
        // missing list gives null.
        if (!TextUtils.isEmpty(key)) {
            if (bundles != null) {
                for (Resource resource : bundles) {
                    if (key.equals(resource.getKey())) {
                        return resource;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public List<Resource> getAll() {
        return bundles;
    }

    @Override
    public void save(Resource resource) {
        if (resource == null) return;
        // Saving is silently ignored when the resource has no bundleId or when saveAll has not run
        // yet.
        if (!TextUtils.isEmpty(resource.getBundleId()) && bundles != null) {
            //把同一个资源删除再加入
            Iterator<Resource> iterator = bundles.iterator();
            while (iterator.hasNext()) {
                Resource next = iterator.next();
                if (next != null && resource.getBundleId().equals(next.getBundleId())) {
                    OfflineLogger.getInstance().log("server remove bundle");
                    iterator.remove();
                    // Only the first matching entry is removed, and the new resource always goes
                    // to the end, so list order changes on each save.
                    break;
                }
            }
            bundles.add(resource);
        }
    }

    @Override
    public void clear() {
        //不清除
    }

    @Override
    public boolean needsUpdate(Resource bundle) {
        return false;
    }

    @Override
    public void saveAll(List<Resource> bundles) {
        this.bundles = bundles;
    }
}
