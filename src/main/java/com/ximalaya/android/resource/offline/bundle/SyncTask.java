/*
 * Runs after a bundle download succeeds and brings local records up to date. It takes the latest
 * server record for the bundle and stores it in the manager's memory cache, falling back to the
 * cached record when the server store has none. It then reads the bundle's file list and turns
 * each JSON entry into a ResourceFile. Entries are sorted by their op value into deleted, new and
 * updated groups, each stamped with the current time as priority, and saved to ResourceCache.
 */
package com.ximalaya.android.resource.offline.bundle;

import com.ximalaya.android.resource.offline.repository.BundleException2;
import com.ximalaya.android.resource.offline.logging.OfflineLogger;
import com.ximalaya.android.resource.offline.models.Resource;
import com.ximalaya.android.resource.offline.models.ResourceFile;
import com.ximalaya.android.resource.offline.store.ResourceCache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class SyncTask implements Runnable {
    final BundleManager manager;
    final String bundleId;

    SyncTask(BundleManager manager, String bundleId) {
        this.manager = manager;
        this.bundleId = bundleId;
    }

    @Override
    public void run() {

        // remoteStore holds the record saved by the list or single-bundle callbacks, so the cache
        // gets the version that was just downloaded.
        Resource bundle = manager.remoteStore.findBundle(bundleId);//获取指定bundle对象（更新完成后的）
        if (manager.cache != null) {
            if (bundle != null) {
                manager.cache.put(bundle);
            } else {
                bundle = manager.cache.findBundle(bundleId);
            }
        }
        if (bundle == null) {
            return;
        }
        //解析下载完成的bundle，提取其中的资源列表，添加到本地资源管理数据库中
        JSONArray files = bundle.readFileList();
        // When the file list cannot be read, the file table is left untouched, although the cache
        // update above has already happened.
        if (files == null) {
            return;
        }
        List<ResourceFile> normalResourceList = new ArrayList<>();
        List<ResourceFile> deleteddResourceFileList = new ArrayList<>();
        List<ResourceFile> updatedResourceFileList = new ArrayList<>();
        //将file 信息存储到表
        for (int i = 0; i < files.length(); i++) {
            try {
                JSONObject meta = files.optJSONObject(i);
                ResourceFile resourceFile = new ResourceFile(bundle, meta);
                // op 0 marks a deletion, 1 an addition and 2 an update; an entry with any other op
                // value joins no group.
                if (resourceFile.op == 0) {
                    //服务端标记删除的文件
                    OfflineLogger.getInstance().log(resourceFile.url + " 被标记为删除---op:" + resourceFile.op);
                    resourceFile.priority = System.currentTimeMillis();
                    // downloadCount 1 with a fresh priority is the deletion marker, also used in
                    // onDownloadFinished. New and updated files get 0.
                    resourceFile.downloadCount = 1;
                    deleteddResourceFileList.add(resourceFile);
                } else if (resourceFile.op == 1) {
                    //辨别新增列表
                    resourceFile.priority = System.currentTimeMillis();
                    resourceFile.downloadCount = 0;
                    OfflineLogger.getInstance().log(resourceFile.url + "插入数据库成功 updateTime = " + resourceFile.priority);
                    normalResourceList.add(resourceFile);
                } else if (resourceFile.op == 2) {
                    //辨别更新资源
                    resourceFile.priority = System.currentTimeMillis();
                    resourceFile.downloadCount = 0;
                    OfflineLogger.getInstance().log(resourceFile.url + "更新数据库成功 updateTime = " + resourceFile.priority);
                    updatedResourceFileList.add(resourceFile);
                }
                // The groups are saved inside the loop, so records parsed so far are already
                // stored even if a later entry fails.
                if (!normalResourceList.isEmpty()) {
                    ResourceCache.SingletonHolder.getInstance().saveAll(normalResourceList);//文件缓存
                }
                if (!deleteddResourceFileList.isEmpty()) {
                    ResourceCache.SingletonHolder.getInstance().saveAll(deleteddResourceFileList);
                }
                if (!updatedResourceFileList.isEmpty()) {
                    ResourceCache.SingletonHolder.getInstance().saveAll(updatedResourceFileList);
                }
            } catch (BundleException2 e) {
                e.printStackTrace();
            }
        }
    }
}
