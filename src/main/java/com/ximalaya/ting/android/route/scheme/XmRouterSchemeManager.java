/*
 * Keeps an in-memory map from pathView strings to SchemeSetting values, loaded from scheme.json in
 * the RouterScheme folder of the app's files directory. readSchemePathConfig, on a single worker
 * thread, starts parsing that local file and then asks the server for the current config version.
 * When that version differs from the one saved in preferences, the zip at the returned URL is
 * downloaded into a temp file named by its md5, unpacked into RouterScheme and parsed again, and
 * the new version is saved. getSchemeByPathView reads whichever map was last put in place. init
 * must run first, because it supplies the context, the config callbacks and the worker executor.
 */
package com.ximalaya.ting.android.route.scheme;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.hybrid.intercept.IFetchCallback;
import com.ximalaya.ting.android.hybrid.intercept.server.IGetHttpURLConnection;
import com.ximalaya.ting.android.hybrid.intercept.server.IWebResourceDownloader;
import com.ximalaya.ting.android.hybrid.intercept.server.WebResourcesDownloader;
import com.ximalaya.ting.android.hybrid.intercept.util.ZipUtil;
import com.ximalaya.ting.android.route.scheme.model.CheckSchemeData;
import com.ximalaya.ting.android.route.scheme.model.RouterSchemeModel;
import com.ximalaya.ting.android.route.scheme.model.SchemeSetting;
import com.ximalaya.ting.android.route.scheme.server.XmRouterSchemeFetcher;
import com.ximalaya.ting.android.route.scheme.util.SchemeFileParser;
import com.ximalaya.ting.android.route.scheme.util.XmRouterSchemeSpUtil;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;

public class XmRouterSchemeManager {

    public static final String TAG = "RouterScheme";

    /**
     * Both are set by init; with mContext still null, readLocalPathConfig returns without calling
     * back.
     */
    private Context mContext;
    private IXmRouterSchemeConfig mIXmRouterSchemeConfig;


    /**
     * A single thread named XmRouterSchemeManager, so tasks submitted here run one at a time in
     * submission order; it stays null until init.
     */
    private ExecutorService mRunExecutorService;

    /**
     * pathView:schemeSetting
     */
    private Map<String, SchemeSetting> mRouterSchemeModelMap = new HashMap<>();

    private static class InnerHolder {
        private static XmRouterSchemeManager instance = new XmRouterSchemeManager();
    }

    private XmRouterSchemeManager() {
    }

    public static XmRouterSchemeManager getInstance() {
        return InnerHolder.instance;
    }


    public void init(Context context, IXmRouterSchemeConfig IXmRouterSchemeConfig) {
        mContext = context;
        mIXmRouterSchemeConfig = IXmRouterSchemeConfig;
        // Until this executor exists, readSchemePathConfig and the download step do nothing.
        mRunExecutorService = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "XmRouterSchemeManager");
            }
        });
        if (mTimer != null) {
            // cancel(true) also interrupts the timer task if it is already running.
            mTimer.cancel(true);
        }
    }

    public void release() {
        // Cancels a pending timer and drops the reference; both executors stay alive.
        if (mTimer != null && !mTimer.isCancelled()) {
            mTimer.cancel(true);
        }
        mTimer = null;
    }

    private ScheduledFuture mTimer;
    /**
     * A one-thread scheduler named XmRouterSchemeManager-timer-task, created along with the
     * manager instance.
     */
    private final ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(1, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            thread.setName("XmRouterSchemeManager" + "-timer-task");
            return thread;
        }
    });

    public void readSchemePathConfig() {
        // Before init there is no executor, so the call returns at once.
        if (mRunExecutorService == null) return;
        mRunExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // The local parse starts before the server check, so lookups can use the cached
                // file while a newer config is fetched.
                readLocalPathConfig(new IFetchCallback<List<RouterSchemeModel>>() {
                    @Override
                    public void onSuccess(List<RouterSchemeModel> routerSchemeModels) {
                        // A null or empty list leaves the current map as it is here, unlike the
                        // post-download path, which clears it.
                        if (routerSchemeModels != null && routerSchemeModels.size() > 0) {
                            Map<String, SchemeSetting> tempRouterSchemeModelMap = new HashMap<>(routerSchemeModels.size());
                            for (RouterSchemeModel routerSchemeModel : routerSchemeModels) {
                                // When two models share a pathView, the later one overwrites the
                                // earlier.
                                tempRouterSchemeModelMap.put(routerSchemeModel.getPathView(), routerSchemeModel.getSchemeSetting());
                            }
                            // The map is filled completely before this assignment, so readers
                            // never get the map while it is still being filled.
                            mRouterSchemeModelMap = tempRouterSchemeModelMap;
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        statErrorToServer("read local file fail " + errorMsg);
                    }
                });
                fetchServerConfigUrl();
            }
        });
    }

    /**
     * 通过pathView拿到配置
     */
    public SchemeSetting getSchemeByPathView(String pathView) {
        // The unlocked null check returns early, and the second check inside the lock pairs with
        // the locked nulling done after an empty install.
        if (TextUtils.isEmpty(pathView) || mRouterSchemeModelMap == null) {
            return null;
        }
        synchronized (XmRouterSchemeManager.class) {
            if (mRouterSchemeModelMap != null) {
                return mRouterSchemeModelMap.get(pathView);
            }
        }
        return null;
    }

    public void fetchServerConfigUrl() {
        // A new fetcher for each call, built from the context and config that init supplied.
        XmRouterSchemeFetcher xmRouterSchemeFetcher = new XmRouterSchemeFetcher(mContext, mIXmRouterSchemeConfig);
        xmRouterSchemeFetcher.checkServerResource(new IFetchCallback<CheckSchemeData>() {

            @Override
            public void onSuccess(final CheckSchemeData checkSchemeData) {
                if (checkSchemeData == null) return;
                String nowLocalVersion = XmRouterSchemeSpUtil.getLocalVersion(mContext);
                // With no saved version the download always goes ahead; saved "3" against server
                // "3" stops here, while saved "3" against server "4" goes on.
                if (!TextUtils.isEmpty(nowLocalVersion) && nowLocalVersion.equals(checkSchemeData.getVersion())) {
                    //本地和服务器版本一致，不需要再次请求网络资源
                    return;
                }
                // The download needs the config to open connections and the executor to run on,
                // and both are null before init.
                if (mIXmRouterSchemeConfig == null || mRunExecutorService == null) return;
                mRunExecutorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        WebResourcesDownloader webResourcesDownloader = new WebResourcesDownloader(new IGetHttpURLConnection() {

                            @Override
                            public HttpURLConnection getUrlConnection(String url, long startPosition) {
                                // Each connection, including its resume offset startPosition,
                                // comes from the config passed to init.
                                return mIXmRouterSchemeConfig.getUrlConnection(url, startPosition);
                            }
                        });
                        startDownloadZipFile(webResourcesDownloader, checkSchemeData);
                    }
                });
            }

            @Override
            public void onError(String onlyLogMsg) {
                statErrorToServer("checkServerResource fail " + onlyLogMsg);
            }
        });
    }

    private void startDownloadZipFile(WebResourcesDownloader webResourcesDownloader, final CheckSchemeData checkSchemeData) {
        // The temp zip is named after the md5 under RouterSchemeTmp, so two versions with
        // different md5 values write different files.
        final String zipSaveFilePath = getSaveTmpZipFilePath(checkSchemeData);
        webResourcesDownloader.download(checkSchemeData.getUrl(), zipSaveFilePath, checkSchemeData.getMd5(), new IWebResourceDownloader.DownloadListener() {
            @Override
            public void onSuccess() {
                String saveUnZipFilePath = getSaveUnZipFilePath();
                // The unzip target is the same folder readLocalPathConfig reads scheme.json from;
                // a failed install returns before the version is saved, so the next check
                // downloads again.
                boolean installSuccess = installZipFile(zipSaveFilePath, saveUnZipFilePath);
                if (!installSuccess) {
                    return;
                }
                // Parsing again after the unzip puts the new scheme.json in place of the live map.
                readLocalPathConfig(new IFetchCallback<List<RouterSchemeModel>>() {
                    @Override
                    public void onSuccess(List<RouterSchemeModel> routerSchemeModels) {
                        if (routerSchemeModels != null && routerSchemeModels.size() > 0) {
                            Map<String, SchemeSetting> tempRouterSchemeModelMap = new HashMap<>(routerSchemeModels.size());
                            for (RouterSchemeModel routerSchemeModel : routerSchemeModels) {
                                tempRouterSchemeModelMap.put(routerSchemeModel.getPathView(), routerSchemeModel.getSchemeSetting());
                            }
                            mRouterSchemeModelMap = tempRouterSchemeModelMap;
                        } else {
                            // An empty new config clears and nulls the map under the class lock
                            // that getSchemeByPathView also takes; a later non-empty parse assigns
                            // a new map.
                            if (mRouterSchemeModelMap != null) {
                                synchronized (XmRouterSchemeManager.class) {
                                    //这里置空
                                    mRouterSchemeModelMap.clear();
                                    mRouterSchemeModelMap = null;
                                }
                            }
                        }
                        // The version is saved and the temp zip deleted only after a successful
                        // parse; a parse error or a missing scheme.json skips both, so the next
                        // check downloads again.
                        XmRouterSchemeSpUtil.saveLocalVersion(mContext, checkSchemeData.getVersion());
                        File file = new File(zipSaveFilePath);
                        if (file.exists()) {
                            file.delete();
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        statErrorToServer("read local file fail " + errorMsg);
                    }
                });

            }

            @Override
            public void onFail(String onlyLogMsg) {
                statErrorToServer("download file fail " + onlyLogMsg);
            }
        });
    }

    private boolean installZipFile(String zipSaveFilePath, String saveUnZipFilePath) {
        File zipSaveFile = new File(zipSaveFilePath);
        // A missing downloaded file counts as a failed install.
        if (!zipSaveFile.exists()) {
            return false;
        }
        File saveUnZFile = new File(saveUnZipFilePath);
        // The target folder is created if needed; any exception from the unzip is printed and
        // reported as false.
        if (!saveUnZFile.exists()) {
            saveUnZFile.mkdirs();
        }
        try {
            ZipUtil.unZip(zipSaveFilePath, saveUnZipFilePath);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Runs the server version check, and the download when the version differs, as a task.
     */
    class CheckSchemeRunnable implements Runnable {

        @Override
        public void run() {
            fetchServerConfigUrl();
        }
    }

    private String getSaveTmpZipFilePath(CheckSchemeData resourceCheckBean) {
        // Requires mContext from init; the temp folder is created on demand.
        String fileDir = mContext.getFilesDir().getAbsolutePath() + File.separator + "RouterSchemeTmp";
        File file = new File(fileDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // For an md5 of "abc" this gives <filesDir>/RouterSchemeTmp/abc.zip.
        return file.getAbsolutePath() + File.separator + resourceCheckBean.getMd5() + ".zip";
    }


    private String getSaveUnZipFilePath() {
        // The same RouterScheme folder that readLocalPathConfig reads scheme.json from.
        String fileDir = mContext.getFilesDir().getAbsolutePath() + File.separator + "RouterScheme";
        File file = new File(fileDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }


    private void statErrorToServer(String errorMsg) {
        // Before init supplies the config, error reports are dropped.
        if (mIXmRouterSchemeConfig != null) {
            mIXmRouterSchemeConfig.statErrorInfo(errorMsg);
        }
    }

    private void readLocalPathConfig(final IFetchCallback<List<RouterSchemeModel>> callback) {
        // With no context, or with no scheme.json on disk, this returns without calling either
        // callback method, so the caller gets neither success nor error.
        if (mContext == null) return;
        String pathURl = mContext.getFilesDir().getAbsolutePath() + File.separator + "RouterScheme" + File.separator + "scheme.json";
        File file = new File(pathURl);
        if (!file.exists()) {
            return;
        }
        // The parser's result or error is passed on unchanged, and callers send errors to
        // statErrorToServer.
        SchemeFileParser.parseTheConfigFile(file, new IFetchCallback<List<RouterSchemeModel>>() {
            @Override
            public void onSuccess(List<RouterSchemeModel> routerSchemeModels) {
                if (callback != null) {
                    callback.onSuccess(routerSchemeModels);
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (callback != null) {
                    callback.onError(errorMsg);
                }
            }
        });
    }

}
