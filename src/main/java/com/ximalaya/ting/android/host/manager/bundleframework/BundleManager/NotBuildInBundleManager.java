/*
 * Downloads and installs plugins that are not built into the app, through three entry points: a
 * startup pre-download check, an on-demand check, and an interactive flow for when the user opens
 * a plugin that is not ready. Each path filters the BundleModel, fetches plugin info from
 * BundleRequestCache, then calls download, which stores the plugin info on the model, records an
 * install flag in downloadingBundleInstallLabel and queues a NativeBundleDownloadTask with
 * BundleDownloadManager. The shared bundleDownloadCallBack reads that flag on completion to either
 * install through BundleInfoManager or record a download-only success, and it reports timing and
 * result. The interactive path shows a loading fragment, tracked by a weak reference, or hint,
 * downloading and failed dialogs. Failures that happen before any download starts go to
 * BundleInfoManager.downloadPluginFail with a distinct prefix.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.BundleManager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.Util;
import com.ximalaya.ting.android.host.manager.bundleframework.download.BaseBundleDownloadTask;
import com.ximalaya.ting.android.host.manager.bundleframework.download.BundleDownloadManager;
import com.ximalaya.ting.android.host.manager.bundleframework.download.IBundleDownloadCallBack;
import com.ximalaya.ting.android.host.manager.bundleframework.download.NativeBundleDownloadTask;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.plugin.PluginInfoModel;
import com.ximalaya.ting.android.host.util.EncryptProxy;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 非内置插件管理器
 */
public class NotBuildInBundleManager {
    /**
     * Used only by the plugin-info error logs; the step-by-step logs use the "cf_test" tag
     * instead.
     */
    private static final String TAG = "NotBuildInBundleManager";
    /**
     * Bound to the main looper so that the dialog or loading-page choice in
     * gotoNotBuildInBundleUpdate runs on the UI thread.
     */
    private Handler handler;
    private Context mContext;
    /**
     * Keyed by bundleName. Holds the install flag and download start time for each download
     * started here, until it completes or fails.
     */
    private ConcurrentHashMap<String, BundleInnerInfo> downloadingBundleInstallLabel;

    /**
     * Initial map capacity 5 is only a sizing hint; the map grows with the number of concurrent
     * downloads.
     */
    NotBuildInBundleManager(Context context) {
        mContext = context;
        handler = new Handler(Looper.getMainLooper());
        downloadingBundleInstallLabel = new ConcurrentHashMap<>(5);
    }

    /**
     * App 启动时，检查插件并预下载
     */
    void checkAndDldPluginForStart(final BundleModel bundleModel) {
        // Null models, built-in plugins and models missing either file path stop here; bundleName
        // is read defensively because the model itself may be null.
        if (bundleModel == null
                || bundleModel.isBuildIn()
                || null == bundleModel.dexFilePath
                || null == bundleModel.resourceFilePath) {
            String bundleName = bundleModel != null ? bundleModel.bundleName : null;
            Logger.i("cf_test","启动检查下载插件: 失败————————1——————"+bundleName);
            Util.uploadXdcsPluginLog("启动检查下载插件: 失败————————1——————"+bundleName);
            return;
        }


        // Priority -1 excludes a plugin from startup pre-download entirely, whatever its local
        // state.
        if (bundleModel.getDownloadPriority() == -1) {
            Logger.i("cf_test","启动检查下载插件: 失败————————2——————"+bundleModel.bundleName);
            Util.uploadXdcsPluginLog("启动检查下载插件: 失败————————2——————"+bundleModel.bundleName);
            return;
        }
        boolean isNeedUpload;
        // When nothing is saved for this bundle, only the priority decides; when something is
        // saved, the local version and file presence decide.
        BundleModel savedBundleInfo = Util.getSavedBundleInfo(bundleModel);

        if (savedBundleInfo == null) {
            // Worked example: with no saved info, priority 8, 9 or 10 continues to download, while
            // 7 or 11 stops here.
            if (bundleModel.getDownloadPriority() < 8
                    || bundleModel.getDownloadPriority() > 10) {
                Logger.i("cf_test","如果没有插件信息: 失败————————3——————"+bundleModel.bundleName+"——————优先级——————"+bundleModel.getDownloadPriority());
                Util.uploadXdcsPluginLog("如果没有插件信息: 失败————————3——————"+bundleModel.bundleName+"——————优先级——————"+bundleModel.getDownloadPriority());
                isNeedUpload = false;
            }else{
                isNeedUpload = true;
            }
        }else{
            // With saved info the default is to download; only the branch below clears the flag.
            isNeedUpload = true;
            // Both files are checked at the paths held on the model, so a deleted dex or resource
            // file forces a new download even when the version matches.
            boolean dexFileExists = new File(bundleModel.dexFilePath).exists();
            boolean resourceFileExists = new File(bundleModel.resourceFilePath).exists();

            // 本地版本已是最新且文件齐全时无需下载
            if (Util.checkNeedUpdate(savedBundleInfo.getLocalVersion(), bundleModel.version) == 3
                    && dexFileExists && resourceFileExists) {
                if (Util.checkNeedUpdate(savedBundleInfo.getLocalVersion(), bundleModel.version) == 3) {
                    isNeedUpload = false;
                }
                Logger.i("cf_test","有插件信息: 失败————————3——————"+bundleModel.bundleName+
                        "  ————dexFileExists——————"+dexFileExists+
                        "  ————resourceFileExists——————"+resourceFileExists+
                        "  ————isNeedUpload——————"+isNeedUpload);
                Util.uploadXdcsPluginLog("有插件信息: 失败————————3——————"+bundleModel.bundleName+
                        "  ————dexFileExists——————"+dexFileExists+
                        "  ————resourceFileExists——————"+resourceFileExists+
                        "  ————isNeedUpload——————"+isNeedUpload);
                isNeedUpload = false;
            }
        }

        if (!isNeedUpload) {
            Logger.i("cf_test","启动检查下载插件: 无需下载————————3——————"+bundleModel.bundleName);
            Util.uploadXdcsPluginLog("如果没有插件信息: 无需下载————————3——————"+bundleModel.bundleName);
            return;
        }

        // A true result means an already downloaded file is usable (per the log text), so no new
        // request or download is made.
        boolean isExists = Util.getBundleInfo(bundleModel);
        if (isExists) {
            Logger.i("cf_test","启动检查下载插件:  远程下载文件有效————"+bundleModel.bundleName);
            Util.uploadXdcsPluginLog("启动检查下载插件:  远程下载文件有效————"+bundleModel.bundleName);
            return;
        }

        // 获取插件的包名
        String packageName = bundleModel.packageNameList.get(0);
        // At startup an empty package name ends silently, whereas checkAndDownloadNotBuildInBundle
        // reports it as a failure.
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        Logger.i("cf_test","checkAndDldPluginForStart_______"+": "+packageName);
        Util.uploadXdcsPluginLog("checkAndDldPluginForStart_______"+": "+packageName);
        // 请求插件信息
        BundleRequestCache.getInstance().getPluginInfo(false, packageName, new IDataCallBack<PluginInfoModel>() {
            @Override
            public void onSuccess(PluginInfoModel pluginInfoModel) {
                // Only info with a non-empty file version and a status other than 6 leads to a
                // download; anything else is dropped without reporting.
                if (null != pluginInfoModel
                        && !TextUtils.isEmpty(pluginInfoModel.getFileVersion())
                        && pluginInfoModel.getStatus() != 6) {
                    Logger.i("cf_test","已经获得插件信息，是否要安装:____name_"+bundleModel.bundleName+"__是否要安装__"+bundleModel.preDldAndInstall);
                    Util.uploadXdcsPluginLog("已经获得插件信息，是否要安装:____name_"+bundleModel.bundleName+"__是否要安装__"+bundleModel.preDldAndInstall);
                    // The install flag comes from preDldAndInstall, so a startup download may only
                    // fetch the files and leave installation for later.
                    download(pluginInfoModel, bundleModel, bundleModel.preDldAndInstall);
                }
            }

            @Override
            public void onError(int i, String s) {
                // Request errors during startup are only logged; no failure is reported to
                // BundleInfoManager.
                Logger.i(TAG, s + i);
            }
        });
    }

    /**
     * 本地插件缺失或需要更新时，请求插件信息并下载安装
     */
    void checkAndDownloadNotBuildInBundle(final BundleModel bundleModel) {
        // Same guard as the startup check, but with no priority filter and no logging.
        if (bundleModel == null
                || bundleModel.isBuildIn()
                || null == bundleModel.dexFilePath
                || null == bundleModel.resourceFilePath) {
            return;
        }
        BundleModel savedBundleInfo = Util.getSavedBundleInfo(bundleModel);
        boolean dexFileExists = new File(bundleModel.dexFilePath).exists();
        boolean resourceFileExists = new File(bundleModel.resourceFilePath).exists();
        // Downloads when there is no saved record, the version check gives anything other than 3,
        // or either file is missing; e.g. matching versions with the resource file deleted still
        // download.
        if (savedBundleInfo == null
                || Util.checkNeedUpdate(savedBundleInfo.getLocalVersion(), bundleModel.version) != 3
                || !dexFileExists || !resourceFileExists){
            boolean isExists = Util.getBundleInfo(bundleModel);
            if (isExists) {
                // 已下载的文件有效
                return;
            }

            // 获取插件的包名
            String packageName = bundleModel.packageNameList.get(0);
            if (TextUtils.isEmpty(packageName)) {
                // Every failure before a download starts goes through onErrorPreDownload so
                // BundleInfoManager sees it with the "未触发下载" prefix.
                onErrorPreDownload(bundleModel, "插件名称为空");
                return;
            }

            // 请求插件信息
            BundleRequestCache.getInstance().getPluginInfo(false, packageName, new IDataCallBack<PluginInfoModel>() {
                @Override
                public void onSuccess(PluginInfoModel pluginInfoModel) {
                    if (null != pluginInfoModel
                            && !TextUtils.isEmpty(pluginInfoModel.getFileVersion())
                            && pluginInfoModel.getStatus() != 6) {
                        // On this path the result is always installed after download.
                        download(pluginInfoModel, bundleModel, true);
                    } else {
                        onErrorPreDownload(bundleModel, "查询插件信息或许为空，或者插件未 discard 状态");
                    }
                }

                @Override
                public void onError(int i, String s) {
                    Logger.i(TAG, s + i);
                    onErrorPreDownload(bundleModel, "查询插件信息错误回调：" + s);
                }
            });
        }
    }

    /**
     * 下载插件
     */
    void download(PluginInfoModel pluginInfoModel,
                  BundleModel bundleModel,
                  boolean needInstall) {
        Logger.i("cf_test","开始下载插件: 开始下载————"+bundleModel.bundleName);
        Util.uploadXdcsPluginLog("开始下载插件: 开始下载————"+bundleModel.bundleName);
        // The three fields are written under the model's monitor, so code that also locks this
        // model sees them updated together.
        synchronized (bundleModel) {
            bundleModel.pluginInfoModel = pluginInfoModel;
            bundleModel.remoteVersion = pluginInfoModel.getFileVersion();
            // The file name is a hash of the file URL, so a new URL for the same plugin gets a
            // separate download file inside downloadDirectory.
            bundleModel.downloadPath = bundleModel.downloadDirectory + File.separator +
                    Util.hashKeyForDisk(pluginInfoModel.getFileUrl());
        }

        // Looks up any task already queued or running for this bundle under the "bundle" type.
        BaseBundleDownloadTask bundleDownloadTask = BundleDownloadManager.getInstance()
                .getDownloadBundle("bundle", bundleModel.bundleName);
        // The callback receives events for every task the manager runs; it filters to
        // NativeBundleDownloadTask itself.
        BundleDownloadManager.getInstance().addBundleDownloadListener(bundleDownloadCallBack);
        // The install flag must be recorded before the task starts, because onStartDownloadBundle
        // and onCompleteDownloadBundle look the entry up by bundle name.
        changeInstallStatues(bundleModel.bundleName, needInstall);
        NativeBundleDownloadTask nativeBundleDownloadTask =
                new NativeBundleDownloadTask(bundleModel, BundleDownloadManager.getInstance());
        // With no existing task, the new one starts immediately and is allowed to use mobile data.
        if (null == bundleDownloadTask) {
            nativeBundleDownloadTask.canDownloadInMobile = true;
            BundleDownloadManager.getInstance().startDownloadBundle(nativeBundleDownloadTask);
        } else {
            // 已有下载任务，版本不一致时替换它
            if (Util.checkNeedUpdate(bundleDownloadTask.getTag(), bundleModel.remoteVersion) != 3) {
                // 从队列中移除它
                BundleDownloadManager.getInstance().removeDownloadBundle(bundleDownloadTask);

                // 再次把自己放进去下载队列，并下载
                nativeBundleDownloadTask.canDownloadInMobile = true;
                // If the existing task's tag checks as 3 against the remote version, it keeps
                // running and the new task object is discarded; the flag set above still applies
                // because it is keyed by bundle name.
                BundleDownloadManager.getInstance().startDownloadBundle(nativeBundleDownloadTask);
            }
        }
    }


    /**
     * Called when a plugin is needed now: an active mobile-allowed download is reused, otherwise
     * the user is either shown an automatic load or asked to confirm a download.
     */
    void gotoNotBuildInBundleUpdate(final BundleModel bundleModel) {
        Activity activity = BaseApplication.getTopActivity();
        // A FragmentActivity is required because the loading page and downloading dialog are shown
        // through its support fragment manager.
        if (null == activity || !(activity instanceof FragmentActivity)) {
            onErrorPreDownload(bundleModel, "当前activity 为空 或者不是继承自FragmentActivity");
            return;
        }
        final FragmentActivity mainActivity = (FragmentActivity) activity;
        BaseBundleDownloadTask bundleDownloadTask = BundleDownloadManager.getInstance()
                .getDownloadBundle("bundle", bundleModel.bundleName);
        if (bundleDownloadTask != null
                && bundleDownloadTask.canDownloadInMobile
                && bundleDownloadTask.isDownloading) {
            boolean enable = ConfigureCenter.getInstance().getBool("android", "auto_load_plugin", true);
            // Raising the flag here makes a download that began as download-only install itself on
            // completion.
            changeInstallStatues(bundleModel.bundleName, true);
            // Auto loading requires the config switch (default true) and a size of at most 15, the
            // unit the hint text shows as MB; larger or disabled cases only get a toast.
            if (enable && bundleModel.size <= 15.0F) {
                showLoadingPage(bundleModel, mainActivity);
            } else {
                CustomToast.showFailToast("正在加载数据，请稍等");
            }

        } else {
            // The choice is posted to the main looper so the fragment and dialogs are created on
            // the UI thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // 检查配置中心，是否支持自动下载插件
                    if (ConfigureCenter.getInstance().getBool("android", "auto_load_plugin", true)
                            && bundleModel.size <= 15.0F) {
                        autoDownloadAndLoadPlugin(bundleModel, mainActivity);
                    } else {
                        tipsUserToDownload(bundleModel, mainActivity);
                    }
                }
            });

        }
    }

    /**
     * Held weakly so this manager does not keep a dismissed fragment alive; a null or cleared
     * reference means no loading page is showing.
     */
    WeakReference<LoadPluginFragment> loadPluginFragmentWeakReference;

    /**
     * Closes the loading page with the given message if it still exists, and always clears the
     * reference so a later showLoadingPage can open a new one.
     */
    private void closeFragment(String exceptionMessage) {
        if (loadPluginFragmentWeakReference != null && loadPluginFragmentWeakReference.get() != null) {
            loadPluginFragmentWeakReference.get().close(exceptionMessage);
        }
        loadPluginFragmentWeakReference = null;
    }

    private void showLoadingPage(final BundleModel bundleModel, FragmentActivity mainActivity) {
        // A live fragment means a loading page is already up, so a second call does not stack
        // another dialog.
        if (loadPluginFragmentWeakReference != null && loadPluginFragmentWeakReference.get() != null) {
            // 防止重复弹出 loading
            return;
        }

        LoadPluginFragment loadPluginFragment = LoadPluginFragment.newInstance(bundleModel.bundleName);
        loadPluginFragmentWeakReference = new WeakReference<>(loadPluginFragment);
        // Clearing the reference on close lets the next request show the loading page again.
        loadPluginFragment.setOnClose(new LoadPluginFragment.OnClose() {
            @Override
            public void onClose() {
                loadPluginFragmentWeakReference = null;
            }
        });
        loadPluginFragment.show(mainActivity.getSupportFragmentManager(), "plugin_load_dialog");
    }

    /**
     * 展示加载页面，同时自动请求插件信息并下载安装插件
     */
    private void autoDownloadAndLoadPlugin(final BundleModel bundleModel, FragmentActivity mainActivity) {
        // 展示 loading 页面
        showLoadingPage(bundleModel, mainActivity);

        // 获取插件的包名
        String packageName = bundleModel.packageNameList.get(0);
        // Runs after the loading page is shown, so both failure branches below must close it
        // through notifyDownloadError.
        BundleRequestCache.getInstance().getPluginInfo(true, packageName, new IDataCallBack<PluginInfoModel>() {
            @Override
            public void onSuccess(PluginInfoModel pluginInfoModel) {
                // Same acceptance rule as the other paths, inverted: null info, an empty file
                // version or status 6 counts as failure.
                if (null == pluginInfoModel
                        || TextUtils.isEmpty(pluginInfoModel.getFileVersion())
                        || pluginInfoModel.getStatus() == 6) {
                    notifyDownloadError(bundleModel);
                } else {
                    download(pluginInfoModel, bundleModel, true);
                }
            }

            @Override
            public void onError(int i, String s) {
                notifyDownloadError(bundleModel);
            }
        });
    }


    /**
     * The "未触发下载" prefix marks failures that happened before any download task was started.
     */
    private void onErrorPreDownload(BundleModel bundleModel, String errorMessage) {
        BundleInfoManager.getInstance().downloadPluginFail(bundleModel, "未触发下载: " + errorMessage);
    }

    private void notifyDownloadError(BundleModel bundleModel) {
        // Debug builds prefix the message with the bundle name; release builds show only the
        // generic text.
        closeFragment((ConstantsOpenSdk.isDebug ? bundleModel.bundleName : "") + "加载失败,请稍后重试或联系客服!");
        BundleInfoManager.getInstance().downloadPluginFail(bundleModel, "没有获取到插件信息");
    }

    private void tipsUserToDownload(final BundleModel bundleModel,
                                    final FragmentActivity mainActivity) {
        String hintContent;
        // The wording depends on whether this bundle matches one of two configured models; e.g.
        // any other bundle with size 12.5 gets "连接喜马拉雅和您的…约 12.5MB…".
        if (TextUtils.equals(bundleModel.bundleName, Configure.supportChatBundleModel.bundleName)) {
            hintContent = bundleModel.summary +
                    "，请下载插件（约 " + bundleModel.size + "MB，下载过程中请勿断开网络连接）";
        } else if (TextUtils.equals(bundleModel.bundleName, Configure.shootBundleModel.bundleName)) {
            hintContent = "使用" + bundleModel.summary +
                    "前，请下载插件（约 " + bundleModel.size + "MB，下载过程中请勿断开网络连接）";
        } else {
            hintContent = "连接喜马拉雅和您的" + bundleModel.summary +
                    "，请下载插件（约 " + bundleModel.size + "MB，下载过程中请勿断开网络连接）";
        }
        PluginDownloadHintDialog dialog = new PluginDownloadHintDialog(mainActivity);
        dialog.setHintContent(hintContent);
        // Cancel reports a pre-download failure; confirm moves on to the downloading dialog, which
        // drives the download itself.
        dialog.setOnActionListener(new PluginDownloadHintDialog.IOnActionClickListener() {
            @Override
            public void onCancel() {
                onErrorPreDownload(bundleModel, "取消下载");
            }

            @Override
            public void onConfirm() {
                showDownloadingDialog(mainActivity, bundleModel);
            }
        });
        dialog.show();
    }


    private void showDownloadingDialog(final FragmentActivity mainActivity,
                                       final BundleModel bundleModel) {
        // The dialog receives this manager, and the bundle name through the "bundle_activity_tag"
        // argument.
        PluginDownloadingDialog downloadingDialog = new PluginDownloadingDialog(this);
        Bundle bundle = new Bundle();
        bundle.putString("bundle_activity_tag", bundleModel.bundleName);
        downloadingDialog.setArguments(bundle);
        downloadingDialog.setOnActionListener(new PluginDownloadingDialog.IOnActionListener() {
            @Override
            public void onDownloadFailed() {
                // On failure the user may retry, which opens a fresh downloading dialog, or
                // cancel, which reports the failure; retries can repeat without limit.
                PluginDownloadFailedDialog failedDialog = new PluginDownloadFailedDialog(mainActivity);
                failedDialog.setOnActionListener(new PluginDownloadFailedDialog.IOnActionClickListener() {
                    @Override
                    public void onCancel() {
                        onErrorPreDownload(bundleModel, "下载失败，取消下载");
                    }

                    @Override
                    public void onRetry() {
                        showDownloadingDialog(mainActivity, bundleModel);
                    }
                });
                failedDialog.show();
            }
        });
        downloadingDialog.show(mainActivity.getSupportFragmentManager());
    }

    /**
     * Shared by every download started here; it ignores tasks of other types so downloads run by
     * other managers are unaffected.
     */
    private final IBundleDownloadCallBack bundleDownloadCallBack = new IBundleDownloadCallBack() {
        @Override
        public void onStartDownloadBundle(BaseBundleDownloadTask downloadTask) {
            if (!(downloadTask instanceof NativeBundleDownloadTask)) {
                return;
            }

            BundleInnerInfo bundleInnerInfo = downloadingBundleInstallLabel.get(downloadTask.bundleName);
            if (bundleInnerInfo != null) {
                // elapsedRealtime is monotonic, so the measured duration is not affected by
                // wall-clock changes; no entry means no timing is recorded.
                bundleInnerInfo.startDldTime = SystemClock.elapsedRealtime();
            }
        }

        @Override
        public void onUpdateDownloadBundle(BaseBundleDownloadTask downloadTask) {

        }

        @Override
        public void onCompleteDownloadBundle(BaseBundleDownloadTask downloadTask) {
            if (!(downloadTask instanceof NativeBundleDownloadTask)) {
                return;
            }

            // Removing the entry ends tracking for this download; e.g. start 10,000 ms and
            // completion 14,500 ms report 4,500 ms, while a start time of 0 reports none.
            BundleInnerInfo bundleInnerInfo = downloadingBundleInstallLabel.remove(downloadTask.bundleName);
            if (bundleInnerInfo != null && bundleInnerInfo.startDldTime > 0) {
                long time = SystemClock.elapsedRealtime() - bundleInnerInfo.startDldTime;
                Util.sendDldTime(downloadTask.bundleName, time);
            }
            // Result code 1 marks success here; the failure callback reports 2 with the exception
            // message.
            Util.sendPluginDldResult(downloadTask.bundleName, 1, null);

            Context context = BaseApplication.getMyApplicationContext();
            if (context == null) {
                return;
            }
            BundleModel bundleModel = ((NativeBundleDownloadTask) downloadTask).getBundleModel();
            if (bundleModel == null) {
                return;
            }

            // Statistics are sent and the version stored only when the stored downloaded version
            // differs from the plugin info's, so repeat completions of one version are reported
            // once.
            String downloadVersion = Utils.getBundleDownloadedVersion(context, bundleModel);
            if (!TextUtils.equals(downloadVersion, bundleModel.pluginInfoModel.getFileVersion())) {
                sendBundleDownloadInfo(bundleModel);
                Utils.saveBundleDownloadedVersion(context, bundleModel);
            }

            // Without an entry the download is treated as download-only.
            boolean needInstall = false;
            if (bundleInnerInfo != null) {
                needInstall = bundleInnerInfo.needInstall;
            }
            Utils.saveBundleDownloaded(context, bundleModel, needInstall);
            if (needInstall) {
                BundleInfoManager.getInstance().installForDownloadedBundle(bundleModel);
            } else {
                BundleInfoManager.getInstance().downloadSuccNotInstall(bundleModel);
            }
        }

        @Override
        public void onFailedDownloadBundle(BaseBundleDownloadTask downloadTask, Throwable e) {
            if (!(downloadTask instanceof NativeBundleDownloadTask)) {
                return;
            }

            // Dropping the entry keeps a stale install flag from applying to the next attempt for
            // this bundle.
            downloadingBundleInstallLabel.remove(downloadTask.bundleName);
            BundleModel bundleModel = ((NativeBundleDownloadTask) downloadTask).getBundleModel();
            BundleInfoManager.getInstance().downloadPluginFail(bundleModel, e.getMessage());
            Util.sendPluginDldResult(downloadTask.bundleName, 2, e.getMessage());
        }

        @Override
        public void onPauseDownloadBundle(BaseBundleDownloadTask downloadTask) {

        }
    };

    /**
     * The first call for a key creates the entry with its flag; later calls can only raise
     * needInstall from false to true, never lower it, so one install request wins over any
     * download-only request.
     */
    private void changeInstallStatues(String key, boolean needInstall) {
        if (downloadingBundleInstallLabel.get(key) == null) {
            downloadingBundleInstallLabel.put(key, new BundleInnerInfo(needInstall, 0, 0));
        }
        if (!needInstall) {
            return;
        }
        BundleInnerInfo bundleInnerInfo = downloadingBundleInstallLabel.get(key);
        if (bundleInnerInfo != null && !bundleInnerInfo.needInstall) {
            bundleInnerInfo.needInstall = true;
            // Stores the same object again; the entry was already updated in place above.
            downloadingBundleInstallLabel.put(key, bundleInnerInfo);
        }
    }

    /**
     * Reports the plugin id under "downloads"; the map goes through EncryptProxy.getGiftSignature
     * before sending, and the null callback means the response is ignored.
     */
    private void sendBundleDownloadInfo(final BundleModel bundleModel) {
        Map<String, String> params = new HashMap<>();
        params.put("downloads", bundleModel.pluginInfoModel.getId() + "");
        EncryptProxy.getGiftSignature(params);
        // 上报插件下载统计
        CommonRequestM.getInstanse().downloadPluginStatistics(params, null);
    }


    /**
     * Per-bundle download record kept in downloadingBundleInstallLabel; startDldTime stays 0 until
     * the manager reports the start.
     */
    private final static class BundleInnerInfo {

        public BundleInnerInfo(boolean needInstall, long startDldTime, long startInstallTime) {
            this.needInstall = needInstall;
            this.startDldTime = startDldTime;
            this.startInstallTime = startInstallTime;
        }

        public long startDldTime;
        public long startInstallTime;
        public boolean needInstall;
    }
}
