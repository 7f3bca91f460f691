/*
 * Process-wide cache of resource files: a ResourceDao holds the stored records, and a concurrent
 * map keyed by url holds the in-memory view. loadAll and saveAll fill the map, keeping for each
 * url the entry with the higher priority, and saveAll also stores the whole list. deleteUnused
 * removes files the dao reports as unused from both disk and database. trimToLimit deletes files
 * in list order to bring their total size under a byte limit.
 */
package com.ximalaya.android.resource.offline.store;

import android.text.TextUtils;

import com.ximalaya.android.resource.offline.repository.ResourceDao;
import com.ximalaya.android.resource.offline.config.ResourceEnv;
import com.ximalaya.android.resource.offline.logging.OfflineLogger;
import com.ximalaya.android.resource.offline.models.ResourceFile;
import com.ximalaya.android.resource.offline.utils.FileUtils2;
import com.ximalaya.android.resource.offline.executor.TaskExecutor2;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 缓存资源
 */
public final class ResourceCache {
    public ResourceDao dao;
    /**
     * Keyed by url; getResource reads only this map, never the database.
     */
    public Map<String, ResourceFile> resources = new ConcurrentHashMap();

    public static final class SingletonHolder {
        private static final ResourceCache instance = new ResourceCache();

        public static ResourceCache getInstance() {
            return instance;
        }
    }

    /**
     * Runs work on TaskExecutor2's shared executor; the runnable is dropped when no executor
     * instance is available.
     */
    public static void post(Runnable runnable) {
        TaskExecutor2 executor = TaskExecutor2.getInstance();
        if (executor != null) {
            executor.execute(runnable);
        }
    }

    private ResourceCache() {
        dao = new ResourceDao(ResourceEnv.getApplication());
    }

    // 超过上限时按顺序删除文件，直到总大小低于上限的90%
    public static void trimToLimit(List<ResourceFile> files, long limit) {
        if (files.isEmpty()) {
            return;
        }
        // The first pass adds up the sizes of existing regular files whose local path resolves;
        // rejected or missing paths add nothing.
        int count = files.size();
        long totalSize = 0;

        if (!files.isEmpty()) {
            for (int i = 0; i < count; i++) {
                ResourceFile resourceFile = files.get(i);
                if (resourceFile != null && !TextUtils.isEmpty(resourceFile.getLocalPath())) {
                    String filePath = resourceFile.getLocalPath();
                    File file = new File(filePath);
                    if (file.exists() && file.isFile()) {
                        totalSize += file.length();
                    }
                }
            }
        }
        // Dividing by 1048576 bytes per MB converts the total for the log line.
        OfflineLogger.getInstance().log(String.format("当前现有resource资源大小:%.2fM",
                totalSize / 1048576.0));
        // Example: with a limit of 100 MB and a total of 120 MB, files are deleted in list order
        // until the remainder drops below 90 MB, so the caller's ordering decides what goes first.
        if (totalSize > limit) {
            long deleteSize = 0;
            for (int i = 0; i < count; i++) {
                ResourceFile resourceFile = files.get(i);
                if (resourceFile == null) {
                    continue;
                }
                String filePath = resourceFile.getLocalPath();
                if (TextUtils.isEmpty(filePath)) {
                    continue;
                }
                File file = new File(filePath);
                if (!file.exists()) {
                    continue;
                }
                // Only regular files add to deleteSize; an entry that exists but is not a file is
                // still passed to deleteFile, yet does not count toward the target.
                if (file.exists() && file.isFile()) {
                    OfflineLogger.getInstance().log("清除resource资源：" + "name:" + resourceFile.url);
                    deleteSize += file.length();
                }
                FileUtils2.deleteFile(file);
                if ((totalSize - deleteSize) < (limit * 0.9)) {//血虚90%,留10%做buffer
                    OfflineLogger.getInstance().log(String.format("删除后资源:%.2fM，小于阈值，停止删除",
                                    (double) (totalSize - deleteSize) / 1048576.0
                            )
                    );
                    return;
                }
            }
        }

    }

    /**
     * Replaces the mapped entry only when the new one has a strictly higher priority; on a tie the
     * existing entry stays.
     */
    private void putIfNewer(ResourceFile file, String key, ResourceFile current) {
        if (current == null) {
            this.resources.put(key, file);
        } else if (file.priority > current.priority) {
            this.resources.put(key, file);
        }
    }

    /**
     * Records with an empty url are skipped because url is the map key.
     */
    public final void loadAll() {
        List<ResourceFile> files = dao.loadAll();
        if (!files.isEmpty()) {
            for (ResourceFile file : files) {
                if (file != null && !TextUtils.isEmpty(file.url)) {
                    ResourceFile current = this.resources.get(file.url);
                    putIfNewer(file, file.url, current);
                }
            }
        }
    }

    public final void saveAll(List<ResourceFile> files) {
        if (files != null && !files.isEmpty()) {
            for (ResourceFile file : files) {
                if (file != null && !TextUtils.isEmpty(file.url)) {
                    ResourceFile current = this.resources.get(file.url);
                    putIfNewer(file, file.url, current);
                }
            }
            // The full list is stored, including entries that lost the priority check.
            dao.saveAll(files);
        }
    }

    /**
     * Asks the database, so it can be true for a url that is not yet in the in-memory map.
     */
    public final boolean containsFile(String url) {
        return dao.exists(url);
    }

    public final ResourceFile getResource(String url) {
        return this.resources.get(url);
    }

    /**
     * Returns true only if at least one file existed on disk and was deleted.
     */
    public final boolean deleteUnused() {
        OfflineLogger.getInstance().log("清除上次被标记为删除的resource");
        List<ResourceFile> unused = dao.findUnused();
        boolean changed = false;
        if (!unused.isEmpty()) {
            for (ResourceFile file : unused) {
                if (file != null) {
                    OfflineLogger.getInstance().log("查找到无用文件：" + file.url + " ,FilePath = " + file.getLocalPath()
                            + "  md5 = " + file.md5
                    );
                    String path = file.getLocalPath();
                    if (!TextUtils.isEmpty(path)) {
                        File f = new File(path);
                        if (f.exists()) {
                            OfflineLogger.getInstance().log("清除无用文件：" + file.url + " ,FilePath = " + file.getLocalPath()
                                    + "  md5 = " + file.md5
                            );
                            f.delete();
                            changed = true;
                        }
                    }
                }
            }
        }

        // Records are removed from the database even when their file was already gone or had no
        // valid path.
        dao.deleteAll(unused);
        OfflineLogger.getInstance().log("清除无用文件完成。");
        return changed;
    }

    public final List<ResourceFile> listByBundle(String bundleId) {
        return dao.listByBundle(bundleId);
    }
}
