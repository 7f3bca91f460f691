/*
 * Static facade over the offline resource bundle system. init queues realInit on TaskExecutor2;
 * realInit prepares ResourceEnv, clears stale bundles and files, trims the file cache to size
 * limits, loads the cache into memory and then triggers the first refresh. The shared volatile
 * isInit flag records completion. queryLocalBundle, refreshSingleBundleWithRelatedPage and
 * removeDeleteCache return early until it is set, while downloadComp, deleteComp, isCompUsable and
 * refreshConfig do not check it. Component download and delete run on TaskExecutor2 through
 * BundleManager's local storage and SyncManager's pending-task map; lookups such as isCompUsable,
 * getCurrentComps and queryLocalBundle run on the caller's thread.
 */
package com.ximalaya.android.resource.offline;

import android.text.TextUtils;

import com.ximalaya.android.resource.offline.apm.IConfigCenterData;
import com.ximalaya.android.resource.offline.bundle.BundleManager;
import com.ximalaya.android.resource.offline.config.ResourceEnv;
import com.ximalaya.android.resource.offline.download2.ListenerAdapter;
import com.ximalaya.android.resource.offline.download2.LoadTask;
import com.ximalaya.android.resource.offline.download2.SyncManager;
import com.ximalaya.android.resource.offline.intercept.ResourceInterceptor;
import com.ximalaya.android.resource.offline.logging.OfflineLogger;
import com.ximalaya.android.resource.offline.models.InterceptResponse;
import com.ximalaya.android.resource.offline.models.Resource;
import com.ximalaya.android.resource.offline.models.ResourceFile;
import com.ximalaya.android.resource.offline.settings.LogManager2;
import com.ximalaya.android.resource.offline.store.ResourceCache;
import com.ximalaya.android.resource.offline.executor.TaskExecutor2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 组件化api
 */

public class OfflineResourceAPI {
    /**
     * Written by realInit on the executor thread and read from callers' threads, hence volatile.
     * The shown code only ever sets it to true.
     */
    private static volatile boolean isInit;

    /**
     * 在后台将本地组件的状态置为6并保存
     */
    public static void deleteComp(final long compId) {
        // If TaskExecutor2.getInstance() returns null, the delete is dropped without notice;
        // downloadComp and init behave the same way.
        TaskExecutor2 executor = TaskExecutor2.getInstance();
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    BundleManager bundleManager = BundleManager.Holder.getInstance();
                    // Local storage is keyed by the id in decimal string form, e.g. compId 1024
                    // looks up "1024". An id with no stored bundle is left alone.
                    Resource res = bundleManager.localStorage.getBundle(String.valueOf(compId));
                    if (res != null) {
                        res.statusCode = 6;
                        bundleManager.localStorage.put(res);
                    }
                }
            });
        }
    }

    public static void downloadComp(final long compId, final ISyncListener syncListener) {
        TaskExecutor2 executor = TaskExecutor2.getInstance();
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    BundleManager manager = BundleManager.Holder.getInstance();
                    long bundleId = compId;
                    ISyncListener listener = syncListener;
                    // Fast path: a ready bundle is reported through onSuccess only when its stored
                    // resource is also marked downloaded. Otherwise the method returns without
                    // calling the listener at all.
                    if (manager.isBundleReady(bundleId)) {
                        Resource resource = manager.localStorage.getBundle(String.valueOf(bundleId));
                        if (resource != null && resource.isDownloaded()) {
                            listener.onSuccess(resource.getId());
                        }
                        return;
                    }

                    SyncManager syncManager = SyncManager.InstanceHolder.getInstance();
                    ListenerAdapter adapter = new ListenerAdapter(listener);
                    // Requests for the same bundle id share one LoadTask from pendingTasks, so a
                    // second caller attaches its own ListenerAdapter to the existing task rather
                    // than creating a new one.
                    LoadTask loadTask = syncManager.pendingTasks.get(bundleId);
                    if (loadTask == null) {
                        loadTask = new LoadTask(bundleId, syncManager);
                        syncManager.pendingTasks.put(bundleId, loadTask);
                    }
                    loadTask.load(adapter);
                }
            });
        }
    }

    /**
     * Returns null rather than an empty list when there are no local bundles; otherwise returns
     * the ids in the order getLocalBundles lists them.
     */
    public static List<Long> getCurrentComps() {
        List<Resource> list = BundleManager.Holder.getInstance().getLocalBundles();
        if (null == list || list.isEmpty()) {
            return null;
        }
        List<Long> ids = new ArrayList<>();
        for (Resource resource : list) {
            ids.add(resource.getId());
        }
        return ids;
    }


    /**
     * Returns immediately, and initialization finishes later on TaskExecutor2, so isInited() may
     * still be false right after this call. Once isInit is set, later calls reach realInit and
     * return at its first check.
     */
    public static void init(final OfflineResourceConfig config) {
        Runnable initTask = new Runnable() {
            @Override
            public void run() {
                realInit(config);
            }
        };
        TaskExecutor2 taskExecutor2 = TaskExecutor2.getInstance();
        if (taskExecutor2 != null) {
            taskExecutor2.execute(initTask);
        }

    }

    /**
     * Runs on the caller's thread and delegates to ResourceInterceptor.resolveIntercept.
     */
    public static InterceptResponse interceptRequest(String url) {
        return ResourceInterceptor.resolveIntercept(url);
    }

    public static InterceptResponse interceptRequest(String url, Map<String, String> headerMap) {
        return ResourceInterceptor.intercept(url);
    }

    /**
     * Does not check isInit, so before initialization it returns whatever BundleManager reports at
     * that moment.
     */
    public static boolean isCompUsable(final long compId) {
        BundleManager manager = BundleManager.Holder.getInstance();
        return manager.isBundleReady(compId);
    }

    public static boolean isInited() {
        return isInit;
    }

    public static boolean isShowDebugImage() {
        return ResourceEnv.isDebugImageEnabled();
    }

    /**
     * Local file paths are returned only when the stored bundle's version string exactly equals
     * the requested one; e.g. stored "2.1" against a requested "2.1.0" returns null. A missing
     * bundle, an empty stored version, an unfinished init or a bundle with no cached files also
     * return null.
     */
    public static List<String> queryLocalBundle(String bundleId, String version) {
        OfflineLogger.getInstance().log("查询本地bundle：bundleId:" + bundleId + " version:" + version);
        if (!isInited()) {
            return null;
        }
        BundleManager bundleManager = BundleManager.Holder.getInstance();
        Resource bundle = bundleManager.getBundle(bundleId);
        if (null == bundle || TextUtils.isEmpty(bundle.getVersion())) {
            return null;
        }
        OfflineLogger.getInstance().log("查询到本地bundle:" + bundle.getBundleName()
                + " 本地bundleId:" + bundleId
                + " 本地version:" + bundle.getVersion());
        if (bundle.getVersion().equals(version)) {
            OfflineLogger.getInstance().log("查询到本地bundle匹配成功！！！");
            List<String> filePaths = new ArrayList<>();
            ResourceCache resourceCache = ResourceCache.SingletonHolder.getInstance();
            List<ResourceFile> files = resourceCache.listByBundle(bundleId);
            if (null == files || files.isEmpty()) {
                return null;
            }

            for (ResourceFile resourceFile : files) {
                // Files with downloadCount 1 are skipped; removeDeleteCache uses the same value to
                // evict entries from memory.
                if (resourceFile.downloadCount == 1) {
                    continue;
                }
                String relatedPath = resourceFile.url;
                if (!TextUtils.isEmpty(relatedPath)) {
                    // The response from interceptRequest is not used here; the call runs once for
                    // each collected file that has a non-empty url.
                    interceptRequest(relatedPath);
                }
                OfflineLogger.getInstance().log("查询到本地bundle:" + bundle.getBundleName()
                        + " 本地bundleId:" + bundleId
                        + " filePath:" + resourceFile.getLocalPath());
                filePaths.add(resourceFile.getLocalPath());
            }
            return filePaths;
        }

        return null;
    }

    /**
     * The order matters. ResourceEnv.init must come first so getConfigCenterData has data. Unused
     * bundles and deleted resources are cleared before trimming. loadAll runs after trimming, so
     * the memory cache only sees surviving files. isInit is set before the first refresh.
     */
    private static void realInit(final OfflineResourceConfig config) {
        if (isInit) {
            return;
        }
        ResourceEnv.init(config);
        LogManager2.SingletonHolder.getInstance().helper = config.logHelper;
        // Both default limits are 50 MB (52,428,800 bytes) unless the config center supplies a
        // positive override.
        long limit = 50 * 1024 * 1024;
        long activityLimit = 50 * 1024 * 1024;

        OfflineLogger.getInstance().log("初始化...");
        BundleManager bundleManager = BundleManager.Holder.getInstance();
        OfflineLogger.getInstance().log("清除无用bundle");
        bundleManager.cache.clearUnused();
        bundleManager.localStorage.clearUnused();
        //清理已经删除的资源
        ResourceCache.SingletonHolder.getInstance().deleteUnused();
        ResourceCache resourceCache = ResourceCache.SingletonHolder.getInstance();
        OfflineLogger.getInstance().log("开始清除超限文件");
        IConfigCenterData centerData = ResourceEnv.getConfigCenterData();
        if (null != centerData) {
            // Config values are in MB, e.g. 20 becomes 20 * 1024 * 1024 = 20,971,520 bytes. Zero
            // or negative keeps the default.
            if (centerData.getMaxValidSizeWithMb() > 0) {
                limit = centerData.getMaxValidSizeWithMb() * 1024 * 1024L;
            }
            if (centerData.getMaxActivityValidSizeWithMb() > 0) {
                activityLimit = centerData.getMaxActivityValidSizeWithMb() * 1024 * 1024L;
            }
        }

        List<ResourceFile> files = resourceCache.dao.queryAll();
        if (!files.isEmpty()) {
            List<ResourceFile> otherFiles = new ArrayList<>();
            List<ResourceFile> activityFiles = new ArrayList<>();
            for (ResourceFile resourceFile : files) {
                if (null == resourceFile) {
                    continue;
                }
                // Files without a bundle count as resident; only bundles with activityType 2 go to
                // the activity list. The two groups are trimmed independently, each against its
                // own limit.
                if (resourceFile.bundle == null || resourceFile.bundle.activityType != 2) {
                    otherFiles.add(resourceFile);
                } else {
                    activityFiles.add(resourceFile);
                }
            }
            if (otherFiles.size() > 0) {
                // The limit is logged in MB with two decimals, e.g. 52,428,800 bytes prints as
                // 50.00.
                OfflineLogger.getInstance().log(String.format("常驻：开始清除文件大于%.2fM的resource资源", limit / (1024 * 1024.0)));
                ResourceCache.trimToLimit(otherFiles, limit);
                OfflineLogger.getInstance().log("超限常驻资源清除结束");
            }
            if (activityFiles.size() > 0) {
                OfflineLogger.getInstance().log(String.format("活动：开始清除文件大于%.2fM的resource资源", activityLimit / (1024 * 1024.0)));
                ResourceCache.trimToLimit(activityFiles, activityLimit);
                OfflineLogger.getInstance().log("超限活动资源清除结束");
            }
        }
        OfflineLogger.getInstance().log("超限文件清除结束");
        resourceCache.loadAll();
        OfflineLogger.getInstance().log("初始化结束...");
        isInit = true;
        // The first refresh fetches the bundle list and registers the lifecycle tracker, which
        // checks again on every resume.
        refreshConfig();
    }


    /**
     * Not gated by isInit; realInit calls it once after setting the flag.
     */
    public static void refreshConfig() {
        BundleManager bundleManager = BundleManager.Holder.getInstance();
        bundleManager.refreshResources();
    }

    /**
     * Null or empty input only logs and returns.
     */
    public static void refreshSingleBundleWithRelatedPage(String relatedPage) {
        if (TextUtils.isEmpty(relatedPage)) {
            OfflineLogger.getInstance().log("refreshSingleBundleWithRelatedPage 未关联relatedPage");
            return;
        }
        //去掉链接中的查询参数
        if (relatedPage.contains("?")) {
            relatedPage = relatedPage.substring(0, relatedPage.indexOf("?"));
        }
        String url = relatedPage;
        OfflineLogger.getInstance().log("refreshSingleBundleWithRelatedPage 查询本地关联的relatedPage所在bundle：bundleId:" + url);
        // The lookup is logged even before initialization has finished, but in that case the
        // refresh is skipped.
        if (!isInited()) {
            return;
        }
        BundleManager bundleManager = BundleManager.Holder.getInstance();
        bundleManager.refreshResourceUrl(url);
    }


    /**
     * The memory sweep runs only when deleteUnused reports success; it removes in-memory entries
     * whose downloadCount is 1.
     */
    public static void removeDeleteCache() {
        if (!isInit) {
            return;
        }
        ResourceCache cache = ResourceCache.SingletonHolder.getInstance();
        boolean isDeleteSuccess = cache.deleteUnused();
        if (isDeleteSuccess) {
            ResourceCache manager = ResourceCache.SingletonHolder.getInstance();
            try {
                for (String url : manager.resources.keySet()) {
                    ResourceFile file = manager.resources.get(url);
                    if (file == null) {
                        continue;
                    }
                    if (file.downloadCount == 1) {
                        manager.resources.remove(url);
                    }
                }
            } catch (Exception e) {
                OfflineLogger.getInstance().log("removeDeleteCache = " + e);
                e.printStackTrace();
            }
        }
    }


    /**
     * Sets the flag through ResourceEnv; isShowDebugImage reads it back.
     */
    public static void showDebugImage(boolean visible) {
        ResourceEnv.setDebugImageEnabled(visible);
    }
}
