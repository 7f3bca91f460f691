/*
 * Decides whether a named plugin must be downloaded, asks the user when needed, and starts the
 * download. checkLatestPlugin looks for the installed .apk under the app's dex directory and
 * requests the latest plugin info from the server. A background task then reads the local version
 * from the archive and compares it with the server's four-part dotted version. download runs on
 * the main thread: it shows a confirm dialog for a first install or starts silently for an update.
 * downloadPluginApk then starts one PluginDownloadTask at a time, guarded by a flag, and outcomes
 * return through IHandle, with display names taken from pluginMap.
 */
package com.ximalaya.ting.android.host.manager.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ximalaya.ting.android.framework.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.host.manager.record.DownloadManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.plugin.PluginInfoModel;
import com.ximalaya.ting.android.host.util.server.DownloadTools;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PluginManager {
    private static volatile PluginManager mInstance;
    private static final String TAG = "PluginManager";

    /**
     * Result codes of checkVersion; only VERSION_EQUAL and VERSION_LATEST skip the download, so
     * CHECK_ERROR and both error codes also lead to one.
     */
    public static final int ERROR_MAIN_VERSION_DIFF = 1;
    public static final int ERROR_VERSION_NAME_LENGTH = 2;
    private static final int CHECK_ERROR = -2;
    public static final int VERSION_EQUAL = 3;
    public static final int VERSION_OLD = 4;
    public static final int VERSION_LATEST = 5;

    /**
     * Double-checked locking on a volatile field, so at most one instance is created through this
     * accessor.
     */
    public static PluginManager getInstance() {
        if (mInstance == null) {
            synchronized (PluginManager.class) {
                if (mInstance == null) {
                    mInstance = new PluginManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Clears the singleton; the next getInstance builds a new one with a fresh pluginMap and a
     * cleared download flag.
     */
    public static void release() {
        if (mInstance != null) {
            mInstance = null;
        }
    }

    private Handler mainHandler;
    /**
     * Set when a download task is created and cleared by that task's success or failure callback.
     */
    private boolean mIsDownloading = false;

    /**
     * Seeds pluginMap, keyed by plugin file name, with the display names used in dialog and toast
     * text.
     */
    public PluginManager() {
        mainHandler = new Handler(Looper.getMainLooper());
        pluginMap.put("smartdevice", new PluginModel("smartdevice", "智能硬件"));
        pluginMap.put("watch", new PluginModel("watch", "华为手表"));
    }

    class PluginModel {
        String pluginName;
        String name;

        public PluginModel(String pluginName, String name) {
            this.pluginName = pluginName;
            this.name = name;
        }
    }

    /**
     * 查询服务端信息。根据相关状况，确定是否下载，决定是否重新安装
     */
    public void checkLatestPlugin(final Context context, String packageName, final String pluginName, final IHandle callback) {
        Map<String, String> map = new HashMap<>();
        map.put("packageName", packageName);
        // True when no .apk is on disk. If one exists, the caller is told of success at once with
        // a null message, while the server check below still runs to look for an update.
        final boolean shouldInstall = checkPluginExisted(context, pluginName) == null;
        if (!shouldInstall) {
            callback.onDownloadSuccess(null);
        }

        CommonRequestM.getInstanse().getLastestPluginInfoList(map, new IDataCallBack<PluginInfoModel>() {
            @Override
            public void onSuccess(final PluginInfoModel pluginInfoModel) {
                new MyAsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        // A missing model or empty version ends the check: it shows a toast only
                        // for a BaseFragmentActivity context, then calls onDownloadFinished on the
                        // main thread.
                        if (pluginInfoModel == null || TextUtils.isEmpty(pluginInfoModel.getFileVersion())) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (context instanceof BaseFragmentActivity) {
                                        CustomToast.showFailToast("服务端没有最新的相关插件包");
                                    }
                                    callback.onDownloadFinished();
                                }
                            });
                            return null;
                        }
                        // Setting the file name to the plugin name makes the task's temp and .apk
                        // paths match the layout checked by checkPluginExisted.
                        pluginInfoModel.setFileName(pluginName);
                        String serviceVersion = pluginInfoModel.getFileVersion();

                        // Null when the .apk is missing or cannot be parsed, and either case leads
                        // to a download.
                        String localVersion = getPluginVersion(context, pluginName);
                        //本地不存在此插件
                        if (localVersion == null) {
                            Logger.d(TAG, "no local version, download plugin");
                            download(context, pluginInfoModel, shouldInstall, callback);
                        } else {
                            int compareResult = checkVersion(localVersion, serviceVersion);
                            //比较版本值
                            if (!(compareResult == VERSION_EQUAL || compareResult == VERSION_LATEST)) {
                                download(context, pluginInfoModel, shouldInstall, callback);
                            }
                        }
                        return null;
                    }
                }.myexec();
            }

            @Override
            public void onError(int i, String s) {
                if (context instanceof BaseFragmentActivity) {
                    CustomToast.showFailToast(s);
                }
                callback.onDownloadFinished();
            }
        });
    }

    /**
     * Reads versionName from the archive file through PackageManager without installing it; it
     * returns null if there is no .apk or the archive cannot be read.
     */
    private String getPluginVersion(Context context, String pluginName) {
        String plugnPath = checkPluginExisted(context, pluginName);
        String runtimeVersion = null;
        if (plugnPath != null) {//说明已经下载了
            PackageManager pm = context.getPackageManager();
            PackageInfo packInfo = pm.getPackageArchiveInfo(plugnPath, PackageManager.GET_ACTIVITIES);
            //获取插件版本和包名
            if (packInfo != null) {
                String mPackageName = packInfo.packageName;
                runtimeVersion = packInfo.versionName;

                Logger.d(TAG, "getPluginVersion: packageName = " + mPackageName + ", versionName = " + runtimeVersion);
            }
        }
        return runtimeVersion;
    }

    public Map<String, PluginModel> pluginMap = new HashMap<>();

    public static interface IHandle {
        public void onDownloadFinished();

        public void onDownloadStarted();

        public void onDownloadSuccess(String message);
    }

    /**
     * Creates dex/<pluginName> as a side effect and returns the absolute path of
     * dex/<pluginName>/<pluginName>.apk, or null if that file does not exist.
     */
    public String checkPluginExisted(Context context, String pluginName) {
        File tempDir = context.getDir("dex", 0);
        File pluginDir = new File(tempDir.getAbsoluteFile() + File.separator + pluginName);
        if (!pluginDir.exists()) {
            pluginDir.mkdir();
        }

        File apkFile = new File(pluginDir.getAbsoluteFile() + File.separator + pluginName + ".apk");
        boolean exist = apkFile.exists();
        Logger.d(TAG, "checkPluginExisted: " + apkFile.getAbsolutePath() + " - " + exist);
        if (exist) {
            return apkFile.getAbsolutePath();
        } else {
            return null;
        }
    }


    /**
     * Empty input gives CHECK_ERROR. Otherwise both versions must have exactly four parts, and the
     * first part must match.
     */
    private int checkVersion(String fromPlugin, String fromService) {
        if (TextUtils.isEmpty(fromPlugin) || TextUtils.isEmpty(fromService)) {
            return CHECK_ERROR;
        }
        String[] fromPluginArray = fromPlugin.split("\\.");
        String[] fromServiceArray = fromService.split("\\.");

        // "1.2.3" splits into three parts, so it yields ERROR_VERSION_NAME_LENGTH.
        if (fromPluginArray.length == 4 && fromServiceArray.length == 4) {
            //第一位不一样
            if (Integer.parseInt(fromPluginArray[0]) != Integer.parseInt(fromServiceArray[0])) {
                Logger.d(TAG, "checkVersionNameErrorFirst");
                return ERROR_MAIN_VERSION_DIFF;
            } else {
                int diff = 0;
                for (int i = 1; i < 4 && diff == 0; i++) {
                    diff = Integer.valueOf(fromPluginArray[i]).compareTo(Integer.valueOf(fromServiceArray[i]));
                }
                if (diff == 0) {
                    return VERSION_EQUAL;
                } else if (diff < 0) {
                    return VERSION_OLD;
                } else {
                    return VERSION_LATEST;
                }
            }
        } else {
            Logger.d(TAG, "checkVersionNameErrorLength");
            return ERROR_VERSION_NAME_LENGTH;
        }
    }

    private void download(final Context context, final PluginInfoModel pluginInfoModel, final boolean shouldInstall, final IHandle callback) {
        // Called from the background task, so the work is posted to the main thread, where dialogs
        // and toasts must run.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                PluginModel pluginModel = pluginMap.get(pluginInfoModel.getFileName());
                // Falls back to an empty name when the plugin is not in pluginMap.
                String name = pluginModel != null ? pluginModel.name : "";
                String msg;
                if (shouldInstall) {
                    msg = "在使用前请先下载" + name + "插件";
                } else {
                    msg = name + "插件有新版本" + pluginInfoModel.getFileVersion() + "，请下载，新版本会在退出以后下次启动时加载";
                }
                // Appends a mobile-data notice when DownloadTools reports that a download needs a
                // prompt.
                if (DownloadTools.downloadNeedRequestDialog()) {
                    msg += "（提示：当前无 wifi 连接，下载将耗费手机流量）";
                }

                if (shouldInstall) {
                    // A first install waits for the user to tap the download button;
                    // onDownloadStarted and the download run only from that callback.
                    new DialogBuilder<>(context).setTitleVisibility(false).setCancelBtn("取消").setMessage(msg).setOkBtn("下载", new DialogBuilder.DialogCallback() {
                        @Override
                        public void onExecute() {
                            callback.onDownloadStarted();
                            downloadPluginApk(context, pluginInfoModel, shouldInstall, callback);
                            Logger.i(TAG, "startDownload and show tips,then load if download successfully");
                        }
                    }).showConfirm();
                } else {
                    //插件已存在，更新时不弹出确认框，直接下载
                    callback.onDownloadStarted();
                    downloadPluginApk(context, pluginInfoModel, shouldInstall, callback);
                    Logger.i(TAG, "auto update without user confirm");
                }
            }
        });

    }

    private void downloadPluginApk(final Context context, final PluginInfoModel pluginInfo, final boolean shouldInstall, final IHandle callback) {
        // A second request while a download runs only shows a toast. Because both callers run on
        // the main handler, the check and set happen on one thread.
        if (mIsDownloading) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CustomToast.showToast("插件已经在下载中......");
                }
            });
            return;
        }

        mIsDownloading = true;
        PluginDownloadTask pluginDownloadTask = new PluginDownloadTask(context, pluginInfo, new PluginDownloadTask.PluginDownloadCallback() {
            @Override
            public void onSuccess(String result) {
                mIsDownloading = false;
                callback.onDownloadFinished();
                PluginModel pluginModel = pluginMap.get(pluginInfo.getFileName());
                String name = pluginModel != null ? pluginModel.name : "";
                // The loading message is sent only for a first install; an update finishes without
                // onDownloadSuccess.
                if (shouldInstall) {
                    callback.onDownloadSuccess(name + "插件下载完成，正在加载......");
                }
            }

            @Override
            public void onFailed(int errorType) {
                mIsDownloading = false;
                callback.onDownloadFinished();
            }
        });
        // Hands the task to DownloadManager, which drives the task's lifecycle hooks.
        DownloadManager.getInstance().download(pluginDownloadTask,false);
    }
}
