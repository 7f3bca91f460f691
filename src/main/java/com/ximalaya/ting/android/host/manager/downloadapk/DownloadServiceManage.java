/*
 * Singleton front end for the in-process DownloadService. It binds to the service, forwards
 * download commands to it, and turns the service's callbacks into ad download reports. Status
 * listeners and a cancel listener that arrive before the binding completes are queued and attached
 * in onServiceConnectedCallBack. New downloads start through startService intents. Their ad
 * parameters are kept in a URL map and an ad-item-id map, and both maps are saved as JSON in a
 * key-value store. Service callbacks flow into recordDownloadState, which merges parameters and
 * passes state codes and percentages to DownloadAdRecordManager, and into changeUrlTaskMap, which
 * keeps a saved task snapshot that the network-change callbacks use to resume work. After a bind,
 * a background check of the saved task history either wipes stored packages or offers to resume
 * them on Wi-Fi.
 */
package com.ximalaya.ting.android.host.manager.downloadapk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.framework.manager.DownLoadCancelListener;
import com.ximalaya.ting.android.framework.manager.IDownloadServiceStatueListener;
import com.ximalaya.ting.android.framework.manager.IDownloadServiceStatueListenerHasInstallBegin;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.framework.service.DownloadAdvertisParams;
import com.ximalaya.ting.android.framework.service.DownloadService;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.FileUtil;
import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.manager.ad.AdApkInstallManager;
import com.ximalaya.ting.android.host.manager.ad.AdCommonUtils;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.downloadapk.impl.ApkInstalledListener;
import com.ximalaya.ting.android.host.manager.downloadapk.impl.OtherInstallListener;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.util.common.PackageUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.server.DownloadTools;
import com.ximalaya.ting.android.hybrid.intercept.util.Md5Util;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.util.AsyncGson;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.NetworkType;
import com.ximalaya.ting.android.xmutil.app.IOnAppStatusChangedListener;
import com.ximalaya.ting.android.xmutil.app.XmAppHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

// downloadapk 下载服务的控制类
public class DownloadServiceManage implements IDownloadServiceStatueListenerHasInstallBegin,
        IOnAppStatusChangedListener, ErrorRetryManager.NeedContinueDownloadListener {

    /**
     * Set from the local binder in onServiceConnected and not cleared on disconnect, so the
     * connection checks test mConnected as well as this reference.
     */
    private DownloadService mDownloadService;
    /**
     * Becomes true only when a DownloadService.Binder arrives, and false on disconnect or unbind;
     * checkConnectionStatus and goDownloadApk use it to decide whether to request a new bind.
     */
    private boolean mConnected = false;
    /**
     * Application context stored by init; checkConnectionStatus rebinds with it and
     * removeAllDownAPk reads preferences through it, so it stays null until init has run.
     */
    private Context mContext;
    private OtherInstallListener mOtherInstallListener;

    private ApkInstalledListener apkInstalledListener;

    /**
     * Ad parameters keyed by the decoded download URL, filled by setAdMapping and read by
     * recordDownloadState, onInstallBegin and the status queries; recording state 4 or 5 for a URL
     * removes its entry.
     */
    private final Map<String, DownloadAdvertisParams> mAdUrlMaps = new HashMap<String, DownloadAdvertisParams>();

    /**
     * Maps an ad item id to a one-entry map of URL to parameters; setAdMapping replaces the inner
     * map, so an item keeps only the URL of its latest download.
     */
    private Map<Long, Map<String, DownloadAdvertisParams>> mAdItemIdUrlParamsMap = new HashMap<>();
    /**
     * A single flag covers every URL: recordDownloadState returns early while it is false, and
     * whichever of downloadApk, downLoadAPK or downLoadAPKContinue ran last decides it for all
     * later callbacks.
     */
    private boolean isNeedRecord = true;
    /**
     * Follows the app's visibility through the XmAppHelper callbacks below; it is written into the
     * ad parameters as 1 or 0 when a download succeeds or an install begins.
     */
    private boolean isAppForeground = true;
    /**
     * Read by onStartCallBack: while false, a start that is reported as already downloaded is
     * recorded as state 12 instead of 1; downLoadAPKContinue sets it and downLoadAPK clears it.
     */
    private boolean isNeedRecordDownloadStart = false;

    private Map<String, Advertis> mPackageNameAdvertisMap = new HashMap<>();
    /**
     * Snapshot of service tasks by URL, kept up to date and saved by changeUrlTaskMap; the
     * network-change callbacks walk it to pick tasks to resume.
     */
    private Map<String, DownloadService.DownloadTask> mUrlTaskMap = new HashMap<>();

    //有可能在绑定服务之前就调用了设置 所以要暂存
    private DownLoadCancelListener mDownLoadCancelListener = null;

    public void bindOtherInstallListener(OtherInstallListener pOtherInstallListener) {
        mOtherInstallListener = pOtherInstallListener;
    }

    public Map<String, DownloadAdvertisParams> getmAdUrlMaps() {
        return mAdUrlMaps;
    }

    public Map<Long, Map<String, DownloadAdvertisParams>> getAdItemIdUrlParamsMap() {
        return mAdItemIdUrlParamsMap;
    }

    public Map<String, DownloadService.DownloadTask> getUrlTaskMap() {
        return mUrlTaskMap;
    }

    /**
     * These callbacks arrive after bindDownloadServiceService registers this object with
     * XmAppHelper, and stop after unBindDownloadService unregisters it.
     */
    @Override
    public void onForeground(Intent activity) {
        isAppForeground = true;
    }

    @Override
    public void onBackground(Intent activity) {
        isAppForeground = false;
    }

    /**
     * One connection object is shared by init and bindDownloadServiceService, so both bind paths
     * end up in the same handler and register the same status listener.
     */
    private ServiceConnection mConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mConnected = false;
            // Detaches this manager from the departed service so its callbacks stop; the service
            // reference itself is kept.
            if (mDownloadService != null) {
                mDownloadService.removeDownloadStatueListener(DownloadServiceManage.this);
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Only a DownloadService.Binder is accepted, which is what a same-process binding
            // delivers; any other binder leaves the manager marked disconnected.
            if (service instanceof DownloadService.Binder) {
                mConnected = true;
                mDownloadService = ((DownloadService.Binder) service).getService();
                mDownloadService.addDownloadStatueListener(DownloadServiceManage.this);
                // This manager is registered before the queue is flushed, so it and the queued
                // listeners all receive callbacks from the moment of connection.
                onServiceConnectedCallBack();
            }
        }
    };

    /**
     * Private because the instance comes from HolderClass; registering with ErrorRetryManager is
     * what makes onNeedContinue and onWifi_GNetChange get called.
     */
    private DownloadServiceManage() {
        ErrorRetryManager.getInstance().init(this);

        // When this text is non-empty it is parsed with AsyncGson and merged by putAll, so
        // restored entries overwrite any entry already stored under the same URL.
        String adurlMapsStr = "";
        if (!TextUtils.isEmpty(adurlMapsStr)) {
            new AsyncGson<Map<String, DownloadAdvertisParams>>().fromJson(adurlMapsStr, new TypeToken<Map<String, DownloadAdvertisParams>>() {
            }.getType(), new AsyncGson.IResult<Map<String, DownloadAdvertisParams>>() {
                @Override
                public void postResult(Map<String, DownloadAdvertisParams> obj) {
                    if (obj != null) {
                        mAdUrlMaps.putAll(obj);
                    }
                }

                @Override
                public void postException(Exception e) {
                }
            });
        }

        String adItemIdUrlParamsMapStr = "";
        if (!TextUtils.isEmpty(adItemIdUrlParamsMapStr)) {
            new AsyncGson<Map<Long, Map<String, DownloadAdvertisParams>>>().fromJson(adItemIdUrlParamsMapStr, new TypeToken<Map<Long, Map<String, DownloadAdvertisParams>>>() {
            }.getType(), new AsyncGson.IResult<Map<Long, Map<String, DownloadAdvertisParams>>>() {
                @Override
                public void postResult(Map<Long, Map<String, DownloadAdvertisParams>> obj) {
                    if (obj != null) {
                        mAdItemIdUrlParamsMap.putAll(obj);
                    }
                }

                @Override
                public void postException(Exception e) {

                }
            });
        }

        String urlTaskMapParamsMapStr = "";
        if (!TextUtils.isEmpty(urlTaskMapParamsMapStr)) {
            new AsyncGson<Map<String, DownloadService.DownloadTask>>().fromJson(urlTaskMapParamsMapStr, new TypeToken<Map<String, DownloadService.DownloadTask>>() {
            }.getType(), new AsyncGson.IResult<Map<String, DownloadService.DownloadTask>>() {
                @Override
                public void postResult(Map<String, DownloadService.DownloadTask> obj) {
                    if (obj != null) {
                        mUrlTaskMap.putAll(obj);
                        // Once a restored task map is merged, downloadContinueWhenInitAndWifi
                        // restarts tasks, and a task is picked only if mAdUrlMaps already holds
                        // parameters for its URL.
                        downloadContinueWhenInitAndWifi();
                    }
                }

                @Override
                public void postException(Exception e) {

                }
            });
        }
    }

    /**
     * Called by ErrorRetryManager; restarts tasks in status 2, which getCurrTitleHintByUrl labels
     * as retry, whose tempSize exceeds 100, and leaves tasks with less partial data alone.
     */
    @Override
    public void onNeedContinue() {
        if (mUrlTaskMap != null) {
            Iterator<Map.Entry<String, DownloadService.DownloadTask>> it = mUrlTaskMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, DownloadService.DownloadTask> entry = it.next();
                if (entry != null && entry.getValue() != null) {
                    if (entry.getValue().status == 2) {
                        if (entry.getValue().tempSize > 100) {
                            Logger.v("----msg", " ---- 无网到Wi-Fi 有需要下载的 entry = " + entry.getValue().name);
                            // startDownload goes through the service when bound; otherwise it
                            // restarts the URL through downLoadAPK without ad parameters.
                            startDownload(entry.getValue().url);
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the same selection as onNeedContinue plus a size cap, so after a switch away from Wi-Fi
     * only files within the configured megabyte limit resume.
     */
    @Override
    public void onWifi_GNetChange() {
        // Limit in megabytes from the "ad" config group, default 100; a zero or negative value
        // also falls back to 100.
        int maxApkSize = ConfigureCenter.getInstance().getInt("ad", "maxApkSizeToShowDialog", 100);
        if (maxApkSize <= 0) {
            maxApkSize = 100;
        }
        if (mUrlTaskMap != null) {
            Iterator<Map.Entry<String, DownloadService.DownloadTask>> it = mUrlTaskMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, DownloadService.DownloadTask> entry = it.next();
                if (entry != null && entry.getValue() != null) {
                    if (entry.getValue().status == 2) {
                        // fileSize is divided by 1024 twice to get megabytes: 52,428,800 bytes
                        // gives 50 and passes the default cap of 100, while 157,286,400 bytes
                        // gives 150 and is skipped.
                        if (entry.getValue().tempSize > 100 && entry.getValue().fileSize / 1024 / 1024 <= maxApkSize) {
                            Logger.v("----msg", " ---- wifi 切 g网 entry = " + entry.getValue().name + " ,file size = " + entry.getValue().fileSize / 1024 / 1024);
                            startDownload(entry.getValue().url);
                        }
                    }
                }
            }
        }
    }

    private void downloadContinueWhenInitAndWifi() {
        boolean isWifi = NetworkType.isConnectToWifi(MainApplication.getMyApplicationContext());
        //wifi 检测然后下载
        if (isWifi && mUrlTaskMap != null && mAdUrlMaps != null) {
            // Runs only on Wi-Fi. It considers tasks in status 8, 1 or 2 and needs stored ad
            // parameters for the URL, because the restart goes through downLoadAPK with those
            // parameters.
            Iterator<Map.Entry<String, DownloadService.DownloadTask>> it = mUrlTaskMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, DownloadService.DownloadTask> entry = it.next();

                if (entry != null && entry.getValue() != null) {
                    if (entry.getValue().status == 8 || entry.getValue().status == 1 || entry.getValue().status == 2) {
                        DownloadAdvertisParams params = mAdUrlMaps.get(entry.getValue().url);
                        if (params != null) {
                            // This path sets isNeedRecord to true and isNeedRecordDownloadStart to
                            // false for all later callbacks, not just this URL.
                            downLoadAPK(entry.getValue().url, params);
                        }
                    }
                }
            }
        }
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches HolderClass, and class
     * initialisation guarantees it is created once even with concurrent callers.
     */
    private static class HolderClass {
        private static DownloadServiceManage instance = new DownloadServiceManage();
    }

    public static DownloadServiceManage getInstance() {
        return HolderClass.instance;
    }

    /**
     * 应用启动时就应该进行 bind
     */
    public void init(Context context) {
        // A null context leaves the binding untouched; checkConnectionStatus passes mContext here,
        // so its rebind attempts do nothing before the first successful init.
        if (context == null) {
            return;
        }

        // Binding with the application context keeps the connection from depending on any
        // activity's lifetime; BIND_AUTO_CREATE creates the service if it is not running.
        mContext = context.getApplicationContext();
        Intent service = new Intent(mContext, DownloadService.class);
        mContext.bindService(service, mConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Unlike init, this binds with the given context and does not store it in mContext; it also
     * starts the history check and begins tracking foreground state.
     */
    public void bindDownloadServiceService(Context context) {
        if (context == null) {
            return;
        }

        Intent service = new Intent(context, DownloadService.class);
        context.bindService(service, mConn, Context.BIND_AUTO_CREATE);

        //检查未完成的下载
        new Thread("DownloadServiceManage-checkDownAll") {
            @Override
            public void run() {
                //后台线程优先级
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                // checkDownAll reads preferences and parses JSON, so it runs on its own thread at
                // background priority rather than on the caller's thread.
                checkDownAll(context);
            }
        }.start();

        XmAppHelper.registerAppStatusChangedListener(this);
    }

    /**
     * Unbinding is attempted only while mConnected is true, and exceptions from unbindService are
     * caught and printed; the app status listener is unregistered in every case.
     */
    public void unBindDownloadService(Context context) {
        try {
            if (mConnected) {
                context.unbindService(mConn);
                mConnected = false;
                if (mDownloadService != null) {
                    mDownloadService.removeDownloadStatueListener(DownloadServiceManage.this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        XmAppHelper.unregisterAppStatusChangedListener(this);
    }

    /**
     * Returns null while no service is held; unlike the other forwarding methods, it does not
     * trigger a rebind.
     */
    public Map<String, Integer> getMap() {
        return mDownloadService != null ? mDownloadService.getPrecentMap() : null;
    }

    /**
     * Before connection the listener is parked in mDownLoadCancelListener and applied in
     * onServiceConnectedCallBack; a second call before connection replaces the parked one.
     */
    public void setDownLoadPrecentListener(DownLoadCancelListener pDownLoadCancelListener) {
        if (!checkConnectionStatus()) {
            mDownLoadCancelListener = pDownLoadCancelListener;
            return;
        }

        if (mDownloadService != null) {
            mDownloadService.setDownLoadCancelListener(pDownLoadCancelListener);
        }
    }

    /**
     * 检测服务连接的状态；免得取值空指针异常；如果已经断开连接；需要重新去检测连接；
     */
    private boolean checkConnectionStatus() {
        // Side effect: a missing connection triggers init with the stored context, but that bind
        // completes later, so this call still returns false and the caller takes its fallback.
        if (!mConnected || mDownloadService == null) {
            init(mContext);
            return false;
        }
        return true;
    }

    /**
     * Listeners registered before connection. A copy-on-write list lets the flush loop read it
     * while other calls add or remove entries.
     */
    private List<IDownloadServiceStatueListener> mtempDownloadServiceStatueListeners = new CopyOnWriteArrayList<>();

    private void onServiceConnectedCallBack() {
        // Each queued listener is attached to the service and then told the bind succeeded;
        // clearing the queue afterwards keeps a later reconnection from attaching them again.
        for (int i = 0; i < mtempDownloadServiceStatueListeners.size(); i++) {
            if (mDownloadService != null) {
                mDownloadService.addDownloadStatueListener(mtempDownloadServiceStatueListeners
                        .get(i));
            }
            mtempDownloadServiceStatueListeners.get(i).onServiceBindSuccess();
        }
        mtempDownloadServiceStatueListeners.clear();

        // The parked cancel listener is handed over once and then dropped, so a later reconnect
        // does not apply it again.
        if (mDownLoadCancelListener != null) {
            if (mDownloadService != null) {
                mDownloadService.setDownLoadCancelListener(mDownLoadCancelListener);
            }
            mDownLoadCancelListener = null;
        }
    }

    /**
     * Duplicates are filtered only in the queue; once connected, the service's
     * addDownloadStatueListener handles repeats, and the listener is told of the bind at once.
     */
    public void addDownloadListener(IDownloadServiceStatueListener listener) {
        //直到服务连接成功后再进行设置
        if (!checkConnectionStatus()) {
            if (!mtempDownloadServiceStatueListeners.contains(listener)) {
                mtempDownloadServiceStatueListeners.add(listener);
            }
            return;
        }

        if (mDownloadService != null) {
            mDownloadService.addDownloadStatueListener(listener);
        }

        // A non-null listener added while connected gets onServiceBindSuccess immediately,
        // matching what queued listeners get when the connection arrives.
        if (mConnected && listener != null) {
            listener.onServiceBindSuccess();
        }
    }

    /**
     * While disconnected only the queue changes, so a listener removed before connection is never
     * attached.
     */
    public void removeDownloadListener(IDownloadServiceStatueListener listener) {
        if (!checkConnectionStatus()) {
            mtempDownloadServiceStatueListeners.remove(listener);
            return;
        }
        if (mDownloadService != null) {
            mDownloadService.removeDownloadStatueListener(listener);
        }
    }

    /**
     * Status 3 is the fallback while disconnected; getCurrTitleHintByUrl maps it to the same
     * default label as an unlisted status.
     */
    public int getStatueByUrl(String url) {
        if (!checkConnectionStatus()) {
            return 3;
        }
        if (mDownloadService != null) {
            return mDownloadService.getStatueByUrl(url);
        }
        return 3;
    }

    /**
     * Null while disconnected; getDownloadStatusWithListener treats a null or empty path as no
     * saved file.
     */
    public String getDownloadSavePath(String url) {
        if (!checkConnectionStatus()) {
            return null;
        }
        if (mDownloadService != null) {
            return mDownloadService.getDownloadSavePath(url);
        }
        return null;
    }

    public boolean isDowning(String url) {
        if (!checkConnectionStatus()) {
            return false;
        }
        if (mDownloadService != null) {
            return mDownloadService.isDowning(url);
        }
        return false;
    }

    /**
     * While disconnected, removal and pause requests are dropped rather than queued; only the
     * rebind attempt remains.
     */
    public void removeDownload(String url) {
        if (!checkConnectionStatus()) {
            return;
        }
        if (mDownloadService != null) {
            mDownloadService.removeDownload(url);
        }
    }

    public void pauseDownload(String url) {
        if (!checkConnectionStatus()) {
            return;
        }
        if (mDownloadService != null) {
            mDownloadService.pauseDownload(url);
        }
    }

    /**
     * When disconnected the download starts through startService instead, with a file name taken
     * from the URL and no ad parameters, and that path also resets both recording flags.
     */
    public void startDownload(String url) {
        if (!checkConnectionStatus()) {
            downLoadAPK(url, null);
            return;
        }
        if (mDownloadService != null) {
            mDownloadService.startDownload(url);
        }
    }

    /**
     * Maps the service status to a button label: 1 gives the pause label, 8 continue, 2 retry and
     * 0 downloaded, while 3 or any other value keeps the default download label.
     */
    public String getCurrTitleHintByUrl(String url) {
        String titleHint = "立即下载";
        switch (getStatueByUrl(url)) {
            case 1:
                titleHint = "暂停下载";
                break;
            case 8:
                titleHint = "继续下载";
                break;
            case 2:
                titleHint = "重试";
                break;
            case 0:
                titleHint = "已下载";
                break;
            case 3:
                titleHint = "立即下载";
                break;
        }
        return titleHint;
    }

    /**
     * recordParams sets the shared isNeedRecord flag; the file name is used as given, with
     * download type 0 and no ad parameters.
     */
    public void downloadApk(String downloadUrl, String fileName, boolean recordParams) {
        isNeedRecord = recordParams;
        downLoadAPK(downloadUrl, fileName, 0, null);
    }

    /**
     * @param urlStr          下载地址
     * @param fileName        文件名
     * @param downloadType    下载类型
     * @param adInnerFeedList 广告下载参数
     */
    public void downLoadAPK(String urlStr, String fileName, int downloadType, DownloadAdvertisParams adInnerFeedList) {
        if (TextUtils.isEmpty(urlStr)) {
            return;
        }
        try {
            urlStr = java.net.URLDecoder.decode(urlStr, "utf-8");
            // Every request arriving through this method carries the game flag set to true.
            goDownloadApk(urlStr, fileName, downloadType, true, adInnerFeedList);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ad-driven entry point: it turns recording on, leaves isNeedRecordDownloadStart false so an
     * already-downloaded start is recorded as 12, and derives the file name from the URL.
     */
    public void downLoadAPK(String downloadUrl, DownloadAdvertisParams adInnerFeedList) {
        isNeedRecord = true;
        isNeedRecordDownloadStart = false;
        downLoadAPK(downloadUrl, getFileNameByDownLoadUrl(downloadUrl), 0, adInnerFeedList);
    }

    /**
     * Differs from downLoadAPK only in setting isNeedRecordDownloadStart, so onStartCallBack
     * records state 1 even when the file was already downloaded.
     */
    public void downLoadAPKContinue(String downloadUrl, DownloadAdvertisParams adInnerFeedList) {
        isNeedRecord = true;
        isNeedRecordDownloadStart = true;
        downLoadAPK(downloadUrl, getFileNameByDownLoadUrl(downloadUrl), 0, adInnerFeedList);
    }

    private String getFileNameByDownLoadUrl(String pDownloadUrl) {
        if (TextUtils.isEmpty(pDownloadUrl)) {
            return "" + System.currentTimeMillis();
        }
        URL url = null;
        try {
            url = new URL(pDownloadUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (url == null) {
            return "" + System.currentTimeMillis();
        }
        File file = new File(url.getPath());
        String fileName = file.getName();
        if (TextUtils.isEmpty(fileName)) {
            return "" + System.currentTimeMillis();
        }
        //downloadapk 这里超过50 做一次截取
        if (fileName.length() > 50) {
            // Names longer than 50 characters keep their first 50, which can cut off the
            // extension.
            fileName = fileName.substring(0, 50);
        }
        return fileName;
    }

    /**
     * @param url
     * @param fileName
     * @param downloadType 下载类型
     * @param isGameApk
     * @param pAdInnerFeedList 广告下载参数
     */
    private void goDownloadApk(String url, String fileName, int downloadType, boolean isGameApk, DownloadAdvertisParams pAdInnerFeedList) {
        // Uses the application context from MainApplication rather than a caller's; if that
        // context is null, nothing is started.
        Context context;
        context = MainApplication.getMyApplicationContext();
        if (context == null) {
            return;
        }

        // downloadapk 如果未bind 进行bind
        if (!mConnected) {
            // The bind is requested but not awaited; startService below delivers the request to
            // the service whether or not the bind has completed.
            init(context);
        }
        // Extras read by DownloadService: the URL, the auto install prompt flag, an optional file
        // name, the game flag, the download type and the ad parameters, which may be null.
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("download_url", url);
        intent.putExtra("isAutoNotifyInstall", true);
        if (!TextUtils.isEmpty(fileName)) {
            intent.putExtra("file_name", fileName);
        }
        intent.putExtra(DownloadService.IS_GAME_APK, isGameApk);
        intent.putExtra(DownloadService.DOWNLOAD_TYPE, downloadType);
        intent.putExtra(DownloadService.PARAMS_DOWNLOAD_AD_PARAMS, pAdInnerFeedList);
        context.startService(intent);

        // Every request is logged through XDCSCollectUtil; URLs containing this particular package
        // string go under a separate tag and include the current call stack.
        if (url != null && url.contains("com.tencent.tmgp.wuxia")) {
            XDCSCollectUtil.statErrorToXDCS("BigAdDownloadApkInfo", "downloadUrl=" + url + " ; fileName=" + fileName + " ; downloadAdvertisParams=" + pAdInnerFeedList + "  stack=" + Log.getStackTraceString(new Throwable()));
        } else {
            XDCSCollectUtil.statErrorToXDCS("AdDownloadApkInfo", "downloadUrl=" + url + " ; fileName=" + fileName + " ; downloadAdvertisParams=" + pAdInnerFeedList);
        }

        // Ad mappings are written only when parameters are given, so restarts with null parameters
        // keep whatever mapping already exists.
        if (pAdInnerFeedList != null) {
            setAdMapping(url, pAdInnerFeedList);

        }

    }

    /**
     * Both maps are saved right away under separate keys. Because the item-id entry is a fresh
     * one-entry map, if item 42 downloads URL A and then URL B, only {42: {B}} remains, while
     * mAdUrlMaps keeps both A and B.
     */
    private void setAdMapping(String url, DownloadAdvertisParams pAdInnerFeedList) {
        mAdUrlMaps.put(url, pAdInnerFeedList);
        saveAdMapping();

        Map<String, DownloadAdvertisParams> l_DownloadURL_Params = new HashMap<>();
        l_DownloadURL_Params.put(url, pAdInnerFeedList);
        mAdItemIdUrlParamsMap.put(pAdInnerFeedList.getAdItemId(), l_DownloadURL_Params);

        saveAdItemIdUrlParamsMapping();
    }

    private void saveAdItemIdUrlParamsMapping() {
        // A copy is serialised, so later changes to the live map cannot alter the snapshot being
        // written.
        new AsyncGson<Map<Long, Map<String, DownloadAdvertisParams>>>().toJson(new HashMap<Long, Map<String, DownloadAdvertisParams>>(mAdItemIdUrlParamsMap), new AsyncGson.IResult<String>() {
            @Override
            public void postResult(String obj) {
                MmkvCommonUtil.getInstance(MainApplication.getMyApplicationContext()).saveString("download_ad_aditemid_url_params_mapping", obj);
            }

            @Override
            public void postException(Exception e) {

            }
        });
    }


    /**
     * Saves mAdUrlMaps under its own key; removeAllDownloadApk deletes this key but leaves the
     * item-id key in place.
     */
    private void saveAdMapping(){
        new AsyncGson<Map<String,DownloadAdvertisParams>>().toJson(new HashMap<String, DownloadAdvertisParams>(mAdUrlMaps), new AsyncGson.IResult<String>() {
            @Override
            public void postResult(String obj) {
                MmkvCommonUtil.getInstance(MainApplication.getMyApplicationContext()).saveString("download_ad_mapping_new", obj);
            }

            @Override
            public void postException(Exception e) {

            }
        });
    }

    /**
     * Convenience overload that uses download type 0 and sets the game flag.
     */
    private void goDownloadApk(String url, String fileName, DownloadAdvertisParams pAdInnerFeedList) {
        goDownloadApk(url, fileName, 0, true, pAdInnerFeedList);
    }

    /**
     * Skipped when URL mappings are already held; otherwise it reads the saved task list from
     * shared preferences and then either wipes everything or offers to resume.
     */
    public void checkDownAll(final Context context) {
        if (mAdUrlMaps.size() > 0) {
            return;
        }
        SharedPreferencesUtil sharedPreferences = SharedPreferencesUtil.getInstance(context);
        final String urlSN = sharedPreferences
                .getString("download_task_his");
        try {
            if (!TextUtils.isEmpty(urlSN)) {
                Type type = new TypeToken<List<DownloadService.DownloadTask>>() {
                }.getType();
                new AsyncGson<List<DownloadService.DownloadTask>>().fromJson(urlSN, type, new AsyncGson.IResult<List<DownloadService.DownloadTask>>() {
                    @Override
                    public void postResult(final List<DownloadService.DownloadTask> finalDownloadTasks) {
                        if (ToolUtil.isEmptyCollects(finalDownloadTasks)) {
                            return;
                        }

                        // 下载记录的文件路径不在 download_apk 目录下时，清空所有下载记录和已下载的包
                        boolean removeAll = false;
                        String filePath = null;
                        // Tasks with no URL, with a null host or a host starting with "192.168",
                        // or whose URL fails to parse are removed from the list used for resuming.
                        // The path test still runs for every task that has a URL, including one
                        // just removed, and one path without "download_apk" is enough to trigger a
                        // full wipe.
                        for (Iterator<DownloadService.DownloadTask> it = finalDownloadTasks.iterator(); it.hasNext(); ) {
                            DownloadService.DownloadTask downloadTask = it.next();
                            if (downloadTask != null && !TextUtils.isEmpty(downloadTask.url)) {
                                try {
                                    String host = Uri.parse(downloadTask.url).getHost();
                                    if (host == null || host.startsWith("192.168")) {
                                        it.remove();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    it.remove();
                                }

                                filePath = downloadTask.getFilePath();
                                if (filePath == null || !filePath.contains("download_apk")) {
                                    removeAll = true;
                                }

                            } else {
                                it.remove();
                            }
                        }


                        // A wipe takes priority over resuming; without Wi-Fi and without a wipe
                        // nothing happens, and the history stays for a later check.
                        if (removeAll) {
                            removeAllDownloadApk(context);
                        } else if (NetworkType.isConnectToWifi(context)) {
                            // The dialog needs the UI thread and MainApplication's current
                            // activity; failures in the router or the dialog are caught and
                            // printed.
                            HandlerManager.postOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction()
                                                .newAdAppDownloadRemindDialog(MainApplication.getOptActivity(), "有未完成的下载应用任务是否继续?", new IHandleOk() {
                                            @Override
                                            public void onReady() {
                                                // Confirming restarts the filtered list without ad
                                                // parameters; declining clears the history, the URL
                                                // mapping key and the downloaded files.
                                                downloadByDownTaskList(finalDownloadTasks);
                                            }
                                        }, new IHandleOk() {
                                            @Override
                                            public void onReady() {
                                                removeAllDownloadApk(context);
                                            }
                                        }).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                        }

                    }

                    @Override
                    public void postException(Exception e) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the saved task history and the URL mapping key, then deletes the downloaded files;
     * the in-memory maps are left as they are.
     */
    private void removeAllDownloadApk(Context context) {
        SharedPreferencesUtil.getInstance(context).removeByKey("download_task_his");
        MmkvCommonUtil.getInstance(context).removeKey("download_ad_mapping_new");
        removeAllDownAPk();
    }

    /**
     * Does nothing without a list or a network connection; on mobile data the restart runs only
     * from the confirm callback of the DownloadTools dialog.
     */
    public void downloadByDownTaskListAndNotifi(final Context context, final List<DownloadService.DownloadTask> downloadTasks) {
        if (downloadTasks != null && NetworkType.isConnectTONetWork(context)) {
            if (NetworkType.isConnectMOBILE(context)) {
                DownloadTools.confirmEnableNetworkWithoutWifiForGameApkDown(new DialogBuilder.DialogCallback() {
                    @Override
                    public void onExecute() {
                        downloadByDownTaskList(downloadTasks);
                    }
                }, null);
            } else {
                downloadByDownTaskList(downloadTasks);
            }

        }
    }


    /**
     * Each task restarts under its saved name and game flag, with type 0 and no ad parameters, so
     * no new ad mapping is created.
     */
    private void downloadByDownTaskList(List<DownloadService.DownloadTask> downloadTasks) {
        for (int i = 0; i < downloadTasks.size(); i++) {
            DownloadService.DownloadTask downloadTask = downloadTasks.get(i);
            if (downloadTask != null) {
                String urlStr = downloadTask.url;
                if (!TextUtils.isEmpty(urlStr)) {
                    goDownloadApk(urlStr, downloadTask.name, 0, downloadTask.isGameApk, null);
                }
            }
        }
    }

    /**
     * The "downloaded_already" record holds file or directory paths as map values. Each path goes
     * to FileUtil.deleteDir; entries whose deletion succeeds are dropped and the rest are saved
     * back. A missing or unparsable record has its key removed outright.
     */
    public void removeAllDownAPk() {
        final SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(mContext);

        String downMoreAdJsonStr = sharedPreferencesUtil.getString("downloaded_already");
        Map<String, String> hashMap = null;
        if (!TextUtils.isEmpty(downMoreAdJsonStr)) {
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            try {
                Gson gson = new Gson();
                hashMap = gson.fromJson(downMoreAdJsonStr, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (hashMap == null) {
            sharedPreferencesUtil.removeByKey("downloaded_already");
            return;
        }

        Set<Map.Entry<String, String>> entries = hashMap.entrySet();
        for (Iterator<Map.Entry<String, String>> it = hashMap.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> stringStringEntry = it.next();
            String value = stringStringEntry.getValue();
            if (FileUtil.deleteDir(value)) {
                it.remove();
            }
        }

        new AsyncGson<Map<String, String>>().toJson(hashMap, new AsyncGson.IResult<String>() {
            @Override
            public void postResult(String obj) {
                sharedPreferencesUtil.saveString("downloaded_already", obj);
            }

            @Override
            public void postException(Exception e) {

            }
        });
    }

    private void recordDownloadState(String url, int downlaodState) {
        recordDownloadState(url, downlaodState, null);
    }

    /**
     * A pause is reported as state 3 with the parameters stored for the URL.
     */
    @Override
    public void onPauseCallBack(String url) {
        recordDownloadState(url, 3);//pause
    }

    /**
     * Public pass-through so dialog code can report a state with its own parameters, which
     * recordDownloadState then merges with the stored ones.
     */
    public void recordDownloadDialogOkClick(String downloadUrl, int downlaodState, DownloadAdvertisParams params) {
        recordDownloadState(downloadUrl, downlaodState, params);
    }


    /**
     * @param url
     * @param downlaodState
     */
    public void recordDownloadState(String url, int downlaodState, DownloadAdvertisParams params) {
        if (url == null) {
            return;
        }
        // Nothing is recorded, and no mapping changes, for a null URL or while isNeedRecord is
        // false.
        if (!isNeedRecord) {
            return;
        }

        // Merge rule: if the caller's parameters lack a positive item id or response id and stored
        // ones exist, the install source, installed flag and foreground flag are copied onto the
        // stored object, which is then used. Complete caller parameters are used as given, and
        // with no caller parameters the stored ones are used. A report is sent only when the
        // chosen parameters have a positive item id.
        DownloadAdvertisParams downloadAdvertisParams = mAdUrlMaps.get(url);
        if (params != null) {
            if (downloadAdvertisParams != null) {
                if (params.getAdItemId() <= 0 || params.getResponseId() <= 0) {
                    downloadAdvertisParams.setInstallSource(params.getInstallSource());
                    downloadAdvertisParams.setInstalled(params.getInstalled());
                    downloadAdvertisParams.setIsForeground(params.getIsForeground());
                    params = downloadAdvertisParams;
                }
            }
        } else {
            params = downloadAdvertisParams;
        }

        if (params != null && params.getAdItemId() > 0) {

            try {
                int downLoadPrecent;
                // State 2 is reported as 100 percent; other states ask the service for the URL's
                // current percentage, or use 0 when no service is held. A RemoteException skips
                // only the report, and the cleanup below still runs.
                if (downlaodState == 2) {
                    downLoadPrecent = 100;
                } else {
                    downLoadPrecent = mDownloadService != null ? mDownloadService.downloadPrecent(url) : 0;
                }
                DownloadAdRecordManager.recordDownloadState(downlaodState, params, downLoadPrecent);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // States 4 and 5 end tracking: the URL and item-id mappings are both dropped and the
            // URL map is saved again.
            if (downlaodState == 4 || downlaodState == 5) {
                mAdUrlMaps.remove(url);
                mAdItemIdUrlParamsMap.remove(params.getAdItemId());
                saveAdMapping();
            }
        }

    }


    /**
     * A start reported as already downloaded gives state 12 while isNeedRecordDownloadStart is
     * false, and 1 otherwise; in both cases the task snapshot is refreshed.
     */
    @Override
    public void onStartCallBack(String url, boolean isDownloaded) {

        if (isDownloaded && !isNeedRecordDownloadStart) {
            recordDownloadState(url, 12);
        } else {
            recordDownloadState(url, 1);
        }
        changeUrlTaskMap(url, true);
    }

    /**
     * State 4 is recorded before the task leaves the snapshot, and that recording also drops the
     * ad mappings when parameters with an item id exist.
     */
    @Override
    public void onRemoveCallBack(String url) {
        recordDownloadState(url, 4);
        changeUrlTaskMap(url, false);
    }

    @Override
    public void onDownloadErrorCallBack(String url) {
        recordDownloadState(url, 15);
    }

    /**
     * Every progress tick refreshes and re-serialises the whole task map.
     */
    @Override
    public void onDownloadProgressUpdate(String url, int precent) {
        changeUrlTaskMap(url, true);
    }

    /**
     * Notification clicks are reported as state 18.
     */
    public void onNotifyClick(String url) {
        recordDownloadState(url, 18);
    }

    /**
     * The package name is read from the APK archive. If no package info comes back, the method
     * returns before recording, the router update and the snapshot refresh. An exception is caught
     * instead, and the method continues with an empty package name.
     */
    @Override
    public void onDownloadSuccessCallBack(String url, String filePath) {
        String packageName = "";
        try {
            Logger.log("DownloadServiceManage : downloadSuccess 1 ");
            PackageManager pm = MainApplication.getMyApplicationContext().getPackageManager();
            PackageInfo packageInfo = pm.getPackageArchiveInfo(filePath, 0);
            if (packageInfo == null) {
                return;
            }
            packageName = packageInfo.applicationInfo.packageName;
            // insertAds remembers which download URL produced which package.
            insertAds.put(packageName, url);

            Logger.log("DownloadServiceManage : downloadSuccess 2 " + packageName);

        } catch (Exception e) {
            e.printStackTrace();
        }
        DownloadAdvertisParams downloadAdvertisParams = mAdUrlMaps.get(url);
        // State 2 is reported only for URLs with stored ad parameters, which are updated in place
        // with the package name and the foreground flag.
        if (downloadAdvertisParams != null) {
            downloadAdvertisParams.setInstallPackageName(packageName);
            downloadAdvertisParams.setIsForeground(isAppForeground ? 1 : 0);
            recordDownloadState(url, 2, downloadAdvertisParams);
        }

        // The main bundle's router receives the URL and file path; failures there are printed and
        // do not stop the snapshot refresh.
        try {
            ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction().putAdStateManagerAlearDownloadMap(url, filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        changeUrlTaskMap(url, true);

    }

    public DownloadService getDownloadService() {
        return mDownloadService;
    }

    /**
     * Clears only the queue of pending listeners; the binding, the maps and the instance stay.
     */
    public static void release() {
        if (HolderClass.instance != null) {
            if (HolderClass.instance.mtempDownloadServiceStatueListeners != null) {
                HolderClass.instance.mtempDownloadServiceStatueListeners.clear();
            }
        }
    }

    public void downloadApkByWebView(Context context, String url, String contentDisposition, String mimetype, DownloadAdvertisParams pDownloadAdvertisParams) {
        // Proceeds when the MIME type is the APK type or the URL contains ".apk"; it returns only
        // when both tests fail.
        if (!"application/vnd.android.package-archive".equals(mimetype) && !url.contains(".apk"))
            return;
        try {
            String fileName = "";
            if (!TextUtils.isEmpty(contentDisposition)) {
                String[] split = contentDisposition.split(";");
                for (int i = 0; i < split.length; i++) {
                    if (split[i] != null && split[i].contains("filename=\"")) {
                        // For attachment; filename="my%20app.apk" the split on ';' yields a
                        // segment containing the marker. Reading starts 10 characters after the
                        // marker's index, so just past the opening quote, and the last character
                        // (the closing quote) is dropped. Decoding gives "my app.apk", and
                        // File.getName strips any directory part.
                        int start = split[i].indexOf("filename=\"") + 10;
                        contentDisposition = split[i].substring(start, split[i].length() - 1);
                        fileName = new File(java.net.URLDecoder.decode(contentDisposition, "utf-8")).getName();
                        if (".".equals(fileName) || "..".equals(fileName)) {
                            fileName = "";
                        }
                        break;
                    }
                }
            }
            // Unlike goDownloadApk, this starts the service without binding and without logging,
            // and an empty file name is still passed as an extra.
            Intent intent = new Intent(context, DownloadService.class);
            intent.putExtra("download_url", url);
            intent.putExtra("file_name", fileName);
            intent.putExtra("isAutoNotifyInstall", true);
            intent.putExtra(DownloadService.PARAMS_DOWNLOAD_AD_PARAMS, pDownloadAdvertisParams);
            Context appContext = context.getApplicationContext();
            appContext.startService(intent);

            if (pDownloadAdvertisParams != null && !TextUtils.isEmpty(pDownloadAdvertisParams.getDownloadAppName())) {
                CustomToast.showToast(pDownloadAdvertisParams.getDownloadAppName() + "应用已开始下载，可前往“账号-设置-下载应用管理查看下载进度”");
            } else {
                CustomToast.showToast("应用已开始下载，可前往“账号-设置-下载应用管理查看下载进度”");
            }

            // Ad mappings are stored here only for a positive item id, whereas goDownloadApk
            // stores them whenever parameters are given.
            if (pDownloadAdvertisParams != null && pDownloadAdvertisParams.getAdItemId() > 0) {
                setAdMapping(url, pDownloadAdvertisParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Package name to download URL, filled when a download succeeds and when an install begins.
     */
    private Map<String, String> insertAds = new HashMap<String, String>();

    /**
     * Two background tasks run independently: one classifies the install as state 11, 6 or 7 and
     * records it, and the other hashes the file and records state 22. When stored parameters exist
     * for the URL, both tasks update that same object.
     */
    @Override
    public void onInstallBegin(final String pURL, final String pFilePath, final boolean isInstalledByUser) {
        if (!TextUtils.isEmpty(pURL) && !TextUtils.isEmpty(AdApkInstallManager.getInstance().getPackageNameByFilepath(pFilePath))) {
            insertAds.put(AdApkInstallManager.getInstance().getPackageNameByFilepath(pFilePath), pURL);
        }

        // The last APK info is saved before the background work starts, together with the current
        // foreground flag.
        AdApkInstallManager.getInstance().saveLastDownloadApkInfo(pURL, pFilePath, isAppForeground);

        MyAsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                DownloadAdvertisParams downloadAdvertisParams = mAdUrlMaps.get(pURL);
                if (downloadAdvertisParams == null) {
                    downloadAdvertisParams = new DownloadAdvertisParams();
                }
                int l_DownloadState;
                // User-initiated installs get 11; others get 6 along with the foreground flag.
                // Example: an APK with version code 120 against an installed 130 switches to 7,
                // while 130 against an installed 120 keeps 6 or 11.
                if (isInstalledByUser) {
                    l_DownloadState = 11;
                } else {
                    l_DownloadState = 6;
                    downloadAdvertisParams.setIsForeground(isAppForeground ? 1 : 0);
                }
                Context context = MainApplication.getMyApplicationContext();
                // If the package is installed, the installed field becomes "1". If the package
                // info is found but the app is not installed, the field keeps its earlier value.
                // Missing package info, missing application info or any exception sets it to "0".
                try {
                    PackageInfo packageInfo = PackageUtil.getPackageInfoFromApkPath(context, pFilePath);
                    if (packageInfo != null) {
                        if (packageInfo.applicationInfo != null) {
                            String tempApkPakageName = packageInfo.applicationInfo.packageName;
                            if (AdCommonUtils.checkAppInstalled(tempApkPakageName)) {
                                downloadAdvertisParams.setInstalled("1");//APK安装状态 点击安装安装前状态 0 未安装 1已安装
                                int myVersionCode = packageInfo.versionCode;
                                PackageInfo associateInfo = PackageUtil.getPackageInfoFromPackageName(context, tempApkPakageName);
                                int associateVersion = associateInfo.versionCode;
                                if (myVersionCode < associateVersion) {//降级安装
                                    l_DownloadState = 7;
                                }
                            }
                        } else {
                            downloadAdvertisParams.setInstalled("0");
                        }
                    } else {
                        downloadAdvertisParams.setInstalled("0");
                    }
                } catch (Exception e) {
                    // 获取不到包名
                    downloadAdvertisParams.setInstalled("0");
                }
                recordDownloadState(pURL, l_DownloadState, downloadAdvertisParams);
            }
        });

        MyAsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(pFilePath)) {
                    try {
                        DownloadAdvertisParams downloadAdvertisParams = mAdUrlMaps.get(pURL);
                        if (downloadAdvertisParams == null) {
                            downloadAdvertisParams = new DownloadAdvertisParams();
                        }
                        // MD5 of the whole APK file; an empty result records nothing, and
                        // exceptions are printed.
                        String l_APKMD5 = Md5Util.md5(new File(pFilePath));
                        Logger.v("-----msg", " install apk md5 = " + l_APKMD5);
                        if (!TextUtils.isEmpty(l_APKMD5)) {
                            downloadAdvertisParams.setApkMD5(l_APKMD5);
                            recordDownloadState(pURL, 22, downloadAdvertisParams);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * true fetches the service's current task for the URL and stores it, which changes nothing
     * without a service or a task; false removes the URL. The resulting map is saved in both
     * cases.
     */
    public void changeUrlTaskMap(String url, boolean isAddOrRemove) {

        if (isAddOrRemove) {
            if (mDownloadService != null) {
                DownloadService.DownloadTask tempDownloadTask = mDownloadService.getDownloadTrackByUrl(url);
                if (tempDownloadTask != null) {
                    mUrlTaskMap.put(url, tempDownloadTask);
                }
            }

        } else {
            mUrlTaskMap.remove(url);
        }

        new AsyncGson<Map<String, DownloadService.DownloadTask>>().toJson(new HashMap<String, DownloadService.DownloadTask>(mUrlTaskMap), new AsyncGson.IResult<String>() {
            @Override
            public void postResult(String obj) {
                MmkvCommonUtil.getInstance(MainApplication.getMyApplicationContext()).saveString("download_ad_url_task_params_mapping", obj);
            }

            @Override
            public void postException(Exception e) {

            }
        });
    }


    /**
     * Required by the listener interface; this manager needs no bind notice because it registers
     * itself in onServiceConnected.
     */
    @Override
    public void onServiceBindSuccess() {

    }


    public void setApkInstalledListener(ApkInstalledListener pApkInstalledListener) {
        this.apkInstalledListener = pApkInstalledListener;
    }

    /**
     * Callbacks for getDownloadStatusWithListener; each query calls exactly one of them when a
     * listener is given.
     */
    public interface DownloadStatusListener {
        void onDownloadStatusError();

        void onDownloadNothing(boolean hasRecord);

        void onDownloadInstalled();

        void onDownloadPause(boolean pauseByTask);

        void onDownloading();

        void onDownloadDone(String savePath);
    }

    /**
     * 获取当前下载状态   并就当前状态根据 DownloadStatusListener 进行相对应的事件通知
     *
     * @param advertis
     * @param statusListener
     */
    public void getDownloadStatusWithListener(Advertis advertis, DownloadServiceManage.DownloadStatusListener statusListener) {
        if (advertis == null) {
            if (statusListener != null)
                statusListener.onDownloadStatusError();
            return;
        }
        if (AdApkInstallManager.getInstance().isInstallApkByAdvertis(advertis)) {
            if (statusListener != null) {
                statusListener.onDownloadInstalled();
            }
        } else {
            String realUrl = advertis.getRealLink();
            long adId = advertis.getAdid();
            String downloadUrl;
            // When isEnableOriginality is true the download link is checked, otherwise the real
            // link; an install found through the ad itself is reported before either.
            if (advertis.isEnableOriginality()) {
                downloadUrl = advertis.getDownloadLink();
            } else {
                downloadUrl = realUrl;
            }
            // 下载中、已下载、暂停下载、未下载
            getDownloadStatusWithListener(downloadUrl, adId, statusListener);
        }
    }


    /**
     * @param url            apk下载地址
     * @param adId           广告id Advertis adId
     * @param statusListener 相对应状态回调接口
     */
    public void getDownloadStatusWithListener(String url, long adId, DownloadServiceManage.DownloadStatusListener statusListener) {
        // An empty URL reports an error, and an installed app takes priority over any download
        // state.
        if (TextUtils.isEmpty(url)) {
            if (statusListener != null) {
                statusListener.onDownloadStatusError();
            }
            return;
        } else if (AdApkInstallManager.getInstance().isInstalledApkFromUrlOrPath(url, "")) {
            if (statusListener != null) {
                statusListener.onDownloadInstalled();
            }
            return;
        }
        Map<Long, Map<String, DownloadAdvertisParams>> adItemIdUrlParamsMap = getAdItemIdUrlParamsMap();
        if (adItemIdUrlParamsMap != null && !adItemIdUrlParamsMap.isEmpty()) {
            Map<String, DownloadAdvertisParams> mapSource = adItemIdUrlParamsMap.get(adId);
            if (mapSource != null && mapSource.get(url) != null) {
                // Status 1 reports downloading, 8 a pause by task, and 0 done when the saved file
                // has data or nothing-with-record otherwise. Other statuses report a pause not
                // caused by a task if the URL still has ad parameters, and nothing without record
                // if not.
                int statue = getStatueByUrl(url);

                if (statue == 1) {
                    if (statusListener != null) {
                        statusListener.onDownloading();
                    }
                } else if (statue == 8) {
                    if (statusListener != null) {
                        statusListener.onDownloadPause(true);
                    }
                } else if (statue == 0) {
                    String downloadApkFilePath = getDownloadSavePath(url);
                    // File.length returns 0 for a missing file, so a missing file and an empty
                    // file both end in onDownloadNothing(true).
                    File downloadApkFile = downloadApkFilePath != null ? new File(downloadApkFilePath) : null;
                    if (downloadApkFile != null && downloadApkFile.length() > 0) {
                        if (statusListener != null) {
                            statusListener.onDownloadDone(getDownloadSavePath(url));
                        }
                    } else {
                        if (statusListener != null) {
                            statusListener.onDownloadNothing(true);
                        }
                    }

                } else {
                    if (getmAdUrlMaps() != null && getmAdUrlMaps().get(url) != null) {
                        if (statusListener != null) {
                            statusListener.onDownloadPause(false);
                        }
                    } else {
                        if (statusListener != null) {
                            statusListener.onDownloadNothing(false);
                        }
                    }
                }
            } else if (getmAdUrlMaps() != null && getmAdUrlMaps().get(url) != null) {
                // Reached when the item id has no entry for this URL: stored URL parameters still
                // count as a record, but the saved file is not inspected here.
                if (statusListener != null) {
                    statusListener.onDownloadNothing(true);
                }
            } else {
                if (statusListener != null) {
                    statusListener.onDownloadNothing(false);
                }
            }

        } else {
            // With the item-id map empty, the answer rests on the saved path alone: a non-empty
            // file reports done, an empty or missing file reports nothing with record, and no path
            // reports nothing without record. Each getDownloadSavePath call goes through
            // checkConnectionStatus again.
            if (!TextUtils.isEmpty(getDownloadSavePath(url))) {
                String downloadApkFilePath = getDownloadSavePath(url);
                File downloadApkFile = downloadApkFilePath != null ? new File(downloadApkFilePath) : null;
                if (downloadApkFile != null && downloadApkFile.length() > 0) {
                    if (statusListener != null) {
                        statusListener.onDownloadDone(getDownloadSavePath(url));
                    }
                } else {
                    if (statusListener != null) {
                        statusListener.onDownloadNothing(true);
                    }
                }
            } else {
                if (statusListener != null) {
                    statusListener.onDownloadNothing(false);
                }
            }
        }

    }


}
