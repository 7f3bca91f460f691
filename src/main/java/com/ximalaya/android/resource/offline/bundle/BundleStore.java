/*
 * Contract for a store of bundles looked up by id; BundleManager uses one to hold the latest
 * server list.
 */
package com.ximalaya.android.resource.offline.bundle;

import com.ximalaya.android.resource.offline.models.Resource;

import java.util.List;

public interface BundleStore {
    Resource findBundle(String bundleId);
    boolean needsUpdate(Resource bundle);
    List<Resource> getAll();
    void clear();
    void save(Resource bundle);
    void saveAll(List<Resource> bundles);
}
