/*
 * Coordinates offline bundle downloads as a process-wide singleton. A refresh hands this object to
 * the related-page manager, and the server list comes back through the RelatedPageCallback
 * methods. The list is stored in remoteStore and compared with the in-memory cache to pick bundles
 * that are new, newer or not fully downloaded; these are sorted by weight and enqueued on the
 * bundle executor, with this object as the listener. A single-bundle refresh follows the same path
 * for one id. When a download finishes, old files of a full package are marked for deletion, the
 * local bundle is re-enabled, and a SyncTask moves the finished record into the cache and records
 * its file list.
 */
package com.ximalaya.android.resource.offline.bundle;

import com.ximalaya.android.resource.offline.apm.ApmMonitor;
import com.ximalaya.android.resource.offline.apm.IConfigCenterData;
import com.ximalaya.android.resource.offline.download.BundleExecutor;
import com.ximalaya.android.resource.offline.download.DownloadResult;
import com.ximalaya.android.resource.offline.repository.BundleCache;
import com.ximalaya.android.resource.offline.repository.BundleRepositoryImpl;
import com.ximalaya.android.resource.offline.repository.DatabaseBundleCache;
import com.ximalaya.android.resource.offline.repository.MemoryBundleCache;
import com.ximalaya.android.resource.offline.config.ActivityLifecycleTracker;
import com.ximalaya.android.resource.offline.config.ResourceEnv;
import com.ximalaya.android.resource.offline.download2.ListFetchRunnable;
import com.ximalaya.android.resource.offline.download2.BundleFetcher;
import com.ximalaya.android.resource.offline.download2.SyncManager;
import com.ximalaya.android.resource.offline.executor.TaskExecutor2;
import com.ximalaya.android.resource.offline.logging.OfflineLogger;
import com.ximalaya.android.resource.offline.models.Resource;
import com.ximalaya.android.resource.offline.models.ResourceFile;
import com.ximalaya.android.resource.offline.models.TimedResource;
import com.ximalaya.android.resource.offline.relatedpage.RelatedPageCallback;
import com.ximalaya.android.resource.offline.relatedpage.RelatedPageLoadTask;
import com.ximalaya.android.resource.offline.relatedpage.RelatedPageManager;
import com.ximalaya.android.resource.offline.settings.LogManager2;
import com.ximalaya.android.resource.offline.store.ResourceCache;
import com.ximalaya.android.resource.offline.utils.PrefUtils;
import com.ximalaya.android.resource.offline.utils.WorkerExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/*
管理bundle下载：
1. 拉取到serverBundleList,根据serverBundleList，和localBundleList的版本对比结果，就可以确定哪些是要下载的
2. 下载完成之后，对下载完的bundle做一次localBundleList 的更新
 */
public final class BundleManager implements DownloadListener2, RelatedPageCallback {

    //首次刷新资源时注册生命周期监听
    private boolean syncEnabled = true;

    private AtomicInteger counter = new AtomicInteger(0);

    /**
     * Bundles currently queued or downloading. Each full scheduling pass replaces it,
     * single-bundle updates add to it, and each finished download removes its entry by id.
     */
    public BundleList pendingBundles = new BundleList();//下载队列

    /**
     * In-memory view of local bundle state; its entries map, looked up by bundle id, is the
     * baseline that server records are compared against.
     */
    public BundleCache cache = new MemoryBundleCache(ResourceEnv.getApplication());
    //拉取到的server bundle列表
    BundleStore remoteStore = new BundleRepositoryImpl();

    /**
     * Database-backed store that also receives the timed records from the list fetch in onSuccess;
     * it is handed to SyncManager, so both share one instance.
     */
    public BundleCache localStorage = new DatabaseBundleCache(ResourceEnv.getApplication());

    /**
     * Creating the singleton points SyncManager at the same database cache, so the first
     * getInstance call also sets up that dependency.
     */
    private BundleManager() {
        SyncManager syncManager = SyncManager.InstanceHolder.getInstance();
        syncManager.store = localStorage;
    }

    /**
     * Static holder idiom: INSTANCE is built when Holder is first initialized, which the JVM does
     * once and thread-safely.
     */
    public static final class Holder {
        private static final BundleManager INSTANCE = new BundleManager();

        public static BundleManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 根据列表中的资源版本差异（本地存储的状态+最新拉取的状态），生成需要下载的bundle 列表，来进行并发下载
     */
    private void scheduleDownloads() {
        List<Resource> results = new ArrayList<>();
        List<Resource> remoteBundles = remoteStore.getAll();//拉取到的bundle集合（列表最新状态）
        if (remoteBundles != null && !remoteBundles.isEmpty()) {
            List<Resource> discardBundles = new ArrayList<>();//废弃的bundle
            List<Resource> availableBundles = new ArrayList<>();//正常下载的bundle
            // Status code 6 is treated as discarded here and in onSuccess(Resource); such bundles
            // are never downloaded, only marked in the cache.
            for (int i = 0; i < remoteBundles.size(); i++) {//分类废弃和可下载bundle
                Resource remoteBundle = remoteBundles.get(i);
                if (remoteBundle.statusCode == 6) {
                    discardBundles.add(remoteBundle);
                } else {
                    availableBundles.add(remoteBundle);
                }
            }
            Map<String, Resource> entriesMap = cache.entries;
            // With no local records, every non-discarded bundle is queued, and discarded ones are
            // not written to the cache at all.
            if (entriesMap == null || entriesMap.isEmpty()) {//无本地记录时下载全部可用bundle
                results = availableBundles;
            } else {
                for (Resource remoteBundle : availableBundles) {
                    Resource bundle = entriesMap.get(remoteBundle.getBundleId());
                    if (bundle != null) {
                        // A bundle is skipped only when the server copy is not newer and the local
                        // copy has finished downloading; either a newer version or an incomplete
                        // download queues it again.
                        if (!remoteBundle.isNewerThan(bundle) && bundle.isDownloaded()) //本地已是最新版本且已下载完成，无需重新下载
                            continue;
                        else {
                            //差分包支持
                            bundle.enabled = false;
                            // The local copy stays disabled until onDownloadFinished sets enabled
                            // back to true, and extra carries the local version along with the
                            // queued server record.
                            remoteBundle.extra = bundle.getVersion();
                        }
                    }
                    results.add(remoteBundle);//需要下载的bundle列表
                }
                //移除被废弃的bundle
                for (Resource remoteBundle : discardBundles) {//分类后的废弃bundle
                    Resource bundle = entriesMap.get(remoteBundle.getBundleId());
                    // Only a status change is written, so a bundle already marked discarded is not
                    // saved or logged again on later passes.
                    if (bundle != null && bundle.statusCode != remoteBundle.statusCode) {
                        try {
                            bundle.statusCode = remoteBundle.statusCode;//更新状态
                            cache.put(bundle);//更新存储状态
                            JSONObject result = new JSONObject();
                            result.put("bundleId", bundle.getBundleId());
                            // In the discardResult log, code 1 reports a successful status update
                            // and code 2 a failure together with the exception message.
                            result.put("code", 1);
                            LogManager2.SingletonHolder.getInstance().log("offline_resource", "discardResult", result.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                JSONObject result = new JSONObject();
                                result.put("bundleId", bundle.getBundleId());
                                result.put("code", 2);
                                result.put("msg", e.getMessage());
                                LogManager2.SingletonHolder.getInstance().log("offline_resource", "discardResult", result.toString());
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                }
            }
            // When nothing needs downloading, the method returns before clearing pendingBundles,
            // so the previous queue contents stay.
            if (results.isEmpty()) {
                return;
            }
            //根据优先级进行排序
            Collections.sort(results, new Comparator<Resource>() {
                @Override
                public int compare(Resource o1, Resource o2) {
                    if (o1.getWeight() > o2.getWeight()) {
                        return -1;
                    } else if (o1.getWeight() < o2.getWeight()) {
                        return 1;
                    }
                    return 0;
                }
            });
            // The queue is replaced rather than merged, and then every bundle is enqueued with
            // this object receiving its download callbacks.
            pendingBundles.clear();
            pendingBundles.addAll(results);
            for (Resource r : results) {
                OfflineLogger.getInstance().log("需要下载的bundle:" + r.getBundleName());
                BundleExecutor.getInstance().enqueue(r, this);
            }
        }
    }

    @Override
    public void onError(int code, String msg) {
        // Any failed list refresh, including the interval check in refreshResources, still
        // schedules downloads from whatever server list remoteStore already holds.
        scheduleDownloads();
    }

    /**
     * 通过查询单个Bundle资源接口，返回的信息更新Bundle列表Resource
     */
    @Override
    public void onSuccess(Resource resource) {
        OfflineLogger.getInstance().log("onSingleSuccess 查询单个接口成功");
        // Only bundles already known to the memory cache are considered; an id with no cached
        // entry is ignored.
        Resource bundle = cache.entries.get(resource.getBundleId());
        if (bundle == null) {
            return;
        }
        if (resource.statusCode == 6 && bundle.statusCode != 6) {//废弃
            //移除废弃的bundle
            try {
                bundle.statusCode = resource.statusCode;//更新状态
                cache.put(bundle);//更新存储状态
                JSONObject result = new JSONObject();
                result.put("bundleId", bundle.getBundleId());
                result.put("code", 1);
                LogManager2.SingletonHolder.getInstance().log("offline_resource", "discardResult", result.toString());
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    JSONObject result = new JSONObject();
                    result.put("bundleId", bundle.getBundleId());
                    result.put("code", 2);
                    result.put("msg", e.getMessage());
                    LogManager2.SingletonHolder.getInstance().log("offline_resource", "discardResult", result.toString());
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            return;
        } else if (resource.isNewerThan(bundle) || !bundle.isDownloaded()) { //新增bundle或者更新bundle
            //差分包支持
            bundle.enabled = false;
            // The bundle is queued when the server copy is newer or the local copy never finished
            // downloading, with the same disable-and-extra preparation as in scheduleDownloads.
            resource.extra = bundle.getVersion();
            // Saved to remoteStore so onDownloadFinished and SyncTask find this latest record.
            remoteStore.save(resource);
            // Any equal entry is removed first so the bundle appears once in the queue; it is then
            // appended at the end regardless of weight.
            pendingBundles.remove(resource);
            pendingBundles.addItem(resource);//添加进下载队列
        } else {
            OfflineLogger.getInstance().log("bundle" + resource.getBundleId() + " 不需要更新");
            return;
        }
        OfflineLogger.getInstance().log("需要下载的单个bundle:" + resource.getBundleId() + ", name = " + resource.getBundleName() + ", version = " + resource.getVersion());
        BundleExecutor.getInstance().enqueue(resource, this);
    }

    @Override
    public void onDownloadFinished(String resourceId, boolean successfully, DownloadResult result) {
        //将已下载的bundle移除出pendingList
        pendingBundles.remove(resourceId);
        // The queue entry is removed by id through BundleList's String matching; localBundle comes
        // from the memory cache and remoteBundle from the latest server record.
        Resource localBundle = getBundle(resourceId);
        Resource remoteBundle = remoteStore.findBundle(resourceId);
        // For a full package, every file recorded for the local bundle gets downloadCount 1 and
        // the current time as priority, the same marker SyncTask uses for files the server
        // deletes. Diff packages keep their old files, and nothing is marked when the server
        // record is missing.
        if ((remoteBundle != null && !remoteBundle.diff)) {
            OfflineLogger.getInstance().log("onSyncComplete 不是查分包  标记清除旧文件" + remoteBundle.getBundleId());
            if (localBundle != null) {
                List<ResourceFile> files = ResourceCache.SingletonHolder.getInstance().listByBundle(localBundle.getBundleId());
                if (files != null && !files.isEmpty()) {
                    for (int i = 0; i < files.size(); i++) {
                        ResourceFile file = files.get(i);
                        //更新bundle   该bundle的file 全部设置为删除
                        file.downloadCount = 1;
                        file.priority = System.currentTimeMillis();
                        OfflineLogger.getInstance().log("onSyncComplete  标记清除旧文件：" + file.url + " ,FilePath = " + file.filePath + " ,md5 = " + file.md5);
                    }
                    ResourceCache.SingletonHolder.getInstance().saveAll(files);
                }
            }
        }
        //恢复bundle状态
        if (localBundle != null) {
            // Re-enabled whether or not the download succeeded, which undoes the disable applied
            // when the bundle was queued.
            localBundle.enabled = true;
        }
        //下载成功后异步更新缓存和文件表
        if (successfully && result != null && result.code == 1) {
            // Syncing runs only on reported success with result code 1; the SyncTask is posted to
            // ResourceCache instead of being run inline.
            OfflineLogger.getInstance().log(resourceId + " bundle下载成功");
            SyncTask syncTask = new SyncTask(this, resourceId);
            ResourceCache.SingletonHolder.getInstance().post(syncTask);
        }
    }

    @Override
    public void onSuccess(final List<Resource> necessaryResource) {
        // The server list must be stored before scheduling, because scheduleDownloads reads it
        // back from remoteStore.
        OfflineLogger.getInstance().log("查询接口成功");
        if (remoteStore != null) {
            remoteStore.saveAll(necessaryResource);//Bundle 查询缓存
        }
        scheduleDownloads();

        // Separately, a timed bundle list is fetched on TaskExecutor2 and, when non-empty, saved
        // into the database cache; this does not feed the download queue.
        BundleFetcher mBundleFetcher = new BundleFetcher();
        BundleFetcher.ListCallback callback = new BundleFetcher.ListCallback() {
            @Override
            public void onLoaded(List<TimedResource> list) {
                if (list != null && list.size() != 0) {
                    localStorage.saveAll(new ArrayList(list));
                }
            }
        };
        ListFetchRunnable mBundleFetchTask = new ListFetchRunnable(mBundleFetcher, callback);
        TaskExecutor2.InstanceHolder.getInstance().execute(mBundleFetchTask);
    }

    /**
     * Checks the database cache, not the memory cache, using the decimal string of id as the key;
     * for example, 42 looks up "42".
     */
    public boolean isBundleReady(long id) {
        if (localStorage != null) {
            Resource resource = localStorage.findBundle(String.valueOf(id));
            if (resource != null && resource.isDownloaded()) {
                return true;
            }
        }
        return false;
    }


    public Resource getLocalBundle(String resourceId) {
        if (localStorage != null) {
            return localStorage.findBundle(resourceId);
        }
        return null;
    }

    public List<Resource> getLocalBundles() {
        if (localStorage != null) {
            return localStorage.getAll();
        }
        return null;
    }

    /**
     * Reads the memory cache, while getLocalBundle reads the database cache, and the two can hold
     * different records.
     */
    public Resource getBundle(String resourceId) {
        if (cache != null) {
            return cache.findBundle(resourceId);
        }
        return null;
    }

    public List<Resource> getAllBundles() {
        if (cache != null) {
            return cache.getAll();
        }
        return null;
    }

    public synchronized void refreshResources() {
        // Because the method is synchronized and syncEnabled is cleared afterwards, the lifecycle
        // tracker is registered only on the first call; the refresh itself runs on the worker
        // executor.
        if (syncEnabled) { // 第一次刷新资源的时候才触发初始化
            //监听activity 生命周期
            ResourceEnv.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        }
        syncEnabled = false;
        WorkerExecutor taskExecutor = WorkerExecutor.getInstance();
        if (taskExecutor != null) {
            taskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    OfflineLogger.getInstance().log("刷新bundle资源url");
                    RelatedPageManager manager = RelatedPageManager.SingletonHolder.getInstance();
                    RelatedPageCallback callback = BundleManager.this;
                    if (callback != null) {
                        // Registering before checking loading lets a caller that arrives during a
                        // load in progress receive that load's result instead of starting another.
                        manager.callbacks.add(callback);
                        if (!manager.loading) {
                            IConfigCenterData data = ResourceEnv.getConfigCenterData();
                            // The configured interval is in seconds, and a zero, negative or
                            // missing value falls back to 3600000 ms. With 600 configured and the
                            // last notification 300000 ms ago, 300000 < 600000, so onError(-1)
                            // fires and the callback is unregistered.
                            long interval = data != null && data.getConfigRefreshIntervalTime() > 0L
                                    ? data.getConfigRefreshIntervalTime() * 1000L : 3600000L;
                            // 距上次刷新未超过间隔时间则直接回调失败
                            if (System.currentTimeMillis() - manager.lastNotifyTime < interval) {
                                callback.onError(-1, "internal time is too short");
                                manager.callbacks.remove(callback);
                                return;
                            }
                            // loading is set before the task is submitted, so a worker run in the
                            // meantime only registers its callback; the refresh time is stored in
                            // preferences under a prefixed key.
                            manager.loading = true;
                            RelatedPageLoadTask loadTask = new RelatedPageLoadTask(manager);
                            TaskExecutor2.InstanceHolder.getInstance().execute(loadTask);
                            PrefUtils.putLong(ApmMonitor.withPrefix("refreshTime"),
                                    System.currentTimeMillis());
                        }
                    }
                }
            });
        }
    }

    public synchronized void refreshResourceUrl(final String resourceIds) {
        //单个的bundle资源更新
        WorkerExecutor taskExecutor = WorkerExecutor.getInstance();
        if (taskExecutor != null) {
            // The string is passed unchanged as one bundle id to the related-page manager, with
            // this object as its callback.
            taskExecutor.execute(() -> BundleManager.this.refreshBundle(resourceIds));
        }
    }

    private void refreshBundle(String bundleId) {
        OfflineLogger.getInstance().log("刷新bundle资源url");
        RelatedPageManager.SingletonHolder.getInstance().loadPage(bundleId, BundleManager.this);
    }
}
