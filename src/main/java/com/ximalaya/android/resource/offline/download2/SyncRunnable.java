/*
 * Records a downloaded bundle's file list in ResourceCache and then tells the BundleStore that the
 * bundle needs updating. The op value of each file entry sorts it into a delete, insert or update
 * batch, and each batch is saved through saveAll.
 */
package com.ximalaya.android.resource.offline.download2;

import com.ximalaya.android.resource.offline.repository.BundleException2;
import com.ximalaya.android.resource.offline.logging.OfflineLogger;
import com.ximalaya.android.resource.offline.models.Resource;
import com.ximalaya.android.resource.offline.models.ResourceFile;
import com.ximalaya.android.resource.offline.store.ResourceCache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

final class SyncRunnable implements Runnable {
    final SyncManager manager;
    final Resource resource;

    SyncRunnable(SyncManager syncManager, Resource resource) {
        this.manager = syncManager;
        this.resource = resource;
    }

    @Override
    public final void run() {
        int i;
        // With a null file list, nothing is saved and needsUpdate is not called.
        JSONArray fileList = this.resource.readFileList();
        if (fileList != null) {
            List<ResourceFile> insertedFiles = new ArrayList<>();
            List<ResourceFile> deletedFiles = new ArrayList<>();
            List<ResourceFile> updatedFiles = new ArrayList<>();
            for (i = 0; i < fileList.length(); i++) {
                // A BundleException2 thrown while handling one entry is printed, and the loop
                // continues with the next entry.
                try {
                    ResourceFile resourceFile = new ResourceFile(this.resource, fileList.optJSONObject(i));
                    // Entries with op 0 get downloadCount 1, entries with op 1 or 2 get the
                    // current time in milliseconds as priority, and other op values are left out
                    // of every batch.
                    if (resourceFile.op == 0) {
                        OfflineLogger.getInstance().log(resourceFile.url + " 被标记为删除---op:" + resourceFile.op);
                        resourceFile.downloadCount = 1;
                        deletedFiles.add(resourceFile);
                    } else if (resourceFile.op == 1) {
                        resourceFile.priority = System.currentTimeMillis();
                        OfflineLogger.getInstance().log(resourceFile.url + "插入数据库成功");
                        insertedFiles.add(resourceFile);
                    } else if (resourceFile.op == 2) {
                        resourceFile.priority = System.currentTimeMillis();
                        OfflineLogger.getInstance().log(resourceFile.url + "更新数据库成功");
                        updatedFiles.add(resourceFile);
                    }
                    if (!insertedFiles.isEmpty()) {
                        ResourceCache.SingletonHolder.getInstance().saveAll(insertedFiles);
                    }
                    if (!deletedFiles.isEmpty()) {
                        ResourceCache.SingletonHolder.getInstance().saveAll(deletedFiles);
                    }
                    if (!updatedFiles.isEmpty()) {
                        ResourceCache.SingletonHolder.getInstance().saveAll(updatedFiles);
                    }
                } catch (BundleException2 e) {
                    e.printStackTrace();
                }
            }
            // Runs after the whole list has been processed, even if some entries failed.
            this.manager.store.needsUpdate(this.resource);
        }
    }
}
