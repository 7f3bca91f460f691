/*
 * Installs plugin bundles into the running app, tells waiting routers the outcome, checks the
 * server for newer plugins and patches, and rolls them back. Routers register callbacks keyed by
 * bundle name. asyncInstallBundle marks a bundle as in progress and hands realInstallBundle to a
 * worker pool. realInstallBundle takes a per-bundle file lock, stages the APK, loads its code and
 * resources, then calls onRemoteInstallCallback. The BundleModel instance serves as the lock, and
 * its hasGenerateBundleFile and inGenerateBundleFile flags are the shared install state. Update
 * checks may merge, download or flag a patch for revert; checkRevert acts on those flags at a
 * later start.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.BundleManager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.configurecenter.base.IConfigureCenter;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.hotfixtrace.HotFixMonitor;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.framework.util.ActivityManagerDetacher;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.activity.base.BaseFragmentActivity2;
import com.ximalaya.ting.android.host.manager.application.ApplicationManager;
import com.ximalaya.ting.android.host.manager.bundleframework.BundleFileManager;
import com.ximalaya.ting.android.host.manager.bundleframework.BundleVersionUtil;
import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.Util;
import com.ximalaya.ting.android.host.manager.bundleframework.classloader.ClassLoaderManager;
import com.calvotix.ting.android.host.manager.bundleframework.constant.SpConstants;
import com.ximalaya.ting.android.host.manager.bundleframework.download.BundleDownloadManager;
import com.ximalaya.ting.android.host.manager.bundleframework.download.PatchDownloadTask;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.resource.DelegateResources;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.plugin.PluginInfoModel;
import com.ximalaya.ting.android.host.util.EncryptProxy;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.ProcessUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * bundle 状态管理
 */

public class BundleInfoManager implements ActivityManagerDetacher.AppStatusListener, Handler.Callback{
    /**
     * Holds the start time of the most recent realInstallBundle call; it is static and shared by
     * all bundles, so each install overwrites the previous value.
     */
    public static long startTime = 0;
    public static final String TAG = "BundleInfoManager";

    /**
     * Result codes passed to Util.sendInstallResult and to error delivery. onRemoteInstallCallback
     * reports REMOTE_FAIL when isForceInstall is true (download-driven installs) and LOCAL_FAIL
     * otherwise.
     */
    public static final int INSTALL_CALLBACK_CODE_SUCCESS = 1;//安装bundle 成功
    public static final int INSTALL_CALLBACK_CODE_LOCAL_FAIL = 2;//从sd卡安装发生错误
    public static final int INSTALL_CALLBACK_CODE_REMOTE_FAIL = 3;//从服务器或者更新后安装发生错误
    public static final String ACTIVITY_BUNDLE_TAG = "bundle_activity_tag";
    public static boolean isRefreshBundle = false;

    /**
     * Minimum gap between two non-forced update checks of one bundle: 2 hours is 7,200,000 ms.
     * checkBundleUpdate applies it only while BundleRequestCache.isUseOldRequest() is true.
     */
    public static long CHECK_PLUGIN_TIME_INTERVAL = TimeUnit.HOURS.toMillis(2);

    //进入后台一定时间后，检测是否退出应用
    private static final int MESSAGE_CHECK_EXIT_ADD = 1;

    /**
     * Set by init; the install, update and revert paths read it for preferences and directories,
     * so init must run before any of them.
     */
    private Context mContext;
    /**
     * Records whether gotoBackGroundUpdate has already added this object as an app status
     * listener. It is volatile so that a write made on one thread is seen by the others.
     */
    private volatile boolean mHasRegisterAppStatus = false;

    /**
     * Created only when the main-process check passes. Elsewhere it stays null, so the foreground
     * and background callbacks below do nothing in other processes.
     */
    private Handler mHandler;

    /**
     * Starts downloads of bundles that are not built in, either with a user prompt or silently. It
     * is used by download and downloadForAppStart.
     */
    private final NotBuildInBundleManager mNotBuildInBundleManager;

    /**
     * 只是一个暂时的路由记录表，当安装成功或者报错时会立即清空
     */
    private final ConcurrentHashMap<String, CopyOnWriteArrayList<BridgeRemoteInstallCallback>> tmpRemoteInstallCallbacks;
    /**
     * Wraps a main-looper handler, so install success and error callbacks reach routers on the UI
     * thread after the caller's lock is released.
     */
    private final ExecutorDelivery executorDelivery;
    /**
     * Worker pool that runs realInstallBundle for asyncInstallBundle, so the file work and APK
     * loading stay off the caller's thread.
     */
    private final InstallAndInitThreadPool installAndInitThreadPool;

    /**
     * Private: the only instance is built once through InnerClass. It owns the callback map and
     * the delivery and thread pool objects for the process's lifetime.
     */
    private BundleInfoManager() {
        if (BaseUtil.isMainProcess(mContext)) {
            NetworkStateReceiver.register(mContext);
            mHandler = new Handler(Looper.getMainLooper(), this);
        }

        mNotBuildInBundleManager = new NotBuildInBundleManager(mContext);

        //item存放的是一个bundle相关的item
        tmpRemoteInstallCallbacks = new ConcurrentHashMap<>(3);
        // Delivery is bound to the main looper regardless of the thread that later posts results.
        executorDelivery = new ExecutorDelivery(new Handler(Looper.getMainLooper()));
        installAndInitThreadPool = new InstallAndInitThreadPool("install_bundle_thread");
    }

    @Deprecated
    private NotBuildInBundleManager getNotBuildInBundleManager() {
        return mNotBuildInBundleManager;
    }

    /**
     * Holder idiom: the JVM initialises InnerClass on the first getInstance call and runs that
     * initialisation only once, so every caller shares one BundleInfoManager.
     */
    private static class InnerClass {
        private static final BundleInfoManager instance = new BundleInfoManager();
    }

    public static BundleInfoManager getInstance() {
        return BundleInfoManager.InnerClass.instance;
    }

    /**
     * Must be called before any install, update or revert call, because those methods build
     * preference and file paths from mContext.
     */
    public void init(Context context) {
        mContext = context;
    }

    /**
     * Appends a router's callback to the list for its bundle name. The lookup and put run under
     * the BundleModel lock that onRemoteInstallCallback also holds, so a record can't slip in
     * between a result delivery and the removal of the entry. Adding the same callback twice makes
     * it get each result twice.
     */
    public void addARealRouterRecord(BridgeRemoteInstallCallback item){
        String key = item.realRouter.getBundleModel().bundleName;
        // Locking on the model rather than on this manager serialises only work on the same
        // bundle, and it is the same monitor the install paths use.
        synchronized (item.realRouter.getBundleModel()) {
            CopyOnWriteArrayList<BridgeRemoteInstallCallback> datas = tmpRemoteInstallCallbacks.get(key);
            if(datas == null){
                datas = new CopyOnWriteArrayList<>();
            }
            datas.add(item);
            // The put repeats even when the list already existed; this keeps the map pointing at
            // the list just changed.
            tmpRemoteInstallCallbacks.put(key, datas);
        }
    }

    /**
     * Delivers one install outcome to every callback recorded for the bundle. A null model or a
     * bundle with no record returns quietly. Example: three callbacks are recorded, one of whose
     * routers needs a download, and a local install fails (success and isForceInstall both false).
     * All three are posted LOCAL_FAIL errors, the two that need no download are dropped, and the
     * remaining one stays in the map. It is notified again when downloadPluginFail or
     * installForDownloadedBundle reports.
     */
    public void onRemoteInstallCallback(BundleModel bundleModel, boolean success, boolean isForceInstall, Throwable installThrowable) {
        if(bundleModel == null){
            return;
        }

        synchronized (bundleModel) {
            //取出所有这个bundle的路由index 并操作
            String key = bundleModel.bundleName;
            // The list reference stays usable after the map entry is removed below; the loop and
            // removeAll work on this detached list.
            List<BridgeRemoteInstallCallback> datas = tmpRemoteInstallCallbacks.get(key);
            if (datas == null) {
                //本地bundle在安装成功的时候，也会进入这里，所以正常现象
                return;
            }

            //清除记录
            if(success || isForceInstall){
                // On success, or on a download-driven result, the whole entry is removed so no
                // callback for this bundle is notified again by a later result. A failed local
                // install keeps it for routers still waiting on a download.
                tmpRemoteInstallCallbacks.remove(key);
            }

            //取出这个bundle的所有路由的回调进行操作
            CopyOnWriteArrayList<BridgeRemoteInstallCallback> toRemoveCallbacks = new CopyOnWriteArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                BridgeRemoteInstallCallback item = datas.get(i);
                // Only callbacks whose router does not need a download are dropped. The others
                // wait for the download result, which arrives with isForceInstall set.
                if (!item.realRouter.isNeedDownload()) {
                    toRemoveCallbacks.add(item);
                }
                if(success){
                    // Posting, not calling, means the callback runs on the main thread after this
                    // synchronized block has exited.
                    executorDelivery.postBundleInstallSuccess(item);
                }else{
                    // The error code depends only on isForceInstall: true gives REMOTE_FAIL (3)
                    // and false gives LOCAL_FAIL (2).
                    executorDelivery.postBundleInstallError(
                            item,
                            installThrowable,
                            isForceInstall ? INSTALL_CALLBACK_CODE_REMOTE_FAIL : INSTALL_CALLBACK_CODE_LOCAL_FAIL);
                }
            }

            //所有需要去掉的回调，进行移除
            if(toRemoveCallbacks.size() > 0){
                // When the entry was already removed from the map this trims only the detached
                // list, so it has no effect on later lookups.
                datas.removeAll(toRemoveCallbacks);
            }
        }
    }

    //当app版本发生变化时，清除对应的bundle文件夹
    private void clearDirIfAppVersionUpdate(Context context, BundleModel bundleModel) {
        //bundle 是内置的并且app版本发生变化，清除对应的全部内容
        if (bundleModel != null && bundleModel.isBuildIn()) {
            // Runs only for built-in bundles. The "plugin_share_file" preferences store, per
            // bundle, the four-part app version the bundle's files were last cleared for, and
            // MODE_MULTI_PROCESS lets every app process read it.
            SharedPreferences sharedPreferences = context.getSharedPreferences("plugin_share_file", Context.MODE_MULTI_PROCESS);
            // An empty value means no version was ever recorded, and the isEmpty test below then
            // forces the full cleanup.
            String lastVersion = sharedPreferences.getString(SpConstants.KEY_BUNDLE_APPLY_VERSION_FOUR(bundleModel), "");
            String currentVersion = DeviceUtil.getVersionFour(context);
            //如果当前进程使用之前使用的版本号和app当前的版本号不一致时，先卸载之前进程这个bundle的补丁，然后清除origin文件夹对应bundleName的目录
            if (TextUtils.isEmpty(lastVersion) || checkVersionFourUpdate(lastVersion, currentVersion)) {
                //卸载补丁的时候会首先清除原始apk和补丁apk的sp 避免其他地方进行判断时直接安装了当前版本的这个插件的最新版本但是版本号相同导致的问题
                boolean revertPatchSuccess = doRevertPatchIfExists(context, bundleModel);
                // Blanks both stored model entries for the bundle and deletes its so file, so no
                // later step mistakes an old download for a current one.
                boolean revertPluginSuccess = doRevertPlugin(context, bundleModel);
                boolean deleteOriginDirSuccess = false;
                // The origin directory sits at <internal dex path>/<bundleName>/origin;
                // deleteFolderKeepRootDir empties it and leaves the directory itself in place.
                File bundleDexFilePath = BundleFileManager.getInstance(context).getInternalDexPath();
                File originPathFile = new File(bundleDexFilePath, bundleModel.bundleName + File.separator + "origin");
                try {
                    deleteOriginDirSuccess = Util.deleteFolderKeepRootDir(originPathFile.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The new version is saved only when all three steps succeeded, so any partial
                // failure repeats the whole cleanup on the next install of this bundle.
                if (revertPatchSuccess && revertPluginSuccess && deleteOriginDirSuccess) {
                    sharedPreferences.edit().putString(SpConstants.KEY_BUNDLE_APPLY_VERSION_FOUR(bundleModel), currentVersion).apply();
                    Logger.i(TAG, "app version update : from " + lastVersion + " to " + currentVersion + ",has cleared bundle dir for " + bundleModel.bundleName + " bundle");
                } else {
                    Logger.i(TAG, "bundleName : " + bundleModel.bundleName + " revertPatchSuccess : " + revertPatchSuccess +
                            " revertPluginSuccess : " + revertPluginSuccess +
                            " deleteOriginDirSuccess : " + deleteOriginDirSuccess);
                }
            }
        }
    }

    /**
     * Returns false for null input, true when no downloaded model JSON is stored (there is no
     * patch to revert), and otherwise the result of doRevertPluginPatch.
     */
    private boolean doRevertPatchIfExists(Context context, BundleModel bundleModel) {
        if (context == null || bundleModel == null) {
            return false;
        }
        String bundleModelJson = context.getSharedPreferences("plugin_share_file", Context.MODE_MULTI_PROCESS)
                .getString(SpConstants.KEY_DOWNLOAD_BUNDLE_MODEL(bundleModel), "");
        if (TextUtils.isEmpty(bundleModelJson)) {
            return true;
        }
        boolean result = doRevertPluginPatch(context, bundleModel);
        return result;
    }

    //检测app的四段式 发生了什么变化
    private boolean checkVersionFourUpdate(String lastVersion, String currentVersion) {
        // An unparsable last version counts as an update, so the caller clears the bundle. An
        // unparsable current version counts as none, so nothing is cleared.
        if (!checkVersionFour(lastVersion)) {
            return true;
        }
        if (!checkVersionFour(currentVersion)) {
            return false;
        }
        String[] lastNumbers = lastVersion.split("\\.");
        String[] currentNumbers = currentVersion.split("\\.");
        boolean update = true;
        try {
            if (Integer.parseInt(lastNumbers[0]) >= Integer.parseInt(currentNumbers[0]) &&
                    Integer.parseInt(lastNumbers[1]) >= Integer.parseInt(currentNumbers[1]) &&
                    Integer.parseInt(lastNumbers[2]) >= Integer.parseInt(currentNumbers[2]) &&
                    Integer.parseInt(lastNumbers[3]) >= Integer.parseInt(currentNumbers[3])) {
                update = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            update = false;
        }
        return update;
    }

    /**
     * A version is valid when it is non-empty, splits on dots into exactly four parts, and each
     * part parses as an int. "1.2.3" fails the count, and "1.2.3.x" fails parsing. "1.2.3.4."
     * passes, because String.split drops the trailing empty string.
     */
    private boolean checkVersionFour(String version) {
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        String[] versionNumbers = version.split("\\.");
        if (versionNumbers == null || versionNumbers.length != 4) {
            return false;
        }
        try {
            int versionNumber1 = Integer.parseInt(versionNumbers[0]);
            int versionNumber2 = Integer.parseInt(versionNumbers[1]);
            int versionNumber3 = Integer.parseInt(versionNumbers[2]);
            int versionNumber4 = Integer.parseInt(versionNumbers[3]);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Runs the bundle's application initialisation and forwards its success or error to the given
     * callback; a null callback is allowed and just skips the forwarding.
     */
    public void asyncInitBundle(BundleModel bundleModel, BridgeInstallCallback bridgeInstallCallback) {
        BundleApplicationInit.getInstance().initBundleApplication(bundleModel, new BundleApplicationInit.IBundleInitCallback() {
            @Override
            public void onInitSuccess(BundleModel bundleModel) {
                if(bridgeInstallCallback != null){
                    bridgeInstallCallback.onInstallSuccess(bundleModel);
                }
            }

            @Override
            public void onInitError(Throwable e, BundleModel bundleModel) {
                if(bridgeInstallCallback != null){
                    bridgeInstallCallback.onInstallError(e, bundleModel);
                }
            }
        });
    }

    /**
     * bundle安装。不要有任何网络请求在此之后，否则会在子线程中进行网络请求
     */
    public void asyncInstallBundle(final Router.RealRouter realRouter, BridgeRemoteInstallCallback installCallbackOfRealRouter) {
        // The callback is recorded unless the router's call type is 3 and it carries no install
        // callback of its own. An unrecorded router hears nothing from onRemoteInstallCallback.
        BundleModel bundleModel = realRouter.getBundleModel();
        if (realRouter.getCallType() != 3
                || realRouter.getInstallCallback() != null) {
            this.addARealRouterRecord(installCallbackOfRealRouter);
        }

        // Fast path for a bundle that is already installed: non-built-in bundles run an update
        // check on the caller's thread, and success is reported at once.
        if (bundleModel.hasGenerateBundleFile) {
            if(!bundleModel.isBuildIn()){
                checkBundleUpdate(bundleModel);//checkBundleUpdate逻辑中有网络请求
            }
            this.onRemoteInstallCallback(bundleModel, true, false, null);
            return;
        }

        // This unlocked check lets a second caller return while an install is running. Its
        // callback, recorded above, is served when that install calls onRemoteInstallCallback.
        if (bundleModel.inGenerateBundleFile) {
            return;
        }

        // The flags are checked again under the model lock because another thread may have changed
        // them between the unlocked reads and here.
        synchronized (bundleModel) {
            if (bundleModel.hasGenerateBundleFile) {
                this.onRemoteInstallCallback(bundleModel, true, false, null);
                return;
            }

            if (bundleModel.inGenerateBundleFile) {
                return;
            }

            // The flag is set before the task is submitted, so concurrent callers see the install
            // as in progress; realInstallBundle clears it in its finally block.
            bundleModel.inGenerateBundleFile = true;
            installAndInitThreadPool.executor(new Runnable() {
                @Override
                public void run() {
                    // Lowers this worker's priority so bundle installs compete less with UI work.
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                    realInstallBundle(realRouter);
                }
            });
        }
    }

    /**
     * Looks the model up by name; when the lookup gives null, syncInstallBundle returns without
     * doing anything.
     */
    public void syncInstallBundleByName(final String bundleName) {
        final BundleModel bundleModel = Configure.getBundleByName(bundleName);
        syncInstallBundle(bundleModel);
    }

    /**
     * Installs on the calling thread while holding the model lock. It does not consult
     * hasGenerateBundleFile or inGenerateBundleFile, so each call runs a full install again.
     */
    public void syncInstallBundle(final BundleModel bundleModel) {
        if (bundleModel == null) {
            return;
        }
        synchronized (bundleModel) {
            // The freshly built router has no recorded callback, so results reach only callbacks
            // that other routers registered earlier.
            realInstallBundle(Router.buildRealRouter(bundleModel));
        }
    }

    /**
     * Steps, in order: take the per-bundle file lock, clear stale built-in files, set version and
     * paths, stage the APK, restore patch info, load code and resources, report statistics, and
     * set the installed flag. Any Throwable clears the flag and posts errors with isForceInstall
     * false. The finally block always clears the in-progress flag and releases the lock, channel
     * and file in that order.
     */
    private void realInstallBundle(Router.RealRouter realRouter) {
        BundleModel bundleModel = realRouter.getBundleModel();
        Logger.i(TAG, "asyncInstallBundle: " + bundleModel.bundleName);
        long installStartTime = System.currentTimeMillis();
        startTime = installStartTime;
        RandomAccessFile accessFile = null;
        FileLock fileLock = null;
        FileChannel channel = null;
        try {
            /**
             * 文件锁的目录PATH
             */
            String lockFilePath = BundleFileManager.getInstance(mContext).getLocalBundleDir().getAbsolutePath() + File.separator + bundleModel.bundleName + "lock";
            /**
             * 创建文件锁
             */
            accessFile = new RandomAccessFile(new File(lockFilePath), "rw");
            // tryLock does not block: it returns null when another process holds the lock, and
            // that case is thrown as an install failure. A second overlapping lock inside the same
            // JVM throws OverlappingFileLockException, which the catch below also handles.
            channel = accessFile.getChannel();
            fileLock = channel.tryLock();
            if (fileLock == null) {
                throw new Exception("file use by other process");
            }
            /**
             * 如果存在同名apk而且宿主apk版本发生变化的时候就清除对应bundle目录获取或者创建bundle 的路径
             */
            clearDirIfAppVersionUpdate(mContext,bundleModel);
            // Sets the bundle's local version without copying the APK; initPathForBundle then
            // fills dexFilePath, resourceFilePath and the related paths that the checks below
            // read.
            BundleVersionUtil.initBundleLocalVersionNotCopyApk(bundleModel);
            BundleFileManager.getInstance(mContext).initPathForBundle(bundleModel);
            // The timing logs in this method are written only for the main bundle, measured from
            // installStartTime.
            if (Configure.mainBundleModel.bundleName.equals(bundleModel.bundleName)) {
                Logger.i("BundleInstallTime", "BundleInstallTime1 time= " + (System.currentTimeMillis() - installStartTime));
            }

            // Becomes 1 only when a debug build managed to copy the APK from the sdcard; otherwise
            // the normal sources below are used.
            int satisfyRequireFromSdcard = 0;
            // The sdcard override is looked for only in debug builds; release builds always skip
            // to the normal sources.
            if (ConstantsOpenSdk.isDebug) {
                /**
                 * 先判断是否存在sdcard文件，如果是用sd卡的情况，删除原有的版本文件，在原有的目录生成描述文件
                 * 如果是线上环境，用原来的版本
                 */
                File sdcardFile = Util.isSdcardBundleExist(bundleModel);
                if (sdcardFile != null && sdcardFile.exists()) {
                    // A failed sdcard copy only logs and leaves the flag at 0, so the normal
                    // sources are still tried.
                    if (Util.getApkFromSdcardSuccess(bundleModel, sdcardFile)) {
                        satisfyRequireFromSdcard = 1;
                    } else {//看来sd卡上的文件cpu 类型和运行环境可能不一致
                        Logger.e(TAG, "sd 卡上的文件cpu 类型和运行环境可能不一致");
                    }

                }
            }

            if (satisfyRequireFromSdcard == 0) {
                //内置的bundle，debug环境下从libs中获取apk
                if (bundleModel.isBuildIn()) {
                    // Built-in bundles copy from libs only in debug builds; in release this branch
                    // stages nothing and goes straight on with the paths set above.
                    if (ConstantsOpenSdk.isDebug) {
                        Util.getApkFromLibs(bundleModel);
                        if (Configure.mainBundleModel.bundleName.equals(bundleModel.bundleName)) {
                            Logger.i("BundleInstallTime", "BundleInstallTime copy from asset time= " + (System.currentTimeMillis() - installStartTime));
                        }
                    }
                } else {//后台更新机制的安装
                    //判断本地文件情况，如果本地文件无效则从远程拉取
                    boolean isMainProcess = BaseUtil.isMainProcess(mContext);
                    // Information saved by an earlier install; null when there is none, which
                    // forces the else branch below.
                    BundleModel savedBundleModel = Util.getSavedBundleInfo(bundleModel);//获取上次保存的bundle 文件信息
                    boolean bundleDexFileExist = new File(bundleModel.dexFilePath).exists();
                    // Stays true when no CPU type was saved, so a missing record does not block
                    // reuse.
                    boolean cpuTypeRight = true;
                    if (savedBundleModel != null && !TextUtils.isEmpty(savedBundleModel.dexFileCpuType)) {
                        cpuTypeRight = Util.isRightCpuType(savedBundleModel.dexFileCpuType);
                    }
                    boolean bundleResourceFileExists = new File(bundleModel.resourceFilePath).exists();
                    // The existing files are reused when a saved record exists, checkNeedUpdate
                    // between the saved local version and the configured version returns 3, both
                    // dex and resource files exist, and the CPU type matches.
                    if (savedBundleModel != null
                            && Util.checkNeedUpdate(savedBundleModel.getLocalVersion(), bundleModel.version) == 3
                            && bundleDexFileExist && cpuTypeRight && bundleResourceFileExists) {
                        // Even in the reuse case, a downloaded bundle is moved in when its info
                        // loads and checkNeedUpdate between the saved and the current local
                        // versions is not 3.
                        if (Util.getBundleInfo(bundleModel)
                                && Util.checkNeedUpdate(savedBundleModel.getLocalVersion(), bundleModel.getLocalVersion()) != 3) {
                            Util.getApkFromRemote(bundleModel);//从sdk version中移动到saved bundle
                        }
                        //检测更新
                        if(isMainProcess){
                            // force=true skips the two-hour interval, so each successful reuse in
                            // the main process triggers a remote check.
                            checkBundleUpdate(bundleModel, true);
                        }
                    } else {
                        // Without reusable files, a downloaded bundle is used when its info loads.
                        // If not, the main process may start a download, and the install ends with
                        // LocalInstallException, which the catch keeps out of crash reporting.
                        if (Util.getBundleInfo(bundleModel)) {
                            Util.getApkFromRemote(bundleModel);
                        } else {
                            //本地没有可用的bundle，按需发起下载，并以安装失败结束
                            if(isMainProcess && realRouter.isNeedDownload()){
                                download(realRouter);
                            }
                            bundleModel.hasGenerateBundleFile = false;
                            throw new LocalInstallException("local install fail in asyncInstall: " + bundleModel.bundleName);
                        }
                    }
                }
            }

            if (Configure.mainBundleModel.bundleName.equals(bundleModel.bundleName)) {
                Logger.i("BundleInstallTime", "BundleInstallTime readBundleFile time= " + (System.currentTimeMillis() - installStartTime));
            }

            //plugin.xml 中保存pachInfo
            initPatchInfo(bundleModel);
            if ("main".equals(bundleModel.bundleName)) {
                Logger.i("BundleInstallTime", "BundleInstallTime read patch time= " + (System.currentTimeMillis() - installStartTime));
            }

            //cl 中安装apk 然后 给插件的resource和app的资源合并
            ClassLoaderManager.getInstance().installBundleApk(bundleModel);
            if ("main".equals(bundleModel.bundleName)) {
                Logger.i("BundleInstallTime", "BundleInstallTime install apk= " + (System.currentTimeMillis() - installStartTime));
            }

            //DelegateResource 中添加res
            DelegateResources.addBundleResources(bundleModel.resourceFilePath, bundleModel.resourceFilePath);

            //给宿主的resource 中添加新的resource
            final Activity topActivity = BaseApplication.getTopActivity();
            // Only a top activity that is a BaseFragmentActivity2 gets the new resources added;
            // instanceof already rules out null.
            if (topActivity != null && topActivity instanceof BaseFragmentActivity2) {
                ((BaseFragmentActivity2) topActivity).installResourceForHostActivityFor(bundleModel);
            }
            if ("main".equals(bundleModel.bundleName)) {
                Logger.i("BundleInstallTime", "BundleInstallTime install resource= " + (System.currentTimeMillis() - installStartTime));
            }

            // 数据统计
            sendPluginInstallSuccess(bundleModel);
            if ("main".equals(bundleModel.bundleName)) {
                Logger.i("BundleInstallTime", "BundleInstallTime send statics= " + (System.currentTimeMillis() - installStartTime));
            }

            // The flag is set before results are posted, so any later asyncInstallBundle call for
            // this bundle takes the fast path.
            bundleModel.hasGenerateBundleFile = true;
            onRemoteInstallCallback(bundleModel, true, false, null);

            if ("main".equals(bundleModel.bundleName)) {
                Logger.i("BundleInstallTime", "BundleInstallTime install success= " + (System.currentTimeMillis() - installStartTime));
            }

            Logger.logToFile(TAG + bundleModel.bundleName + " install success");
        } catch (final Throwable e) {
            // Failure leaves the bundle marked as not installed, and isForceInstall false keeps
            // map entries for routers that still need a download.
            bundleModel.hasGenerateBundleFile = false;
            onRemoteInstallCallback(bundleModel, false, false, e);

            try {
                // LocalInstallException, null messages and the exact message "force update" are
                // not sent to XDCS or Bugly; all failures still go to the log file.
                if (!(e instanceof LocalInstallException) && e.getMessage() != null && !"force update".equals(e.getMessage())) {
                    XDCSCollectUtil.statErrorToXDCS("BundleFramework", bundleModel.bundleName + " bundle install error " + e);
                    // A new exception carries the original stack trace with a shorter message, so
                    // the crash report shows the failing frame.
                    Exception smallException = new Exception("BundleFramework" + bundleModel.bundleName + " bundle install error " + e);
                    smallException.setStackTrace(e.getStackTrace());
                    CrashReport.postCatchedException(smallException);
                }
            } catch (Throwable e2) {
                e2.printStackTrace();
            }
            Logger.logToFile(TAG + bundleModel.bundleName + " install error : " + e);
        } finally {
            // Clearing this in finally lets a later call retry after any failure; without it,
            // asyncInstallBundle would return early forever.
            bundleModel.inGenerateBundleFile = false;
            if (fileLock != null) {
                try {
                    fileLock.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (accessFile != null) {
                try {
                    accessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Whether the user must be asked depends on the model and the router's download type; when
     * asked, the update flow runs, and otherwise the download happens in the background.
     */
    private void download(Router.RealRouter realRouter) {
        if (realRouter.getBundleModel().downloadNeedTipsUser(realRouter.getDownloadType())) {
            //需要提示用户时，进入更新流程
            mNotBuildInBundleManager.gotoNotBuildInBundleUpdate(realRouter.getBundleModel());
        } else {
            //后台拉取
            mNotBuildInBundleManager.checkAndDownloadNotBuildInBundle(realRouter.getBundleModel());
        }
    }

    /**
     * Download used by preLoadPluginList at app start; it goes through a separate
     * NotBuildInBundleManager entry point from the router-driven one.
     */
    private void downloadForAppStart(BundleModel bundleModel) {
        mNotBuildInBundleManager.checkAndDldPluginForStart(bundleModel);
    }

    /**
     * Installs a bundle once its download is complete. It uses the same flag and lock pattern as
     * asyncInstallBundle but takes no file lock. Results are posted with isForceInstall true, so
     * the callback entry is removed on success and failure alike. The outcome is also sent through
     * Util.sendInstallResult.
     */
    public void installForDownloadedBundle(BundleModel bundleModel) {
        if (bundleModel == null || bundleModel.hasGenerateBundleFile) {
            return;
        }

        // A bundle already being installed returns without reporting; the running install delivers
        // the result.
        if (bundleModel.inGenerateBundleFile) {
            return;
        }

        synchronized (bundleModel) {
            if (bundleModel.hasGenerateBundleFile) {
                return;
            }

            Logger.i(TAG, bundleModel.bundleName + " start install bundle");

            // Set under the lock and cleared in finally, matching the protocol realInstallBundle
            // follows.
            bundleModel.inGenerateBundleFile = true;
            try {
                BundleFileManager.getInstance(mContext).initPathForBundle(bundleModel);

                //判断本地文件情况，如果本地文件无效则从远程拉取
                boolean success = Util.getBundleInfo(bundleModel);
                if (bundleModel.isBuildIn()) {
                    File soPath = new File(bundleModel.soFilePath);
                    Util.getApkFromLibs(bundleModel);
                } else {
                    if (success) {
                        Util.getApkFromRemote(bundleModel);
                    } else {
                        bundleModel.hasGenerateBundleFile = false;
                        // ForceUpdateException is reported as REMOTE_FAIL with a "force: " prefix
                        // and is kept out of XDCS and Bugly.
                        throw new ForceUpdateException("force update download Install");
                    }
                }

                //cl 中安装apk 然后 给插件的resource和app的资源合并
                ClassLoaderManager.getInstance().installBundleApk(bundleModel);

                //DelegateResource 中添加res
                DelegateResources.addBundleResources(bundleModel.resourceFilePath, bundleModel.resourceFilePath);

                //给宿主的resource 中添加新的resource
                final Activity topActivity = BaseApplication.getTopActivity();
                if (topActivity != null && topActivity instanceof BaseFragmentActivity2) {
                    ((BaseFragmentActivity2) topActivity).installResourceForHostActivityFor(bundleModel);
                }

                bundleModel.hasGenerateBundleFile = true;
                // isForceInstall true removes the bundle's whole callback list, so every waiting
                // router, including those that needed the download, is notified once.
                onRemoteInstallCallback(bundleModel, true, true, null);

                Util.sendInstallResult(bundleModel.bundleName, INSTALL_CALLBACK_CODE_SUCCESS, null);
            } catch (Throwable e) {
                bundleModel.hasGenerateBundleFile = false;
                onRemoteInstallCallback(bundleModel, false, true, e);

                try {
                    if (!(e instanceof ForceUpdateException)) {
                        // Any failure other than ForceUpdateException is reported as LOCAL_FAIL
                        // and also goes to XDCS and Bugly with the original stack trace.
                        Util.sendInstallResult(bundleModel.bundleName, INSTALL_CALLBACK_CODE_LOCAL_FAIL, e.getMessage());
                        XDCSCollectUtil.statErrorToXDCS("BundleFramework", bundleModel.bundleName + " bundle install error " + e);
                        Exception smallException = new Exception("BundleFramework: " + bundleModel.bundleName + " bundle install error " + e);
                        smallException.setStackTrace(e.getStackTrace());
                        CrashReport.postCatchedException(smallException);
                    } else {
                        Util.sendInstallResult(bundleModel.bundleName, INSTALL_CALLBACK_CODE_REMOTE_FAIL, "force: " + e.getMessage());
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                Logger.logToFile(TAG + bundleModel.bundleName + " install error : " + e);
            } finally {
                // Always cleared, so a failed install can be retried by a later download callback.
                bundleModel.inGenerateBundleFile = false;
            }
        }
    }

    /**
     * Restores remote plugin and patch info saved with the last download. pluginInfoModel is
     * restored only when its file version equals the local version. The patch is restored only
     * when its refPatchId equals the plugin id. The patch so file is copied to the dex path, and
     * hasPatch set, only when its md5 matches. Example: saved fileVersion "1.0.0" and local
     * "1.0.1" return at once with nothing restored. Exceptions are logged, leaving whatever was
     * already assigned.
     */
    private void initPatchInfo(BundleModel bundleModel) {
        try {

            //每次bundle初始化的时候，从sharepreference中获取原始的BundleMode与当前
            //localBundlemodel的数据作比较，如果原始文件md5与当前文件md5相同
            //这个时候如果pluginInfoModel获取失败，补丁文件没有直接删除。
            SharedPreferences sp = mContext.getSharedPreferences("plugin_share_file", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            String jsonValue = sp.getString(SpConstants.KEY_DOWNLOAD_BUNDLE_MODEL(bundleModel), "");
            if (TextUtils.isEmpty(jsonValue)) {
                return;
            }
            BundleModel lastBundleModel = new Gson().fromJson(jsonValue, BundleModel.class);
            if (lastBundleModel == null || lastBundleModel.pluginInfoModel == null) {
                return;
            }

            //文件版本不一致的时候，不存在文件重载
            if (!lastBundleModel.pluginInfoModel.getFileVersion().equals(bundleModel.getLocalVersion())) {
                return;
            }

            // Set before the patch checks, so plugin info survives even when the patch is rejected
            // below.
            bundleModel.pluginInfoModel = lastBundleModel.pluginInfoModel;

            if (lastBundleModel.patchPluginInfoModel == null) {
                return;
            }

            if (lastBundleModel.patchPluginInfoModel.getRefPatchId() != lastBundleModel.pluginInfoModel.getId()) {
                return;
            }

            //patchPluginInfoModel初始化
            bundleModel.patchPluginInfoModel = lastBundleModel.patchPluginInfoModel;
            // A missing patch file leaves patchPluginInfoModel set but hasPatch false.
            File patchSoFile = new File(bundleModel.patchSoFilePath);
            if (!patchSoFile.exists()) {
                return;
            }

            String md5 = Util.getMd5ByFile(patchSoFile);

            if (md5.equals(bundleModel.patchPluginInfoModel.getFileMd5())) {
                // The so copy is placed at the dex path only after the md5 check, so an altered or
                // partial download is not loaded.
                Util.copyFile(bundleModel.patchSoFilePath, bundleModel.patchDexFilePath);
                bundleModel.hasPatch = true;
            }
        } catch (Exception e) {
            Logger.i(TAG, "get bundle sharepreferences or copy patch file error  " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Reports an install to the server at most once per plugin file version. Example: with "2.1.0"
     * already recorded and the current fileVersion also "2.1.0", nothing is sent. The request runs
     * on a background task and is skipped when the plugin id is 0.
     */
    private void sendPluginInstallSuccess(final BundleModel bundleModel) {
        final SharedPreferences sharedPreferences = mContext.getSharedPreferences("plugin_share_file", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        String lastInstallVersion = sharedPreferences.getString(SpConstants.KEY_PLUGIN_INSTALL_STATISTIC_VERSION(bundleModel), "");
        // The version is recorded only after the request call returns, so a thrown exception
        // leaves it unrecorded and the next install tries again.
        if(bundleModel.pluginInfoModel != null && !TextUtils.equals(lastInstallVersion, bundleModel.pluginInfoModel.getFileVersion())){
            new MyAsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        if (bundleModel.pluginInfoModel != null && bundleModel.pluginInfoModel.getId() != 0) {
                            Map<String, String> map = new HashMap<>();
                            map.put("installs", bundleModel.pluginInfoModel.getId() + "");
                            EncryptProxy.getGiftSignature(map);
                            CommonRequestM.getInstanse().downloadPluginStatistics(map, null);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString(SpConstants.KEY_PLUGIN_INSTALL_STATISTIC_VERSION(bundleModel), bundleModel.pluginInfoModel.getFileVersion());
                            // commit writes synchronously, which is acceptable here because this
                            // already runs on the background task's thread.
                            editor.commit();
                        }
                    } catch (Exception e) {
                        Logger.i(TAG, "send bundle install message error " + e.toString());
                        e.printStackTrace();
                    }
                    return null;
                }
            }.myexec();
        }
    }

    /**
     * Fetches remote plugin info for the bundle's first package name. Only the dispatch bundle
     * goes on to check versions, the device and a switch, then calls checkDispatchBundlePatch. For
     * any other bundle the success callback does nothing, while an error is logged to the patch
     * log for every bundle.
     */
    public void gotoBackGroundUpdate(final BundleModel bundleModel) {
        if (bundleModel == null) {
            return;
        }

        Logger.i(TAG, "gotoBackGroundUpdate for: " + bundleModel.bundleName);
        // The listener is needed so that onAppGoToBackground and onAppGoToForeground can schedule
        // and cancel the exit check.
        if (!mHasRegisterAppStatus) {
            MainApplication.getInstance().addAppStatusListener(this);
            mHasRegisterAppStatus = true;
        }
       String packageName = bundleModel.packageNameList.get(0);
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        // Captured before the request so the success trace can record how long the request took.
        final long startRequestTime = System.currentTimeMillis();
        HotFixMonitor.getInstance().traceHotFix("start_request");
        //请求远程插件信息，dispatch bundle 时校验版本后检查补丁
        BundleRequestCache.getInstance().getPluginInfo(false, packageName, new IDataCallBack<PluginInfoModel>() {
            @Override
            public void onSuccess(final PluginInfoModel pluginInfoModel) {
                // Only the dispatch bundle's plugin info drives the patch flow here.
                if (Configure.dispatchBundleModel.bundleName.equals(bundleModel.bundleName)) {
                    if (pluginInfoModel != null) {
                        // The remote file version must be well formed and equal to the bundle's
                        // configured version; otherwise the mismatch is traced and no patch is
                        // looked for.
                        if (Util.checkVersion(pluginInfoModel.getFileVersion())) {
                            if (Util.versionEqual(bundleModel.version, pluginInfoModel.getFileVersion())) {
                                PatchLoadInfoManager.getSingleInstance().receivePatchInfo("远程补丁版本验证成功 " + pluginInfoModel.getFileVersion(), 0);
                                // Stored because checkDispatchBundlePatch needs a non-null
                                // pluginInfoModel to find the patch that refers to it.
                                bundleModel.pluginInfoModel = pluginInfoModel;
                                // Becomes true only for one specific device model running API 26
                                // or 27 (Android 8.0 or 8.1); that model on any other API is set
                                // back to false below.
                                boolean isOPPOX9Plus = "OPPO".equals(Build.MANUFACTURER) && "PBAM00".equals(Build.MODEL);
                                if (isOPPOX9Plus && (Build.VERSION.SDK_INT == Build.VERSION_CODES.O
                                        || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1)) {
                                    isOPPOX9Plus = true;
                                } else {
                                    isOPPOX9Plus = false;
                                }

                                boolean openHotfix = true;
                                try {
                                    // A switch in MMKV that defaults to true; if reading it
                                    // throws, openHotfix keeps its default of true.
                                    openHotfix = MMKVUtil.getInstance().getBoolean("key_open_app_hot_fix_20230605", true);
                                    Log.d("BundleInfoManager", "runPatchService, openHotfix: " + openHotfix);
                                    if (!openHotfix) {
                                        XDCSCollectUtil.statErrorToXDCS("load_patch_detail", "runPatchService skipped, because openHotfix is false!");
                                    }
                                } catch (Throwable t) {
                                    t.printStackTrace();
                                }

                                // Patching is skipped below API 21, on the excluded device, or
                                // when the switch is off. Each reason gets its own trace, and both
                                // messages appear when several apply.
                                if (Build.VERSION.SDK_INT < 21 || isOPPOX9Plus || openHotfix == false) {
                                    if (Build.VERSION.SDK_INT < 21) {
                                        HotFixMonitor.getInstance().traceHotFix("finish_request", -1, "当前系统版本不支持此应用补丁 " + Build.VERSION.SDK_INT);
                                        PatchLoadInfoManager.getSingleInstance().receivePatchInfo("当前系统版本不支持此应用补丁 " + Build.VERSION.SDK_INT, -1);
                                    }
                                    if (isOPPOX9Plus || !openHotfix) {
                                        HotFixMonitor.getInstance().traceHotFix("finish_request", -1, "当前设备不支持此应用补丁" + Build.MANUFACTURER + " " + Build.MODEL);
                                        PatchLoadInfoManager.getSingleInstance().receivePatchInfo("当前设备不支持此应用补丁 " + Build.MANUFACTURER + " " + Build.MODEL, -1);
                                    }
                                } else {
                                    // Records the elapsed request time and the verified version
                                    // before the patch lookup starts.
                                    HotFixMonitor.getInstance().traceHotFix("finish_request", 0, "远程补丁版本验证成功", System.currentTimeMillis() - startRequestTime, pluginInfoModel.getFileVersion());
                                    checkDispatchBundlePatch(bundleModel);
                                }
                            } else {
                                HotFixMonitor.getInstance().traceHotFix("finish_request", -1, "本地应用版本 " + bundleModel.version + "  不同于远程应用补丁要求版本 " + pluginInfoModel.getFileVersion());
                                PatchLoadInfoManager.getSingleInstance().receivePatchInfo("本地应用版本 " + bundleModel.version + "  不同于远程应用补丁要求版本 " + pluginInfoModel.getFileVersion(), -1);
                            }

                        } else {
                            HotFixMonitor.getInstance().traceHotFix("finish_request", -1, "验证远程补丁版本信息失败");
                            PatchLoadInfoManager.getSingleInstance().receivePatchInfo("验证远程补丁版本信息失败 " + pluginInfoModel.getFileVersion(), -1);

                        }
                    } else {
                        HotFixMonitor.getInstance().traceHotFix("finish_request", -1, "当前应用版本，无远程补丁");
                        PatchLoadInfoManager.getSingleInstance().receivePatchInfo("当前应用版本，无远程补丁", -1);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                // Network or server failure only writes to the patch log; no retry is scheduled
                // here.
                PatchLoadInfoManager.getSingleInstance().receivePatchInfo("获取应用补丁错误, 定位:786 日志:" + message, -1);

            }
        });
    }

    /**
     * Removes the patch from the stored downloaded model and deletes the patch files. It returns
     * false when nothing is stored, the JSON can't be parsed, or no patch is recorded. Otherwise
     * it returns true only when every delete succeeded, and a file that is already absent counts
     * as success.
     */
    public boolean doRevertPluginPatch(final Context context, BundleModel bundleModel) {
        if (context == null || bundleModel == null) {
            return false;
        }
        Logger.i(TAG, "doRevertPluginPatch for: " + bundleModel.bundleName);

        final SharedPreferences sharedPreferences = context.getSharedPreferences("plugin_share_file", Context.MODE_MULTI_PROCESS);
        String oldJson = sharedPreferences.getString(SpConstants.KEY_DOWNLOAD_BUNDLE_MODEL(bundleModel), "");
        if (TextUtils.isEmpty(oldJson)) {
            return false;
        }
        BundleModel saveBundle = null;
        try {
            saveBundle = new Gson().fromJson(oldJson, BundleModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (saveBundle == null || saveBundle.patchPluginInfoModel == null) {
            return false;
        }
        saveBundle.patchPluginInfoModel = null;
        // The rest of the stored model is kept, so a later initPatchInfo restores pluginInfoModel
        // and then stops at the null patch.
        String newJson = new Gson().toJson(saveBundle);
        sharedPreferences.edit().putString(SpConstants.KEY_DOWNLOAD_BUNDLE_MODEL(bundleModel), newJson).apply();
        // Patch output lives in dex/<bundleName>/a and /b; those directories are emptied but kept,
        // while the patch bundle file in bundle_dir is deleted outright.
        File bundleDexFileA = new File(context.getDir("dex", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + bundleModel.bundleName + File.separator + "a");
        File bundleDexFileB = new File(context.getDir("dex", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + bundleModel.bundleName + File.separator + "b");
        File bundleFile = new File(context.getDir("bundle_dir", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + bundleModel.patchBundleName);
        boolean bundleDexFileADeleteSuccess = true;
        boolean bundleDexFileBDeleteSuccess = true;
        boolean bundleFileDeleteSuccess = true;
        if (bundleDexFileA.exists()) {
            try {
                bundleDexFileADeleteSuccess = Util.deleteFolderKeepRootDir(bundleDexFileA.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
                bundleDexFileADeleteSuccess = false;
            }
        }
        if (bundleDexFileB.exists()) {
            try {
                bundleDexFileBDeleteSuccess = Util.deleteFolderKeepRootDir(bundleDexFileB.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
                bundleDexFileBDeleteSuccess = false;
            }
        }
        if (bundleFile.exists()) {
            bundleFileDeleteSuccess = bundleFile.delete();
        }
        return bundleDexFileADeleteSuccess && bundleDexFileBDeleteSuccess && bundleFileDeleteSuccess;
    }

    /**
     * Blanks the saved and downloaded model entries and deletes the bundle's so file. It returns
     * true when the file is gone or never existed, and false for null input or a failed delete.
     */
    public boolean doRevertPlugin(final Context context, BundleModel bundleModel) {
        boolean isRevertSuccess = false;
        if (context == null || bundleModel == null) {
            return false;
        }
        final SharedPreferences sharedPreferences = context.getSharedPreferences("plugin_share_file", Context.MODE_MULTI_PROCESS);
        // An empty string, rather than a removed key, is written; readers here use isEmpty, so
        // they treat it as absent. apply writes asynchronously.
        sharedPreferences.edit().putString(SpConstants.KEY_SAVE_BUNDLE_MODEL(bundleModel), "").apply();
        sharedPreferences.edit().putString(SpConstants.KEY_DOWNLOAD_BUNDLE_MODEL(bundleModel), "").apply();
        File bundleSoFile = new File(mContext.getDir("bundle_dir", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + bundleModel.soFileName);
        if (bundleSoFile.exists()) {
            isRevertSuccess = bundleSoFile.delete();
        } else {
            isRevertSuccess = true;
        }
        return isRevertSuccess;
    }

    /**
     * Only sets a persistent flag; checkRevert carries out the revert later, in the main process.
     */
    public void scheduleRevertPlugin(Context context, BundleModel bundleModel) {
        if (context == null || bundleModel == null) {
            return;
        }
        final SharedPreferences sharedPreferences = context.getSharedPreferences("plugin_share_file", Context.MODE_MULTI_PROCESS);
        sharedPreferences.edit().putBoolean(SpConstants.NEED_REVERT_PLUGIN(bundleModel), true).apply();
    }

    /**
     * Flags the patch for revert; checkRevert acts on it later and clears the flag only after
     * doRevertPluginPatch succeeds.
     */
    public void scheduleRevertPluginPatch(Context context, BundleModel bundleModel) {
        if (context == null || bundleModel == null) {
            return;
        }
        final SharedPreferences sharedPreferences = context.getSharedPreferences("plugin_share_file", Context.MODE_MULTI_PROCESS);
        sharedPreferences.edit().putBoolean(SpConstants.NEED_REVERT_PLUGIN_PATCH(bundleModel), true).apply();
    }

    /**
     * Chooses what to do with the dispatch bundle's patch, using the first remote patch whose
     * refPatchId equals the current plugin id. In order: revert when the current patch version is
     * on the patch's discard list and the local file matches; with status 3, revert only when
     * checkNeedUpdate gives 3 and md5 matches; with result 3 otherwise, just log; then merge a
     * matching local file, or download when it is missing or differs.
     */
    private void checkDispatchBundlePatch(final BundleModel dispatchBundleModel) {

        if (dispatchBundleModel == null || ToolUtil.isEmptyCollects(dispatchBundleModel.packageNameList)) {
            return;
        }

        String packageName = dispatchBundleModel.packageNameList.get(0);
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        PatchLoadInfoManager.getSingleInstance().receivePatchInfo("请求远程补丁详细信息 " , 0);
        BundleRequestCache.getInstance().getPatchInfo(packageName, new IDataCallBack<List<PluginInfoModel>>() {
            @Override
            public void onSuccess(List<PluginInfoModel> pluginInfoModels) {
                // Also stops when no plugin info was stored, which happens when
                // gotoBackGroundUpdate never reached its success branch.
                if (ToolUtil.isEmptyCollects(pluginInfoModels) || dispatchBundleModel.pluginInfoModel == null) {
                    PatchLoadInfoManager.getSingleInstance().receivePatchInfo("获取远程补丁,无远程补丁信息", -1);
                    return;
                }
                if (dispatchBundleModel.pluginInfoModel != null) {
                    //查找引用当前插件的补丁
                    PluginInfoModel patchModel = null;
                    // Collects each candidate's bundle name and ref id so a failed match shows
                    // what the server returned.
                    StringBuilder sb = new StringBuilder();
                    sb.append("dispatchBundleModel.pluginInfoModel.getId()").append(dispatchBundleModel.pluginInfoModel.getId());
                    for (PluginInfoModel pluginInfoModel : pluginInfoModels) {
                        sb.append(pluginInfoModel.getBundleName()).append(pluginInfoModel.getRefPatchId());
                        // The first match wins; any later patch referring to the same plugin id is
                        // ignored.
                        if (pluginInfoModel.getRefPatchId() == dispatchBundleModel.pluginInfoModel.getId()) {
                            patchModel = pluginInfoModel;
                            break;
                        }
                    }
                    Logger.d("d-patch", "checkDispatchBundlePatch 1 patchModel == null " + (patchModel == null));

                    if (patchModel == null) {
                        PatchLoadInfoManager.getSingleInstance().receivePatchInfo("获取远程补丁信息失败 " + sb.toString() , -1);
                        return;
                    }

                    Logger.d("d-patch", "checkDispatchBundlePatch 2 " + patchModel.getFileVersion());

                    // Stored before the version checks, so an invalid version still leaves this
                    // patch model on the bundle.
                    dispatchBundleModel.patchPluginInfoModel = patchModel;
                    if (TextUtils.isEmpty(patchModel.getFileVersion())) {
                        PatchLoadInfoManager.getSingleInstance().receivePatchInfo("服务端返回补丁版本号为空 " , -1);

                        return;
                    }
                    if (!Util.checkVersion(patchModel.getFileVersion())) {
                        PatchLoadInfoManager.getSingleInstance().receivePatchInfo("服务端返回补丁版本号不合法 " + patchModel.getFileVersion() , -1);

                        return;
                    }
                    if (TextUtils.isEmpty(dispatchBundleModel.patchSoFilePath)) {
                        PatchLoadInfoManager.log(-1, "本地patch路径不存在 " + dispatchBundleModel.toString());
                        return;
                    }
                    // Compares the patch version the host is using now with the remote one; the
                    // result 3 is the case tested in the branches below.
                    int needUpdate = Util.checkNeedUpdate(dispatchBundleModel.hostCurrentUsePatchVersion, patchModel.getFileVersion());
                    Logger.d("d-patch", "checkDispatchBundlePatch 3 needUpdate: " + needUpdate + ", "
                            + dispatchBundleModel.hostCurrentUsePatchVersion + ", patchModel version " + patchModel.getFileVersion());

                    File patchFile = new File(dispatchBundleModel.patchSoFilePath);
                    // The md5 is computed before the existence check; each comparison below that
                    // uses it also requires patchFile.exists().
                    String md5 = Util.getMd5ByFile(patchFile);
                    Logger.d("d-patch", "patchSoFile exists " + patchFile.exists() + ", patchFile md5 " + md5
                            + ", patchModel md5 " + patchModel.getFileMd5());

                    // A discarded version is reverted only when the local file is the one the
                    // server describes (same md5); otherwise the normal status checks continue.
                    if (patchModel.discardComposContain(dispatchBundleModel.hostCurrentUsePatchVersion)) {
                        Logger.d("d-patch", "discardComposContain " + dispatchBundleModel.hostCurrentUsePatchVersion);

                        if (patchFile.exists()
                                && patchModel.getFileMd5() != null
                                && patchModel.getFileMd5().equals(md5)) {
                            Logger.d("d-patch", "discardComposContain scheduleRevertPluginPatch");
                            PatchLoadInfoManager.log(-1, "当前patch在历史回滚patch中 执行回滚操作");

                            //走回滚
                            scheduleRevertPluginPatch(mContext, dispatchBundleModel);
                            return;
                        }
                    }
                    Logger.d("d-patch", "patchModel status " +
                            patchModel.getStatus() + ", needUpdate " + needUpdate);

                    // Status 3 never leads to a merge or a download; a revert is scheduled only
                    // when the version test and the local md5 both agree.
                    if (patchModel.getStatus() == 3) {
                        //不可用的情况，走回滚之类的操作
                        if (needUpdate == 3
                                && patchFile.exists()
                                && patchModel.getFileMd5() != null
                                && patchModel.getFileMd5().equals(md5)) {
                            //走回滚
                            PatchLoadInfoManager.log(-1, "服务端下发回滚操作 开始回滚 " + dispatchBundleModel.hostCurrentUsePatchVersion
                                    + ", patchModel version " + patchModel.getFileVersion());
                            scheduleRevertPluginPatch(mContext, dispatchBundleModel);
                        }
                    } else if (needUpdate == 3
                            && patchModel.getStatus() != 3) {
                        String log = "服务端返回补丁版本号 小于 当前加载的补丁版本号 " + patchModel.getFileVersion() + " 当前补丁版本号 "
                                + dispatchBundleModel.hostCurrentUsePatchVersion + ", patch status = " + patchModel.getStatus();
                        PatchLoadInfoManager.getSingleInstance().receivePatchInfo(log, -1);

                    } else {
                        Logger.d("d-patch", "checkDispatchBundlePatch 4 patchSoFilePath: " +
                                dispatchBundleModel.patchSoFilePath);
                        try {
                            Logger.d("d-patch", "checkDispatchBundlePatch 5 patchSoFile exists: " +
                                    patchFile.exists());

                            // A patch file present on disk is verified and merged; a missing one
                            // is downloaded in the else branch, unless its status is 3.
                            if (patchFile.exists()) {
                                PatchLoadInfoManager.getSingleInstance().receivePatchInfo("补丁已下载" , 0);

                                dispatchBundleModel.patchPluginInfoModel = patchModel;
                                Logger.d("d-patch", "checkDispatchBundlePatch 6 patchModel.getFileMd5(): " +
                                        patchModel.getFileMd5() + ", patchSoFile md5: " + md5);

                                Logger.d("d-patch", "checkDispatchBundlePatch 7 patchModel.getStatus(): " +
                                        patchModel.getStatus());

                                // A null remote md5 throws here and lands in the catch below,
                                // which only writes to the patch log.
                                if (patchModel.getFileMd5().equals(md5)) {
                                    PatchLoadInfoManager.getSingleInstance().receivePatchInfo("签名校验成功" , 0);
                                    PatchLoadInfoManager.getSingleInstance().receivePatchInfo("补丁状态 " + patchModel.getStatus() , 0);
                                    if (patchModel.getStatus() != 3) {
                                        PatchLoadInfoManager.getSingleInstance().receivePatchInfo("执行补丁合并流程 定位:971 " , 0);
                                        // Starts the merge with the patch file, the original APK,
                                        // the bundle name, the patch version, an empty string, the
                                        // local bundle version and the patch directory flag.
                                        XMPatchService.runPatchService(mContext, dispatchBundleModel.patchSoFilePath,
                                                dispatchBundleModel.originApkPath, dispatchBundleModel.bundleName, dispatchBundleModel.patchPluginInfoModel.getFileVersion(),
                                                "", dispatchBundleModel.getLocalVersion(), dispatchBundleModel.usePatchDir);

                                        //补丁已加载且未上报过当前版本时，上报补丁安装统计
                                        SharedPreferences patchSp = mContext.getSharedPreferences("host_patch_file", Context.MODE_MULTI_PROCESS);
                                        // Sends install statistics only when host_patch_file says
                                        // a patch loaded and the pair of local bundle version and
                                        // patch version differs from the pair last reported; the
                                        // logic matches sendPatchInstallInfo.
                                        boolean patchLoadSuccess = patchSp.getBoolean("patch_load_success", false);
                                        if (patchLoadSuccess) {
                                            String patchVersion = patchSp.getString("patch_version", "");
                                            if (!TextUtils.isEmpty(patchVersion)) {
                                                String stateBundleVersion = patchSp.getString("state_bundle_version", "");
                                                String statePatchVersion = patchSp.getString("state_patch_version", "");
                                                // Example: last reported ("1.0", "p2") and now
                                                // ("1.0", "p3") gives a request, after which ("1.0",
                                                // "p3") is stored and not sent again.
                                                if (!dispatchBundleModel.getLocalVersion().equals(stateBundleVersion) || !patchVersion.equals(statePatchVersion)) {
                                                    new MyAsyncTask<Void, Void, Void>() {
                                                        @Override
                                                        protected Void doInBackground(Void... params) {
                                                            try {
                                                                if (dispatchBundleModel.patchPluginInfoModel != null && dispatchBundleModel.patchPluginInfoModel.getId() != 0) {
                                                                    Map<String, String> map = new HashMap<>();
                                                                    map.put("installs", dispatchBundleModel.patchPluginInfoModel.getId() + "");
                                                                    EncryptProxy.getGiftSignature(map);
                                                                    CommonRequestM.getInstanse().downloadPluginStatistics(map, null);
                                                                    SharedPreferences.Editor editor = patchSp.edit();
                                                                    editor.putString("state_bundle_version", dispatchBundleModel.getLocalVersion());
                                                                    editor.putString("state_patch_version", patchVersion);
                                                                    editor.apply();
                                                                    Logger.i(TAG, "send host patch install message success ");
                                                                }
                                                            } catch (Exception e) {
                                                                Logger.i(TAG, "send host patch install message error " + e.toString());
                                                                e.printStackTrace();
                                                            }
                                                            return null;
                                                        }
                                                    }.myexec();
                                                }
                                            }
                                        }
                                    } else {
                                        PatchLoadInfoManager.getSingleInstance().receivePatchInfo("补丁不可用，执行补丁回滚 " , 0);
                                        //不能去合并补丁，走回滚之类的操作
                                        scheduleRevertPluginPatch(mContext, dispatchBundleModel);
                                    }
                                } else {
                                    PatchLoadInfoManager.getSingleInstance().receivePatchInfo("签名验证失败 " , 0);

                                    PatchLoadInfoManager.getSingleInstance().receivePatchInfo("远程补丁签名 " + patchModel.getFileMd5() , 0);
                                    PatchLoadInfoManager.getSingleInstance().receivePatchInfo("本地补丁签名 " + md5, 0);
                                    if (patchModel.getStatus() != 3) {
                                        PatchLoadInfoManager.getSingleInstance().receivePatchInfo("补丁状态 " + patchModel.getStatus() , 0);
                                        // The md5 mismatch is treated as a stale or damaged file
                                        // and the patch is downloaded again, with mobile data
                                        // allowed.
                                        PatchDownloadTask downloadTask = new PatchDownloadTask(dispatchBundleModel,
                                                BundleDownloadManager.getInstance());
                                        downloadTask.canDownloadInMobile = true;
                                        // A non-null result means a patch download for this bundle
                                        // is already queued, so no second task is started.
                                        if (BundleDownloadManager.getInstance().getDownloadBundle("patch", dispatchBundleModel.bundleName) == null) {
                                            PatchLoadInfoManager.getSingleInstance().receivePatchInfo("开始下载远程补丁 " + patchModel.getStatus() , 0);
                                            BundleDownloadManager.getInstance().startDownloadBundle(downloadTask);
                                        } else {
                                            PatchLoadInfoManager.getSingleInstance().receivePatchInfo("远程补丁正在下载中 "  , 0);
                                        }
                                    }
                                }

                            } else {
                                Logger.d("d-patch", "checkDispatchBundlePatch 8 patchModel.getStatus(): " +
                                        patchModel.getStatus());
                                // The log entry is written even when status 3 prevents the
                                // download just below.
                                PatchLoadInfoManager.getSingleInstance().receivePatchInfo("开始下载远程补丁 " , 0);
                                if (patchModel.getStatus() != 3) {
                                    PatchDownloadTask downloadTask = new PatchDownloadTask(dispatchBundleModel,
                                            BundleDownloadManager.getInstance());
                                    downloadTask.canDownloadInMobile = true;
                                    if (BundleDownloadManager.getInstance().getDownloadBundle("patch", dispatchBundleModel.bundleName) == null) {
                                        BundleDownloadManager.getInstance().startDownloadBundle(downloadTask);
                                    } else {
                                        PatchLoadInfoManager.getSingleInstance().receivePatchInfo("远程补丁正在下载中 " , 0);
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            // Any exception in the merge or download branch is only logged here,
                            // so the remaining patch steps for this check are skipped.
                            PatchLoadInfoManager.getSingleInstance().receivePatchInfo("获取补丁异常，定位:1037 日志:" + e.getMessage() , 0);
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                // Request failure is logged to both logs; no revert or download is attempted.
                Logger.i(TAG, "check if has patch error");
                PatchLoadInfoManager.getSingleInstance().receivePatchInfo("请求补丁异常 errorCode:" + i + " message:" + s , -1);

            }
        });
    }

    /**
     * Patch check for an ordinary plugin, done on a MyAsyncTask worker. Unlike the dispatch path
     * it has no discard list or version test. It downloads without allowing mobile data, and
     * merges with the dex file name and two extra flags. Request errors are ignored.
     */
    private void checkPluginPatch(final BundleModel bundleModel) {
        String packageName = bundleModel.packageNameList.get(0);
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        Logger.d("d-patch", "checkPluginPatch packageName " + packageName);

        BundleRequestCache.getInstance().getPatchInfo(packageName, new IDataCallBack<List<PluginInfoModel>>() {
            @Override
            public void onSuccess(List<PluginInfoModel> pluginInfoModels) {
                if (ToolUtil.isEmptyCollects(pluginInfoModels)) {
                    return;
                }
                MyAsyncTask.execute(()->{
                    // Without stored plugin info there is no id to match against, so nothing
                    // happens.
                    if (pluginInfoModels.size() > 0 && bundleModel.pluginInfoModel != null) {
                        PluginInfoModel patchModel = null;
                        for (PluginInfoModel pluginInfoModel : pluginInfoModels) {
                            if (pluginInfoModel.getRefPatchId() == bundleModel.pluginInfoModel.getId()) {
                                patchModel = pluginInfoModel;
                                break;
                            }
                        }
                        if (patchModel == null) {
                            return;
                        }
                        // Stored before the path check, so the model keeps the patch info even
                        // when no local path is set.
                        bundleModel.patchPluginInfoModel = patchModel;
                        if (TextUtils.isEmpty(bundleModel.patchSoFilePath)) {
                            return;
                        }

                        try {
                            File patchSoFile = new File(bundleModel.patchSoFilePath);
                            Logger.d("d-patch", "patchSoFile exists " + patchSoFile.exists());

                            if (patchSoFile.exists()) {
                                // 处理存在的情况
                                bundleModel.patchPluginInfoModel = patchModel;
                                String md5 = Util.getMd5ByFile(patchSoFile);
                                Logger.d("d-patch", "patchModel md5 " + patchModel.getFileMd5()
                                        + ", status " + patchModel.getStatus());
                                Logger.d("d-patch", "patchSoFile md5 " + md5);

                                // The remote md5 must be non-null here; a null throws and is only
                                // printed by the catch below.
                                if (!patchModel.getFileMd5().equals(md5)) {
                                    if (patchModel.getStatus() != 3) {
                                        PatchDownloadTask downloadTask = new PatchDownloadTask(bundleModel,
                                                BundleDownloadManager.getInstance());
                                        if (BundleDownloadManager.getInstance().getDownloadBundle("patch", bundleModel.bundleName) == null) {
                                            BundleDownloadManager.getInstance().startDownloadBundle(downloadTask);
                                        }
                                    }
                                } else {
                                    // A local file matching a patch with status 3 is flagged for
                                    // revert instead of being merged.
                                    if (patchModel.getStatus() == 3) {
                                        //走回滚
                                        scheduleRevertPluginPatch(mContext, bundleModel);
                                    } else {
                                        // Compared with the dispatch call, this passes the
                                        // bundle's dex file name instead of an empty string and
                                        // adds two booleans, true and false.
                                        XMPatchService.runPatchService(mContext, bundleModel.patchSoFilePath,
                                                bundleModel.originApkPath, bundleModel.bundleName, bundleModel.patchPluginInfoModel.getFileVersion(),
                                                bundleModel.dexFileName, bundleModel.getLocalVersion(), bundleModel.usePatchDir, true, false);
                                    }

                                }
                            } else {
                                //处理不存在的情况
                                Logger.d("d-patch", "patchModel status " +
                                        patchModel.getStatus());

                                // A missing file is downloaded unless its status is 3 or a patch
                                // download for the bundle is already queued.
                                if (patchModel.getStatus() != 3) {
                                    PatchDownloadTask downloadTask = new PatchDownloadTask(bundleModel,
                                            BundleDownloadManager.getInstance());
                                    if (BundleDownloadManager.getInstance().getDownloadBundle("patch", bundleModel.bundleName) == null) {
                                        BundleDownloadManager.getInstance().startDownloadBundle(downloadTask);
                                    }
                                }
                            }

                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // Errors are ignored; the patch check simply does not happen this time.
            @Override
            public void onError(int code, String message) {

            }
        });
    }

    /**
     * app 从后台切换到前台
     */
    @Override
    public void onAppGoToForeground(Activity activity) {
        // Coming back to the foreground cancels every pending exit check, including any queued by
        // repeated background events.
        if (mHandler != null) {
            Logger.i(TAG, "remove MESSAGE_CHECK_EXIT_ADD");
            mHandler.removeMessages(MESSAGE_CHECK_EXIT_ADD);
        }
    }

    /**
     * app 从前台切换到后台
     */
    @Override
    public void onAppGoToBackground(Activity activity) {
        if (mHandler != null) {
            Logger.i(TAG, "send MESSAGE_CHECK_EXIT_ADD");
            // The exit check runs 60,000 ms (one minute) after the app goes to background, unless
            // onAppGoToForeground removes it first.
            mHandler.sendEmptyMessageDelayed(MESSAGE_CHECK_EXIT_ADD, 1000 * 60);
        }
    }

    /**
     * Playback keeps the app alive; otherwise ApplicationManager decides whether to exit.
     */
    private void checkExitApp() {
        Logger.i(TAG, "checkExitApp invoked");
        if (XmPlayerManager.getInstance(mContext).isPlaying()) {
            return;
        }

        ApplicationManager.checkExitApp(mContext);
    }

    /**
     * Non-forced check, so the two-hour interval applies when the old request mode is active.
     */
    public void checkBundleUpdate(final BundleModel bundleModel) {
        checkBundleUpdate(bundleModel, false);
    }

    /**
     * Checks every bundle installed so far for a newer version, each under the same rules as
     * checkBundleUpdate(BundleModel). Built-in bundles and those not yet installed are skipped.
     */
    public void checkBundleUpdate() {
        // Iterates a copy so that changes to Configure.bundleList during the checks cannot disturb
        // the loop.
        List<BundleModel> bundles = new ArrayList<>(Configure.bundleList);
        for (BundleModel bundleModel : bundles) {
            if (bundleModel != null && bundleModel.hasGenerateBundleFile) {
                checkBundleUpdate(bundleModel);
            }
        }
    }

    /**
     * 开发者中心应用调试
     *
     * @param bundleModel
     */
    public void checkBundleUpdateForAppDebugCenter(final BundleModel bundleModel) {
        // Refreshes lastUpdateTime and calls gotoBackGroundUpdate directly, skipping the built-in,
        // debug and interval guards of checkBundleUpdate.
        if (!ProcessUtil.isMainProcess(mContext)) {
            return;
        }
        bundleModel.lastUpdateTime = System.currentTimeMillis();
        gotoBackGroundUpdate(bundleModel);
    }

    /**
     * @param force 是否忽略时间间隔限制
     */
    public void checkBundleUpdate(final BundleModel bundleModel, final boolean force) {
        // Built-in bundles never get remote update checks; their files come from the app package.
        if (bundleModel == null || bundleModel.isBuildIn()) {
            return;
        }
        // In a debug build simulating the release environment, update checks are turned off.
        if (ConstantsOpenSdk.isDebug && BundleRequestCache.getInstance().isSimulateReleaseEv()){
            return;
        }
        // Example: checked one hour ago with a two-hour interval, a non-forced call returns here.
        // When isUseOldRequest is false the interval is not applied at all.
        if (!force && BundleRequestCache.isUseOldRequest() && System.currentTimeMillis() - bundleModel.lastUpdateTime < CHECK_PLUGIN_TIME_INTERVAL) {
            return;
        }
        if (!ProcessUtil.isMainProcess(mContext)) {
            return;
        }

        // The timestamp is set before the request, so a failed request still counts toward the
        // interval.
        bundleModel.lastUpdateTime = System.currentTimeMillis();
        gotoBackGroundUpdate(bundleModel);
    }

    /**
     * 检测所有bundle 并更新。
     */
    public void checkAndUpdateAllBundle() {
        // Same debug guard as checkBundleUpdate; no preloading in simulated release mode.
        if (ConstantsOpenSdk.isDebug && BundleRequestCache.getInstance().isSimulateReleaseEv()) {
            return;
        }
        Logger.i("cf_test", "启动检测更新插件----------checkAndUpdateAllBundle-------");
        Util.uploadXdcsPluginLog("启动检测更新插件----------checkAndUpdateAllBundle-------");

        // The callback unregisters itself first, so its body runs only for the first result it
        // receives.
        ConfigureCenter.getInstance().registerConfigureCallback(new IConfigureCenter.ConfigureCallback() {
            @Override
            public void onResult(boolean success) {
                ConfigureCenter.getInstance().unRegisterConfigureCallback(this);

                // If the config can't be fetched, every eligible bundle is preloaded with no
                // exclusions.
                if(!success){
                    preLoadPluginList(null);
                    return;
                }

                String pluginListStr = ConfigureCenter.getInstance().getString(
                        "android", "not_pre_load_plugin_list", "");
                if(!TextUtils.isEmpty(pluginListStr)) {
                    // The list is split on commas with no trimming: "a, b" yields "a" and " b",
                    // and " b" does not match a bundle named "b".
                    final List<String> disabledPlugins = Arrays.asList(pluginListStr.split(","));

                    Logger.i("cf_test", "启动检测更新插件-----------------");
                    Util.uploadXdcsPluginLog("启动检测更新插件-----------------");

                    preLoadPluginList(disabledPlugins);
                } else {
                    preLoadPluginList(null);
                }
            }
        });
    }

    /**
     * Downloads, on a background task, every bundle that is not installed, not being installed,
     * not built in, not "dispatch_bundle" and not excluded by the config list. Bundles are visited
     * in descending download priority, and paths are initialised first, because no install step
     * runs here to set them.
     */
    private void preLoadPluginList(final List<String> notPreLoadPluginList){
        Logger.i("cf_test","预加载插件：——————preLoadPluginList");

        MyAsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                List<BundleModel> pluginList = new ArrayList<>(Configure.bundleList.size() + 1);
                pluginList.addAll(Configure.bundleList);

                Collections.sort(pluginList, new Comparator<BundleModel>() {
                    @Override
                    public int compare(BundleModel o1, BundleModel o2) {
                        // Higher priority sorts first: priorities 1, 5, 3 become 5, 3, 1.
                        // Collections.sort is stable, so equal priorities keep their
                        // Configure.bundleList order.
                        if (o1.getDownloadPriority() > o2.getDownloadPriority()) {
                            return -1;
                        } else if (o1.getDownloadPriority() == o2.getDownloadPriority()) {
                            return 0;
                        } else {
                            return 1;
                        }
                    }
                });
                for (BundleModel bundleModel : pluginList) {
                    // Holding the model lock makes the flag checks and the download start one step
                    // for this bundle, so an install can't begin between them.
                    synchronized (bundleModel) {
                        if (bundleModel.hasGenerateBundleFile) {
                            continue;
                        }

                        if (bundleModel.inGenerateBundleFile) {
                            continue;
                        }

                        if (bundleModel.isBuildIn()) {
                            continue;
                        }
                        if ("dispatch_bundle".equals(bundleModel.bundleName)) {
                            continue;
                        }

                        if(notPreLoadPluginList != null && notPreLoadPluginList.size() > 0){
                            if (notPreLoadPluginList.contains(bundleModel.bundleName)) {
                                continue;
                            }
                        }

                        //因为这里不进行安装，所以需要对相关路径进行初始化
                        try {
                            // A path setup failure is only printed, and the download is still
                            // attempted.
                            BundleVersionUtil.initBundleLocalVersionNotCopyApk(bundleModel);
                            BundleFileManager.getInstance(mContext).initPathForBundle(bundleModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Logger.i("cf_test", "预加载插件：——————" + bundleModel.bundleName);
                        downloadForAppStart(bundleModel);
                    }
                }
            }
        });
    }

    //对标记了需要回滚的插件或补丁执行回滚，有回滚成功时杀死其他进程
    public void checkRevert(Context context) {
        // Does nothing on a first install or outside the main process.
        if (ToolUtil.isFirstInstallApp(context)) {
            return;
        }
        if(!BaseUtil.isMainProcess(context)){
            return;
        }
        boolean hasRevertedPlugin = false;
        SharedPreferences sharedPreferences = context.getSharedPreferences("plugin_share_file", Context.MODE_MULTI_PROCESS);
        for (BundleModel bundleModel : Configure.bundleList) {
            // The dispatch bundle is skipped; its revert flags are not read here.
            if (Configure.dispatchBundleModel.bundleName.equals(bundleModel.bundleName)) {
                continue;
            }
            boolean needRevertPlugin = sharedPreferences.getBoolean(SpConstants.NEED_REVERT_PLUGIN(bundleModel), false);

            // The plugin flag is checked first. After a successful plugin revert its flag is
            // cleared and the patch flag is not examined, because the plugin revert already
            // blanked the stored model. A failed revert keeps the flag, so it is retried next
            // start.
            if (needRevertPlugin && doRevertPlugin(context, bundleModel)) {
                sharedPreferences.edit().putBoolean(SpConstants.NEED_REVERT_PLUGIN(bundleModel), false).apply();
                hasRevertedPlugin = true;
                continue;
            }
            boolean needRevertPluginPatch = sharedPreferences.getBoolean(SpConstants.NEED_REVERT_PLUGIN_PATCH(bundleModel), false);
            // The patch flag is also cleared only on success, so a failed patch revert is retried
            // on the next start.
            if (needRevertPluginPatch) {
                if (doRevertPluginPatch(context,bundleModel)) {
                    sharedPreferences.edit().putBoolean(SpConstants.NEED_REVERT_PLUGIN_PATCH(bundleModel), false).apply();
                    hasRevertedPlugin = true;
                }
            }
        }
        if (hasRevertedPlugin) {
            // Other processes are killed after any successful revert, so none keeps running code
            // that was just removed.
            Util.killAllOtherProcess(context);
        }
    }

    /**
     * Reports a loaded host patch once per pair of local bundle version and patch version stored
     * in host_patch_file. Example: with ("1.0", "p3") already recorded and the same pair now, it
     * returns early; if either part differs, a request is sent and the new pair stored.
     */
    private void sendPatchInstallInfo(final BundleModel dispatchBundleModel) {
        final SharedPreferences sp = mContext.getSharedPreferences("host_patch_file", Context.MODE_MULTI_PROCESS);
        boolean patchLoadSuccess = sp.getBoolean("patch_load_success", false);
        if (!patchLoadSuccess) {
            return;
        }
        final String patchVersion = sp.getString("patch_version", "");
        if (TextUtils.isEmpty(patchVersion)) {
            return;
        }
        String stateBundleVersion = sp.getString("state_bundle_version", "");
        String statePatchVersion = sp.getString("state_patch_version", "");
        if (dispatchBundleModel.getLocalVersion().equals(stateBundleVersion) && patchVersion.equals(statePatchVersion)) {
            return;
        }
        new MyAsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // A missing patch model or id 0 sends nothing and records nothing, so a later
                    // call tries again.
                    if (dispatchBundleModel.patchPluginInfoModel != null && dispatchBundleModel.patchPluginInfoModel.getId() != 0) {
                        Map<String, String> map = new HashMap<>();
                        map.put("installs", dispatchBundleModel.patchPluginInfoModel.getId() + "");
                        EncryptProxy.getGiftSignature(map);
                        CommonRequestM.getInstanse().downloadPluginStatistics(map, null);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("state_bundle_version", dispatchBundleModel.getLocalVersion());
                        editor.putString("state_patch_version", patchVersion);
                        editor.apply();
                        Logger.i(TAG, "send host patch install message success ");
                    }
                } catch (Exception e) {
                    Logger.i(TAG, "send host patch install message error " + e.toString());
                    e.printStackTrace();
                }
                return null;
            }
        }.myexec();
    }

    @Override
    public boolean handleMessage(Message msg) {

        // MESSAGE_CHECK_EXIT_ADD is the only message handled. Returning false for any other
        // message lets Handler fall through to its own handleMessage.
        switch (msg.what) {
            case MESSAGE_CHECK_EXIT_ADD:
                checkExitApp();
                return true;
        }

        return false;
    }

    /**
     * 插件下载失败的回调。
     */
    void downloadPluginFail(BundleModel bundleModel, String failReason){
        // Reports with isForceInstall true, so every waiting callback gets REMOTE_FAIL and the
        // bundle's record is removed.
        if (bundleModel == null){
            return;
        }
        Logger.e(TAG,"downloadPluginFail "+bundleModel.bundleName +"  原因： "+ failReason);
        onRemoteInstallCallback(bundleModel, false, true, new Exception("下载插件失败 :"+ failReason));
    }

    void downloadSuccNotInstall(BundleModel bundleModel){
        // Logged before the null check; string concatenation prints "null" for a null model.
        Logger.e(TAG,"downloadPluginSucc " + bundleModel + "  原因： 未安装");
        if(bundleModel == null){
            return;
        }
        // Treated as a failed download-driven install: every waiting callback gets REMOTE_FAIL and
        // the record is cleared.
        onRemoteInstallCallback(bundleModel, false, true, new Exception("下载插件成功，但是未安装~~"));
    }

    /**
     * Install result callback; asyncInitBundle calls it directly, and onRemoteInstallCallback
     * calls it through ExecutorDelivery.
     */
    public interface BridgeInstallCallback{
        void onInstallSuccess(BundleModel bundleModel);
        void onInstallError(Throwable e, BundleModel bundleModel);
    }

    /**
     * Ties a callback to its router. addARealRouterRecord keys it by the router's bundle name, and
     * onRemoteInstallCallback reads isNeedDownload from the router to decide whether to keep it
     * after a local failure.
     */
    public static abstract class BridgeRemoteInstallCallback implements BridgeInstallCallback {
        public Router.RealRouter realRouter;

        /**
         * The router and its bundle model must be non-null, because addARealRouterRecord reads
         * them without a null check.
         */
        public BridgeRemoteInstallCallback(Router.RealRouter realRouter) {
            this.realRouter = realRouter;
        }

        public abstract void onRemoteInstallError(Throwable e, BundleModel bundleModel);
    }
}
