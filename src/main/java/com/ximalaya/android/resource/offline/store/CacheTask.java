/*
 * Runnable that records a use of a cached file in the database through the ResourceCache's dao.
 * For a file of a timed bundle, it sets the bundle's updateTime to now and saves the bundle. For
 * any other file, it sets the file's lastAccessTime to now and saves the file itself.
 */
package com.ximalaya.android.resource.offline.store;

import com.ximalaya.android.resource.offline.repository.ResourceDao;
import com.ximalaya.android.resource.offline.models.Resource;
import com.ximalaya.android.resource.offline.models.ResourceFile;
import com.ximalaya.android.resource.offline.models.TimedResource;

public final class CacheTask implements Runnable {
    final ResourceCache cache;
    final ResourceFile file;

    public CacheTask(ResourceCache store, ResourceFile obj) {
        this.cache = store;
        this.file = obj;
    }

    @Override
    public final void run() {
        ResourceDao dao = this.cache.dao;
        ResourceFile resourceFile = this.file;
        if (resourceFile != null) {
            if (resourceFile.timed) {
                if (this.file != null && this.file.timed) {
                    Resource bundle = this.file.bundle;
                    // The isInstance check guards the cast, because timed is a stored flag rather
                    // than a type check.
                    if (bundle != null && TimedResource.class.isInstance(bundle)) {
                        TimedResource timedResource = (TimedResource) bundle;
                        timedResource.updateTime = System.currentTimeMillis();
                        dao.save(timedResource);
                    }
                }
            } else {
                resourceFile.lastAccessTime = System.currentTimeMillis();
                dao.save(resourceFile);
            }

        }
    }
}
