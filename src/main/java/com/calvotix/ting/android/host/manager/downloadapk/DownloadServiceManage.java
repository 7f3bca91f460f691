/*
 * Keeps one process-wide handle on a bound DownloadService so callers can query, start, pause and
 * remove APK downloads by URL. Calls that need the service go through checkConnectionStatus, which
 * asks for a new bind when none is active. Listeners and a cancel listener given before the bind
 * completes are held and handed over in onServiceConnectedCallBack, once mConn receives the
 * binder. New downloads are started by sending an Intent to the service, and positive ad track ids
 * are kept in a URL-to-id map saved as JSON in shared preferences. init must run first, because
 * the re-bind path uses the context it stores.
 */
package com.calvotix.ting.android.host.manager.downloadapk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Process;
import android.text.TextUtils;

import com.calvotix.ting.android.host.MainApplication;
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.framework.manager.DownLoadCancelListener;
import com.ximalaya.ting.android.framework.manager.IDownloadServiceStatueListener;
import com.ximalaya.ting.android.framework.service.DownloadService;
import com.ximalaya.ting.android.framework.util.FileUtil;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.util.server.DownloadTools;
import com.ximalaya.ting.android.opensdk.util.AsyncGson;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.NetworkType;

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

/**
 * Note: 下载管理器
 * 必须调用 init方法
 */
public class DownloadServiceManage implements IDownloadServiceStatueListener {
    /**
     * Set true only in onServiceConnected, and only when the binder is a DownloadService.Binder;
     * cleared on disconnect and on unBindDownloadService.
     */
    private boolean mConnected = false;                  /*连接状态*/
    private DownloadService mDownloadService;
    /**
     * Download URL to ad track id; restored in the constructor and saved again after each
     * setAdMapping.
     */
    private Map<String, Integer> mAdUrlMaps = new HashMap<>();
    private Context mContext;
    /**
     * Cancel listener held only while the service is not bound; moved to the service and cleared
     * in onServiceConnectedCallBack.
     */
    private DownLoadCancelListener mDownLoadCancelListener = null;

    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call, and class
     * initialisation makes that creation happen once.
     */
    private static class HolderClass {
        private static DownloadServiceManage instance = new DownloadServiceManage();
    }

    public static DownloadServiceManage getInstance() {
        return HolderClass.instance;
    }

    private DownloadServiceManage() {
        // Restores the map saved under "download_ad_mapping" through AsyncGson; the result is
        // merged with putAll, so entries added earlier stay unless the same URL is restored. A
        // parse error leaves the map empty.
        String json = SharedPreferencesUtil.getInstance(MainApplication.getMyApplicationContext()).getString("download_ad_mapping");
        if (!TextUtils.isEmpty(json)) {
            new AsyncGson<Map<String, Integer>>().fromJson(json, new TypeToken<Map<String, Integer>>() {
            }.getType(), new AsyncGson.IResult<Map<String, Integer>>() {
                @Override
                public void postResult(Map<String, Integer> result) {
                    if (result != null) {
                        mAdUrlMaps.putAll(result);
                    }
                }

                @Override
                public void postException(Exception e) {

                }
            });
        }
    }

    public void init(Context context) {
        if (context == null) {
            return;
        }
        // Keeps the application context rather than the caller's, so the singleton does not hold
        // an activity; a null context returns without changing mContext.
        mContext = context.getApplicationContext();
        mContext.bindService(new Intent(mContext, DownloadService.class), mConn, Context.BIND_AUTO_CREATE);
    }

    /*初始化下载服务*/
    public void bindDownloadServiceService(final Context context) {
        // Binds with the caller's context, which is not stored in mContext, then checks for saved
        // unfinished tasks on a background-priority thread so the preference read and JSON parse
        // stay off the caller's thread.
        context.bindService(new Intent(context, DownloadService.class), mConn, Context.BIND_AUTO_CREATE);
        new Thread("DownloadServiceManage-checkDownAll") {
            public void run() {
                if (context != null) {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

                    DownloadServiceManage.getInstance().checkDownAll(context);
                }
            }
        }.start();
    }

    /**
     * Works only when connected: it unbinds, detaches this manager as a status listener and drops
     * the service, so later calls take the re-bind path. Unbinding through a context that never
     * bound throws, and that is caught and printed.
     */
    public void unBindDownloadService(Context context) {
        try {
            if (mConnected) {
                context.unbindService(mConn);
                mConnected = false;
                mDownloadService.removeDownloadStatueListener(DownloadServiceManage.this);
                mDownloadService = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Map<String, Integer> getMap() {
        // Null while no service is bound.
        return null != mDownloadService ? mDownloadService.getPrecentMap() : null;
    }

    public void setDownLoadPrecentListener(DownLoadCancelListener listener) {
        // When unbound, only one pending listener is kept; a second call before the bind completes
        // replaces the first.
        if (!checkConnectionStatus()) {
            this.mDownLoadCancelListener = listener;
            return;
        }
        if (mDownloadService != null) {
            mDownloadService.setDownLoadCancelListener(listener);
        }
    }

    private boolean checkConnectionStatus() {
        // Both the flag and the reference must be set. Otherwise a bind is requested through
        // init(mContext) and false is returned, so the current call is handled as unbound even if
        // the bind completes later. If init was never called, mContext is null and no bind
        // happens.
        if (mConnected && mDownloadService != null) {

            return true;  //已经绑定成功就直接返回
        }
        init(mContext);
        return false;
    }


    /**
     * Listeners added while unbound; registered with the service and notified when the bind
     * completes.
     */
    private List<IDownloadServiceStatueListener> mtempDownloadServiceStatueListeners = new CopyOnWriteArrayList<IDownloadServiceStatueListener>();

    private void onServiceConnectedCallBack() {
        // Each pending listener is registered and then told onServiceBindSuccess, in the order it
        // was added. Clearing afterwards keeps a later reconnect from registering them twice.
        for (int i = 0; i < mtempDownloadServiceStatueListeners.size(); i++) {
            if (mDownloadService != null) {
                mDownloadService.addDownloadStatueListener(mtempDownloadServiceStatueListeners.get(i));
            }
            mtempDownloadServiceStatueListeners.get(i).onServiceBindSuccess();
        }
        mtempDownloadServiceStatueListeners.clear();
        if (mDownLoadCancelListener != null) {
            if (mDownloadService != null) {
                mDownloadService.setDownLoadCancelListener(mDownLoadCancelListener);
            }
            mDownLoadCancelListener = null;
        }
    }

    /*添加下载监听器*/
    public void addDownloadListener(IDownloadServiceStatueListener listener) {
        if (!checkConnectionStatus()) {
            // The contains check keeps one pending entry per listener.
            if (!mtempDownloadServiceStatueListeners.contains(listener)) {
                mtempDownloadServiceStatueListeners.add(listener);
            }
            return;
        }
        if (mDownloadService != null) {
            mDownloadService.addDownloadStatueListener(listener);
        }
        // A listener added while bound is told of bind success at once, the same callback pending
        // listeners get when the bind completes.
        if (mConnected && listener != null) {
            listener.onServiceBindSuccess();
        }
    }

    /*移除下载监听器*/
    public void removeDownloadListener(IDownloadServiceStatueListener listener) {
        if (!checkConnectionStatus()) {
            // Removes only the pending entry; the check above has already requested a re-bind.
            mtempDownloadServiceStatueListeners.remove(listener);
            return;
        }
        if (mDownloadService != null) {
            mDownloadService.removeDownloadStatueListener(listener);
        }
    }

    /*获取该下载该任务的状态值 0 = 下载成功  1 = 下载中  2 = 下载失败  3 = 未下载*/
    public int getStatueByUrl(String downloadUrl) {
        // Unbound returns 3, the same "not downloaded" code used when no service is set.
        if (!checkConnectionStatus()) {
            return 3;
        }
        if (mDownloadService != null) {
            return mDownloadService.getStatueByUrl(downloadUrl);
        }
        return 3;
    }

    public boolean isDowning(String downloadUrl) {
        if (!checkConnectionStatus()) {
            return false;
        }
        if (mDownloadService != null) {
            return mDownloadService.isDowning(downloadUrl);
        }
        return false;
    }

    public void removeDownload(String downloadUrl) {
        if (!checkConnectionStatus()) {
            return;
        }
        if (mDownloadService != null) {
            mDownloadService.removeDownload(downloadUrl);
        }
    }

    public void pauseDownload(String downloadUrl) {
        if (!checkConnectionStatus()) {
            return;
        }
        if (mDownloadService != null) {
            mDownloadService.pauseDownload(downloadUrl);
        }
    }

    public void startDownload(String downloadUrl) {
        if (!checkConnectionStatus()) {
            // Unbound start falls back to downLoadAPK with trackId 0: the name comes from the URL,
            // the service is started by Intent, and no ad mapping is recorded.
            downLoadAPK(downloadUrl, 0);
            return;
        }
        if (mDownloadService != null) {
            mDownloadService.startDownload(downloadUrl);
        }
    }

    /**
     * 根据下载的URL获取下载的文字 0 = 下载成功  1 = 下载中  2 = 下载失败  3 = 未下载  8 = 已暂停
     *
     * @param downloadUrl 下载地址
     */
    public String getCurrTitleHintByUrl(String downloadUrl) {
        // Maps a status code to a button label. For example, 1 (downloading) gives the pause label
        // and 8 gives the continue label. Codes not listed keep the default download-now label.
        int state = getStatueByUrl(downloadUrl);
        String mCurrTitle = "立即下载";
        switch (state) {
            case 0:
                mCurrTitle = "已下载";
                break;
            case 1:
                mCurrTitle = "暂停下载";
                break;
            case 2:
                mCurrTitle = "重试";
                break;
            case 3:
                mCurrTitle = "立即下载";
                break;
            case 8:
                mCurrTitle = "继续下载";
                break;
        }
        return mCurrTitle;
    }

    public void downLoadAPK(String downloadUrl, String fileName, int gameAdType, int trackId) {
        // Empty URLs are ignored. When DownloadTools.downloadNeedRequestDialog() is true, decoding
        // and starting wait for the confirm callback. The URL is decoded as UTF-8 first; a bad
        // percent escape throws IllegalArgumentException, which is caught, and nothing is started.
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        if (DownloadTools.downloadNeedRequestDialog()) {
            DownloadTools.confirmEnableNetworkWithoutWifiForGameApkDown(() -> {
                try {
                    String realUrl = URLDecoder.decode(downloadUrl, "utf-8");
                    goDownloadApk(realUrl, fileName, gameAdType, trackId);
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }, null);
        } else {
            try {
                String realUrl = URLDecoder.decode(downloadUrl, "utf-8");
                goDownloadApk(realUrl, fileName, gameAdType, trackId);
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    public void downLoadAPK(String downloadUrl, int trackId) {
        // The name is taken from the raw URL, while the download itself uses the decoded URL.
        String fileName = getFileNameByDownLoadUrl(downloadUrl);
        downLoadAPK(downloadUrl, fileName, 0, trackId);
    }

    private String getFileNameByDownLoadUrl(String downloadUrl) {
        if (TextUtils.isEmpty(downloadUrl)) {
            return System.currentTimeMillis() + "";
        }

        URL url = null;
        try {
            url = new URL(downloadUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null == url) {
            return System.currentTimeMillis() + "";
        }

        File file = new File(url.getPath());
        String fileName = file.getName();
        if (TextUtils.isEmpty(fileName)) {
            return System.currentTimeMillis() + "";
        }
        // Names longer than 50 characters keep only their first 50, which can drop the ".apk"
        // ending.
        return fileName.length() > 50 ? fileName.substring(0, 50) : fileName;
    }

    /**
     * 开始下载apk
     *
     * @param downloadUrl 下载地址
     **/
    private void goDownloadApk(String downloadUrl, String fileName, int gameAdType, int trackId) {
        // Uses the application context from MainApplication, not mContext, so this works even if
        // init was never called.
        Context context = MainApplication.getMyApplicationContext();
        if (null == context) {
            return;
        }

        if (context != null) {
            Intent intent = new Intent(context, DownloadService.class);
            intent.putExtra("download_url", downloadUrl);
            intent.putExtra("isAutoNotifyInstall", true);
            // file_name is left out when the name is empty.
            if (!TextUtils.isEmpty(fileName)) {
                intent.putExtra("file_name", fileName);
            }
            intent.putExtra(DownloadService.IS_GAME_APK, true);
            intent.putExtra(DownloadService.DOWNLOAD_TYPE, gameAdType);

            context.startService(intent);
            // Only positive ids are mapped, keyed by the decoded URL that was sent to the service.
            if (trackId > 0) {
                setAdMapping(downloadUrl, trackId);
            }

            // startService does not bind, so a bind is requested here to get status callbacks for
            // this download.
            if (!mConnected) {  //确保服务绑定成功
                init(context);
            }
        }
    }

    private void setAdMapping(String downloadUrl, int trackId) {
        if (mAdUrlMaps == null && trackId > 0) {
            return;
        }
        mAdUrlMaps.put(downloadUrl, trackId);
        saveAdMapping();
    }

    private void saveAdMapping() {
        // Serialises a copy, so later puts do not change the map being written; the JSON goes
        // under the key the constructor reads.
        new AsyncGson<Map<String, Integer>>().toJson(new HashMap<String, Integer>(mAdUrlMaps), new AsyncGson.IResult<String>() {
            @Override
            public void postResult(String result) {
                SharedPreferencesUtil.getInstance(MainApplication.getMyApplicationContext()).saveString("download_ad_mapping", result);
            }

            @Override
            public void postException(Exception e) {

            }
        });
    }

    private void goDownloadApk(String downloadUrl, String fileName, int trackId) {
        // Fixed gameAdType 0; used when resuming saved tasks.
        goDownloadApk(downloadUrl, fileName, 0, trackId);
    }

    private static String getBaseFileName(String name) {
        // Keeps only the last path segment, so "../x/a.apk" becomes "a.apk"; "." and ".." become
        // "".
        String baseName = new File(name).getName();
        if (".".equals(baseName) || "..".equals(baseName)) {
            return "";
        }
        return baseName;
    }

    public void checkDownAll(Context context) {
        Type typeToken = new TypeToken<List<DownloadService.DownloadTask>>() {
        }.getType();

        // Missing, empty or unparsable task history under "download_task_his" ends the check with
        // nothing done.
        String json = SharedPreferencesUtil.getInstance(context).getString("download_task_his");
        List<DownloadService.DownloadTask> downTasks = null;
        try {
            Gson gson = new Gson();
            downTasks = gson.fromJson(json, typeToken);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (downTasks == null || downTasks.size() == 0) {
                return;
            }

            // The resume dialog is offered only on Wi-Fi, and it is posted to the UI thread
            // because this runs on the background thread started in bindDownloadServiceService.
            if (NetworkType.isConnectToWifi(context)) {
                final List<DownloadService.DownloadTask> downloadTasks = downTasks;
                HandlerManager.postOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            MainActionRouter mainActionRouter = (MainActionRouter) Router.getActionRouter("main");
                            mainActionRouter.getFunctionAction().newAdAppDownloadRemindDialog(MainApplication.getTopActivity(),
                                    "有未完成的下载应用任务是否继续?", new IHandleOk() {
                                        @Override
                                        public void onReady() {
                                            // Confirm restarts every saved task through
                                            // goDownloadApk.
                                            downloadByDownTaskList(downloadTasks);
                                        }
                                    }, new IHandleOk() {
                                        @Override
                                        public void onReady() {
                                            // Cancel removes the task history and the saved ad
                                            // mapping, then deletes the downloaded files listed
                                            // under "downloaded_already".
                                            SharedPreferencesUtil.getInstance(context).removeByKey("download_task_his");
                                            SharedPreferencesUtil.getInstance(context).removeByKey("download_ad_mapping");
                                            DownloadServiceManage.getInstance().removeAllDownAPk();
                                        }
                                    }).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void downloadByDownTaskListAndNotifi(Context context, final List<DownloadService.DownloadTask> downTasks) {
        // A null list or no network does nothing; on mobile data a confirm dialog comes first; any
        // other connection starts at once.
        if (downTasks == null) {
            return;
        }


        if (!NetworkType.isConnectTONetWork(context)) {
            return;
        }

        if (NetworkType.isConnectMOBILE(context)) {
            DownloadTools.confirmEnableNetworkWithoutWifiForGameApkDown(() -> downloadByDownTaskList(downTasks), null);
        } else {
            downloadByDownTaskList(downTasks);
        }
    }

    private void downloadByDownTaskList(List<DownloadService.DownloadTask> downTasks) {
        // Null tasks and blank URLs are skipped. Each task restarts with its saved name and
        // trackId 0, so no new ad mapping is written.
        for (int i = 0; i < downTasks.size(); i++) {
            if (downTasks.get(i) == null) {
                continue;
            }
            String url = downTasks.get(i).url;
            if (!TextUtils.isEmpty(url)) {
                goDownloadApk(url, downTasks.get(i).name, 0);
            }
        }
    }


    public void removeAllDownAPk() {
        // Reads preferences through mContext, the context stored by init.
        final SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(mContext);
        String jsonDownloadedAlready = sharedPreferencesUtil.getString("downloaded_already");

        Map<String, String> downAlready = null;
        if (!TextUtils.isEmpty(jsonDownloadedAlready)) {
            Type typeToken = new TypeToken<Map<String, String>>() {
            }.getType();
            try {
                Gson gson = new Gson();
                downAlready = gson.fromJson(jsonDownloadedAlready, typeToken);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (downAlready != null && downAlready.entrySet() != null) {
            Set<Map.Entry<String, String>> entryS = downAlready.entrySet();
            Iterator<Map.Entry<String, String>> iterator = entryS.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entrySet = iterator.next();
                // Each value is used as a path for FileUtil.deleteDir. An entry is removed only
                // when deletion reports success, so failed paths stay saved for a later attempt.
                if (FileUtil.deleteDir(entrySet.getValue())) {
                    iterator.remove();
                }
            }
            new AsyncGson<Map<String, String>>().toJson(downAlready, new AsyncGson.IResult<String>() {
                @Override
                public void postResult(String result) {
                    sharedPreferencesUtil.saveString("downloaded_already", result);
                }

                @Override
                public void postException(Exception e) {

                }
            });

        } else {
            // A missing or unparsable record removes the key outright.
            sharedPreferencesUtil.removeByKey("downloaded_already");
        }
    }

    /**
     * 以下为下载状态回调
     **/
    @Override
    public void onStartCallBack(String downloadUrl, boolean isWaitingForDown) {
        // The status callbacks pass 1 for start, 3 for pause, 4 for remove and 2 for success, a
        // different scale from the getStatueByUrl codes.
        recordDownloadState(downloadUrl, 1);
    }

    @Override
    public void onPauseCallBack(String downloadUrl) {
        recordDownloadState(downloadUrl, 3);
    }

    @Override
    public void onRemoveCallBack(String downloadUrl) {
        recordDownloadState(downloadUrl, 4);
    }

    @Override
    public void onDownloadErrorCallBack(String downloadUrl) {
    }

    @Override
    public void onDownloadSuccessCallBack(String downloadUrl, String filePath) {
        recordDownloadState(downloadUrl, 2);
        try {
            Logger.log("DownloadServiceManage : downloadSuccess 1 ");
            // The package name is read only for the log. getPackageArchiveInfo returns null for a
            // file it cannot parse, and the resulting exception is caught.
            Context context = MainApplication.getMyApplicationContext();
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageArchiveInfo(filePath, 0);
            String packageName = packageInfo.applicationInfo.packageName;
            Logger.log("DownloadServiceManage : downloadSuccess 2 " + packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Passes URL and file path to the "main" bundle's function action; a failure there,
            // such as the route not being available, is caught and does not affect the status
            // callbacks.
            MainActionRouter mainActionRouter = (MainActionRouter) Router.getActionRouter("main");
            mainActionRouter.getFunctionAction().putAdStateManagerAlearDownloadMap(downloadUrl, filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceBindSuccess() {

    }

    public DownloadService getDownloadService() {
        return mDownloadService;
    }

    /*释放资源*/
    public static void release() {
        if (HolderClass.instance != null && HolderClass.instance.mtempDownloadServiceStatueListeners != null) {
            HolderClass.instance.mtempDownloadServiceStatueListeners.clear();
        }
    }

    private void recordDownloadState(String downloadUrl, int downloadState) {
    }

    /**
     * Shared by init and bindDownloadServiceService. On connect, this manager registers as a
     * status listener before the pending listeners are flushed.
     */
    private ServiceConnection mConn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mConnected = false;
            mDownloadService.removeDownloadStatueListener(DownloadServiceManage.this);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service instanceof DownloadService.Binder) {
                mConnected = true;
                mDownloadService = ((DownloadService.Binder) service).getService();
                mDownloadService.addDownloadStatueListener(DownloadServiceManage.this);

                onServiceConnectedCallBack();
            }
        }

    };


    public void downloadApkByWebView(Context mContext, String url, String contentDisposition, String mimetype, int trackId) {
        // Accepted when the MIME type is the APK type or the URL contains ".apk".
        if (!"application/vnd.android.package-archive".equals(mimetype)
                && !url.contains(".apk")) {
            return;
        }

        try {
            String filename = "";
            if (!TextUtils.isEmpty(contentDisposition)) {
                // Example: `attachment; filename="my%20app.apk"` splits to `
                // filename="my%20app.apk"`; cutting from `filename="` and then taking
                // substring(10, length-1) drops the 10-character prefix and the closing quote,
                // leaving "my%20app.apk", which decodes to "my app.apk". The unquoted filename=
                // form does not match, so the name stays "".
                String[] temps = contentDisposition.split(";");
                for (String temp : temps) {
                    if (temp.contains("filename=\"")) {
                        String str = temp.substring(temp.indexOf("filename=\""));
                        filename = str.substring(10, str.length() - 1);
                        filename = URLDecoder.decode(filename, "utf-8");
                        filename = getBaseFileName(filename);
                        break;
                    }
                }
            }

            // Unlike goDownloadApk, this sends the raw URL, always sets file_name even when it is
            // empty, adds no game-APK or type extras, and requests no bind.
            Intent intent = new Intent(mContext, DownloadService.class);
            intent.putExtra("download_url", url);
            intent.putExtra("file_name", filename);
            intent.putExtra("isAutoNotifyInstall", true);
            mContext.getApplicationContext().startService(intent);

            if (trackId > 0) {
                setAdMapping(url, trackId);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
