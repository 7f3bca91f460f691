/*
 * Keeps a package of static web resources on external storage and decides, per URL, which local
 * file may serve it. A single shared instance is first given an InterceptConfig by initConfig;
 * fetchTheStaticResource then asks the server for the current package and, for a new version with
 * enough free space, starts on a background thread a chain that downloads the zip, unpacks it,
 * parses its config file and applies the add and delete entries to the database. On the callback
 * paths, check and install both end in readLocalWebResource, which loads all database entries into
 * the in-memory cache. urlToLocalWebResource answers lookups from that cache, refuses them while a
 * package is unpacking, and verifies each file's MD5 before use, queueing removal of entries that
 * fail.
 */
package com.ximalaya.ting.android.hybrid.intercept;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ximalaya.ting.android.hybrid.intercept.cache.IResCache;
import com.ximalaya.ting.android.hybrid.intercept.cache.WebResCache;
import com.ximalaya.ting.android.hybrid.intercept.db.IResLocal;
import com.ximalaya.ting.android.hybrid.intercept.db.ResDatabase;
import com.ximalaya.ting.android.hybrid.intercept.file.ConfigFileParser;
import com.ximalaya.ting.android.hybrid.intercept.file.WebResFileManager;
import com.ximalaya.ting.android.hybrid.intercept.model.CheckResourceData;
import com.ximalaya.ting.android.hybrid.intercept.model.WebResource;
import com.ximalaya.ting.android.hybrid.intercept.server.IGetHttpURLConnection;
import com.ximalaya.ting.android.hybrid.intercept.server.IWebResourceDownloader;
import com.ximalaya.ting.android.hybrid.intercept.server.WebResFetcher;
import com.ximalaya.ting.android.hybrid.intercept.server.WebResourcesDownloader;
import com.ximalaya.ting.android.hybrid.intercept.util.FileUtil;
import com.ximalaya.ting.android.hybrid.intercept.util.Md5Util;
import com.ximalaya.ting.android.hybrid.intercept.util.SpUtil;
import com.ximalaya.ting.android.hybrid.intercept.util.UrlUtil;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class WebResInterceptManager {
    /**
     * Minimum free external storage before a new package is downloaded: 200 * 1024 * 1024 =
     * 209,715,200 bytes; public and not final, so it can be changed at run time.
     */
    public static long MAX_ALLOW_SDCARD_SIZE = 200 * 1024 * 1024L;
    private static final String TAG = "WebResInterceptManager";
    /**
     * These fields are set only by initConfig; until then they are null, and readLocalWebResource
     * and the install steps dereference them without checks.
     */
    private Context mContext;
    private IResLocal mWebDataBase;
    private WebResFetcher mWebResFetcher;
    private IResCache mWebCache;
    private InterceptConfig mInterceptConfig;

    private WebResInterceptManager() {
    }

    /**
     * One worker thread runs both package installs and invalid-entry removals, so these tasks
     * execute in submission order and never overlap each other.
     */
    private ExecutorService mThreadPoolExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r,"FireworkResourceDownload");
        }
    });

    /**
     * The JVM creates the instance once, when getInstance() first touches this holder class.
     */
    private static class Holder{
      private  static WebResInterceptManager sWebResInterceptManager = new WebResInterceptManager();
    }

    public static WebResInterceptManager getInstance() {
        return Holder.sWebResInterceptManager;
    }

    /**
     * 实行调用保证
     * @param interceptConfig
     */
    public void initConfig(InterceptConfig interceptConfig){
        // Must be called before the other methods, as this is the only place the fetcher, database
        // and cache are created; calling it again replaces them and drops the current in-memory
        // cache.
        mInterceptConfig = interceptConfig;
        mContext = mInterceptConfig.getContext();
        mWebResFetcher = new WebResFetcher(mInterceptConfig);
        mWebDataBase = new ResDatabase(mContext);
        mWebCache = new WebResCache();
    }

    /**
     * 当前只是排除 在具体校验之前客户端内存映射备份已更新。
     * 暂且认为在拉取配置前的页面，都不采用拦截处理
     */
    public void fetchTheStaticResource(){
        // Without initConfig nothing is fetched and no cache is loaded, so lookups return null.
        if(mWebResFetcher == null){
            return;
        }
        mWebResFetcher.checkServerResource(new IFetchCallback<CheckResourceData>() {
            @Override
            public void onSuccess(CheckResourceData checkResourceData) {
                // A null reply returns without loading the local cache.
                if(checkResourceData == null) {
                    return;
                }
                //服务器没有缓存文件不进行缓存
                if(TextUtils.isEmpty(checkResourceData.getVersion()) || TextUtils.isEmpty(checkResourceData.getMd5()) ||TextUtils.isEmpty(checkResourceData.getUrl())) {
                    // A reply missing version, MD5 or URL means there is no package to install,
                    // but the entries already in the database are still loaded.
                    readLocalWebResource();
                    return;
                }
                final String localVersion = SpUtil.getLocalVersion(mContext);
                // The local version is saved only after a successful install, so an equal version
                // means the installed package is current and nothing is downloaded.
                if(checkResourceData.getVersion().equals(localVersion)) {
                    readLocalWebResource();
                } else if(FileUtil.getAvailableExternalMemorySize() >= MAX_ALLOW_SDCARD_SIZE) {
                    //1. check sdcard full
                    startInstallNewZip(checkResourceData,checkResourceData.getVersion());
                }else {
                    // Free space is below MAX_ALLOW_SDCARD_SIZE, so the existing package keeps
                    // being served.
                    readLocalWebResource();
                }
            }

            @Override
            public void onError(String message) {
                Log.e(TAG,"checkServerResource error "+message);
                // A failed check still loads what the database already holds.
                readLocalWebResource();
            }
        });
    }

    /**
     * download new zip and install it
     * @param checkResourceData
     * @param version
     */
    private void startInstallNewZip(final CheckResourceData checkResourceData, final String version) {
        // Runs the download, install, parse and sync chain off the caller's thread; each later
        // step continues on whatever thread its callback is invoked from.
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    handleStartDownloadZip(checkResourceData, new IFetchCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            // Clears the upgrading flag set before unzipping, so
                            // urlToLocalWebResource serves files again.
                            WebResFileManager.getInstance().setUpGradeTheFold(false);
                            // Saved only after the database sync succeeded, so a failed install
                            // leaves the old version and the next check tries again.
                            SpUtil.saveLocalVersion(mContext, version);
                            //delete the temp zip file
                            String tempZipFilePath = mContext.getExternalCacheDir() + File.separator+ checkResourceData.getMd5()+".zip";
                            // The path is built the same way as in handleStartDownloadZip, from
                            // the package MD5, so it names the downloaded archive.
                            File file = new File(tempZipFilePath);
                            if(file.exists()){
                                file.delete();
                            }
                            // Reloads the cache from the database, which now holds the new
                            // package's entries.
                            readLocalWebResource();
                        }
                        @Override
                        public void onError(String s) {
                            // Cleared on failure as well, because urlToLocalWebResource rejects
                            // every lookup while it is set.
                            WebResFileManager.getInstance().setUpGradeTheFold(false);
                            readLocalWebResource();
                            if(mInterceptConfig != null && mInterceptConfig.getIWebInterceptConfig() != null) {
                                // The host is told about the failure when it configured an
                                // IWebInterceptConfig.
                                mInterceptConfig.getIWebInterceptConfig().postErrorInfo("install resource error for "+s);
                            }
                            Log.e(TAG,"install resource error for "+s);
                        }
                    });
                } catch (Exception e) {
                    // An exception thrown here is only printed and neither callback runs, so
                    // readLocalWebResource is not called for this attempt.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 1。download zip
     * @param checkResourceData
     * @param callback
     */
    private void handleStartDownloadZip(CheckResourceData checkResourceData, final IFetchCallback callback) {
        // getExternalCacheDir() returns null when shared storage is unavailable, and the step
        // reports that through the callback.
        if(mContext.getExternalCacheDir() == null && callback != null) {
            callback.onError("sdcard cache dir is null");
            return;
        }
        // The archive is named after its expected MD5, for example <cacheDir>/<md5>.zip, the same
        // path startInstallNewZip deletes after success.
        String zipSaveFilePath = mContext.getExternalCacheDir().getAbsolutePath() + File.separator+checkResourceData.getMd5()+".zip";
        final String finalZipSaveFilePath = zipSaveFilePath;
        // Lets the downloader open connections through the host's IWebInterceptConfig, passing the
        // URL and downloadStart through unchanged.
        IGetHttpURLConnection gConnection = new IGetHttpURLConnection() {
            @Override
            public HttpURLConnection getUrlConnection(String urlStr, final long downloadStart) {
                return mInterceptConfig.getIWebInterceptConfig().getUrlConnection(urlStr,downloadStart);
            }
        };

        IWebResourceDownloader webFetcher = new WebResourcesDownloader(gConnection);
        // Success moves on to step 2, unpacking; a failure message is passed unchanged to the
        // caller's callback.
        webFetcher.download(checkResourceData.getUrl(), zipSaveFilePath, checkResourceData.getMd5(), new IWebResourceDownloader.DownloadListener() {
            @Override
            public void onSuccess() {//2.install
                handleInstallZip(finalZipSaveFilePath, callback);
            }

            @Override
            public void onFail(String msg) {
                if(callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }

    /**
     * 2.install the download zip
     * @param zipSaveFilePath the zip exit sdcard path
     * @param callback the callback info
     */
    private void handleInstallZip(String zipSaveFilePath,final IFetchCallback callback) {
        if(zipSaveFilePath != null) {
            // The archive must still exist when installing starts; otherwise the chain fails with
            // its path in the message.
            File file = new File(zipSaveFilePath);
            if (!file.exists()) {
                if(callback != null) {
                    callback.onError("InstallZip failed zip file is not exist "+zipSaveFilePath);
                }
                return;
            }
            // The host may choose the install directory; null or empty falls back to
            // web_static_res under the external cache dir.
            String installPath = mInterceptConfig.getIWebInterceptConfig().getInstallDir();
            if(TextUtils.isEmpty(installPath)) {//文件安装目录
                installPath = mInterceptConfig.getContext().getExternalCacheDir().getAbsolutePath()+File.separator+"web_static_res";
            }
            String finalInstallPath = installPath;

            //1、解压到新的目录前，设置为升级目录，解压完毕 设置升级完毕
            WebResFileManager.getInstance().setUpGradeTheFold(true);

            // From the flag set above until the outer callback clears it, urlToLocalWebResource
            // returns null, so no request is answered while files are being unpacked; the path
            // reported on success is where step 3 looks for the config file.
            WebResFileManager.getInstance().installZipFile(zipSaveFilePath,finalInstallPath,new IFetchCallback<String>() {
                @Override
                public void onSuccess(String installSuccessPath) {//3.parse configure file
                    handleParseConfigJson(installSuccessPath,callback);
                }

                @Override
                public void onError(String msg) {
                    if(callback != null) {
                        callback.onError(msg);
                    }
                }
            });
        } else if(callback != null) {
            // A null archive path fails the same way as a missing file.
            callback.onError("InstallZip failed zip file is not exist "+zipSaveFilePath);
        }
    }

    /**
     * 3,parse configure file
     * @param installSuccessPath the zip installed path
     * @param callback the callback info
     */
    private void handleParseConfigJson(String installSuccessPath, final IFetchCallback callback) {
        // Step 3 turns the installed package's config file into a list of WebResource entries for
        // step 4 to apply.
        ConfigFileParser.parseTheConfigFile(installSuccessPath, new IFetchCallback<List<WebResource>>() {

            @Override
            public void onSuccess(List<WebResource> resources) {
                handleSyncWithLocal(resources,callback);
            }

            @Override
            public void onError(String msg) {
                if(callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }

    /**
     * 4.sync with local
     * @param resources the sync resources
     * @param callback  the sync callback
     */
    private void handleSyncWithLocal(List<WebResource> resources, final IFetchCallback callback) {
        // A null or empty list fails the install, so the new version is not saved.
        if(resources == null || resources.size() == 0) {
            if(callback != null) {
                callback.onError("sync fail, WebResource list is empty");
            }
            return;
        }
        List<WebResource> putResource = new ArrayList<>();
        List<WebResource> deleteResource = new ArrayList<>();

        // op 0 marks a delete and op 1 an add; entries with any other op are skipped.
        for(WebResource info : resources) {
            //delete
            if(info.getOp() == 0){
                deleteResource.add(info);
            }else if(info.getOp() == 1){//add
                //only keep resources whose file exists
                File file = new File(info.getFullFilePath());
                // An add whose file is missing after unpacking is dropped without failing the
                // sync.
                if(file.exists()) {
                    putResource.add(info);
                }
            }
        }

        // Both flags start true so an empty add or delete list counts as done; for example three
        // deletes and no adds succeed when removeWebRes returns true.
        boolean putFlag = true;
        if(putResource.size() > 0) {
            putFlag = mWebDataBase.putAllWebRes(putResource);
        }
        boolean deleteFlag = true;
        if(deleteResource.size() > 0) {
            deleteFlag = mWebDataBase.removeWebRes(deleteResource);
        }

        // If either database call fails, the error path runs, the version is not saved and the
        // next check installs again.
        if(deleteFlag && putFlag) {
            if(callback != null) {
                callback.onSuccess("success");
            }
        } else if(callback != null) {
            callback.onError("sync fail, database update failed");
        }
    }

    /**
     * 读取本地文件
     */
    public void readLocalWebResource(){
        // Needs initConfig first, since mWebDataBase is only created there.
        List<WebResource> webResources = mWebDataBase.getAllWebResource();
        if(webResources != null){
            // Entries are keyed by match condition; if two share one, the later entry in the list
            // wins.
            Map<String, WebResource> webResourceMap = new HashMap<>(webResources.size());
            for(WebResource info:webResources){
                webResourceMap.put(info.getMatchCond(),info);
            }
            // The whole cache is replaced, so entries removed from the database stop matching; a
            // null list leaves the previous cache in place.
            mWebCache.setCache(webResourceMap);
        }
    }

    public WebResource urlToLocalWebResource(String matchUrl) {
        // While a package is being unpacked every URL goes to the network.
        if(WebResFileManager.getInstance().isUpGradeTheFold()) {
            return null;
        }
        // Only URLs that the host's config accepts as internal are looked up.
        if (mInterceptConfig == null || mInterceptConfig.getIWebInterceptConfig() == null ||
                !mInterceptConfig.getIWebInterceptConfig().isInternalUrl(matchUrl)) {
            return null;
        }
        if(TextUtils.isEmpty(matchUrl)) {
            return null;
        }

        // The cache is keyed by each resource's match condition, so a hit requires that condition
        // to equal the file name taken from the URL.
        String s = UrlUtil.getFileNameFromUrl(matchUrl);
        if(!TextUtils.isEmpty(s)) {
            WebResource webResource = mWebCache.getWebRes(s);
            // Returned only after the file's MD5 matches, so every served request hashes the whole
            // file on the calling thread.
            if(validateWebResource(webResource)) return webResource;
        }
        return null;
    }

    /**
     * A missing file or an MD5 mismatch queues removal of the entry and returns false, so the
     * caller gets null and the request goes to the network.
     */
    private boolean validateWebResource(WebResource webResource) {
        if(webResource != null) {
            File file = new File(webResource.getFullFilePath());
            if(file.exists()) {
                String md5 = Md5Util.md5(file);
                if(md5 != null && md5.equals(webResource.getMd5())) {
                    return true;
                }else {
                    clearTheInvalidWebResource(webResource);
                }
            }else {
                clearTheInvalidWebResource(webResource);
            }
        }
        return false;
    }

    private void clearTheInvalidWebResource(final WebResource webResource) {
        if(webResource == null) {
            return;
        }
        // Removal runs on the single worker, after any install already queued, taking the entry
        // out of the cache by match condition and then out of the database.
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mWebCache.removeWebRes(webResource.getMatchCond());
                mWebDataBase.removeWebRes(webResource);
            }
        });
    }

}
