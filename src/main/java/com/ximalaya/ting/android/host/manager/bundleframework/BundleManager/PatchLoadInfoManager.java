/*
 * Tracks and reports how hot-fix patch loading went for the host app. A process-wide singleton is
 * set up by initPatchIntent, which keeps the Intent carrying the patch install result and maps its
 * return code to an install state. Later readers such as getPatchInfo and logPatchInfoToXdcs take
 * extras from that same Intent. Progress messages flow through receivePatchInfo, called directly,
 * through the static log helper or through updatePatchDownloadInfo, to an optional file log and
 * the current IPatchLoadCallBack. patchControl and loadLocalPatch start a remote check or a local
 * patch load, and the remaining methods build readable reports from the Intent, the gathered
 * download log and the files under the app's private dex/dispatch_bundle directory.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.BundleManager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.hotfixtrace.HotFixMonitor;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.Util;
import com.ximalaya.ting.android.opensdk.util.FileUtilBase;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.xdcs.IXdcsPost;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PatchLoadInfoManager {

    // 补丁信息
    public static final String INTENT_LOAD_PATCH_VERSION = "intent_load_patch_version";

    /**
     * Progress states passed with each message to receivePatchInfo and on to IPatchLoadCallBack;
     * only LOAD_SUCCESS triggers an extra report inside receivePatchInfo.
     */
    static public final int PATCH_LOG_LOAD_ERROR_STATE = -1;
    static public final int PATCH_LOG_LOADING_STATE = 0;
    static public final int PATCH_LOG_LOAD_SUCCESS_STATE = 1;
    static public final int PATCH_LOG_UPDATE_PATCH_STATE = 2;
    static public final int PATCH_LOG_NOT_LOAD_STATE = -2;

    public static final int PATCH_FAIL = -1;
    public static final int PATCH_SUCCESS = 1;
    public static final int PATCH_IN_PROCESS = 0;

    private static final String TAG = "PatchLoadInfoManager";

    /**
     * Values of the intent_return_code extra, read in initPatchIntent and logPatchInfoToXdcs;
     * NO_PATCH is also the default used when the extra is absent.
     */
    public static final int INSTALL_FAIL = -1;
    public static final int INSTALL_SUCCESS = 0;
    public static final int NO_PATCH = -2;

    // 补丁合并花费的时间
    private static final String LOAD_PATCH_COST_TIME = "load_patch_cost_time";
    // 补丁合并后失败原因
    private static final String INTENT_RETURN_EXCEPTION = "intent_return_exception";
    // 补丁合并路径
    private static final String PATCH_DIR_PATH = "path_dir_path";

    /**
     * Default threshold in milliseconds above which a failed load's cost is reported as over time.
     */
    public static final long MAX_LOAD_PATCH_TIME = 2000;

    /**
     * Returns the over-time threshold used in logPatchInfoToXdcs. When the config switch for
     * closing retry compile is on, it returns Long.MAX_VALUE, so no cost can exceed it and the
     * over-time report never fires. A second switch only controls whether the first switch's value
     * is itself reported. Any config failure is printed and falls back to 2000 ms.
     */
    public static long getPatchLoadMaxTime() {
        try {
            boolean closeRetry = ConfigureCenter.getInstance().getBool("android", "item_hotfix_close_retry_compile_202306", false);
            if (ConfigureCenter.getInstance().getBool("android", "item_hotfix_open_report_log_202306", false))
                XDCSCollectUtil.statErrorToXDCS("load_patch_detail", "closeRetry from setting: " + closeRetry);
            if (closeRetry) {
                return Long.MAX_VALUE;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return MAX_LOAD_PATCH_TIME;
    }

    private boolean mIsLog;
    /**
     * Starts as NO_PATCH and is only changed in initPatchIntent.
     */
    private int mInstallState = NO_PATCH;
    private Intent mPatchIntent;
    private IPatchLoadCallBack mPatchLoadCallBack;
    /**
     * Volatile so the double-checked locking in getSingleInstance publishes a fully built
     * instance.
     */
    private volatile static PatchLoadInfoManager patchLoadInfoManager;

    /**
     * Must run before any method that uses mApplication (loadLocalPatch, getPatchProcessStateInfo
     * and the directory reports), since that field is only set here. Each call also registers a
     * new XmPatchReceiver. A return code outside the three known values leaves mInstallState
     * unchanged; for example, a code of 5 keeps the previous state, which is NO_PATCH on a first
     * call.
     */
    public void initPatchIntent(Intent patchIntent, Application application, boolean isLog) {
        mPatchIntent = patchIntent;
        mApplication = application;
        mIsLog = isLog;
        XmPatchReceiver xmPatchReceiver = new XmPatchReceiver();
        xmPatchReceiver.register(application);
        if (mPatchIntent != null) {
            int returnCode = mPatchIntent.getIntExtra("intent_return_code", NO_PATCH);
            if (returnCode == INSTALL_SUCCESS) {
                mInstallState = INSTALL_SUCCESS;
            } else if (returnCode == INSTALL_FAIL) {
                mInstallState = INSTALL_FAIL;
            } else if (returnCode == NO_PATCH) {
                mInstallState = NO_PATCH;
            }
        } else {
            mInstallState = NO_PATCH;
        }
    }

    /**
     * Lazily creates the one shared instance; callers still have to call initPatchIntent on it
     * before using anything that needs the Intent or Application.
     */
    public static PatchLoadInfoManager getSingleInstance() {
        if (patchLoadInfoManager == null) {
            synchronized (PatchLoadInfoManager.class) {
                if (patchLoadInfoManager == null)
                    patchLoadInfoManager = new PatchLoadInfoManager();
            }
        }
        return patchLoadInfoManager;
    }

    // 记录加载补丁过程中监控的数据
    private String mCurrentUsePatchVersion;

    private String mCurrentPatchInstallSuccessToken;
    private String mCurrentPatchInstallSuccessFileChangeTimeStr;
    private long mCurrentPatchInstallSuccessFirstCompileTime;
    private long mCurrentPatchInstallSuccessLoadTime;
    private long mCurrentPatchInstallFailFirstCompileTime;
    private String mCurrentPatchInstallFailFileChangeTimeStr;
    // 上一次补丁加载失败的具体原因
    private String mCurrentPatchInstallFailReason;
    private long mCurrentPatchInstallFailOverTime;

    // 补丁下载失败原因
    private String mDownloadFailReason;
    // 补丁合并失败原因
    private String mMergeFailReason;
    // 补丁编译失败原因
    private String mCompileFailReason;

    private boolean mNoValidPatch;

    /**
     * Gathers every message from updatePatchDownloadInfo, one per line, for the life of the
     * singleton; nothing here clears it.
     */
    private final StringBuilder patchDownloadInfo = new StringBuilder();

    /**
     * Waits 20 seconds on the main thread, then reports on a MyAsyncTask worker so the preference
     * reads stay off the main thread. Nothing is reported when no patch Intent was set. On success
     * it traces start and finish with the recorded cost. On failure it traces the exception text
     * and, when the cost exceeds getPatchLoadMaxTime, also reports an over-time event with any
     * saved patch_load_time status. Exceptions inside are printed and dropped.
     */
    public void logPatchInfoToXdcs(final Context context) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                MyAsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Logger.i(TAG, "post patch info app_patch_load_info to xdcs");
                            if (mPatchIntent != null) {
                                // -2 equals NO_PATCH, so an absent extra matches neither branch
                                // below.
                                int returnCode = mPatchIntent.getIntExtra("intent_return_code", -2);
                                if (returnCode == INSTALL_SUCCESS) {
                                    // Both outcomes trace start_load first, so each reported load
                                    // has a start and a finish event.
                                    HotFixMonitor.getInstance().traceHotFix("start_load", 0, "start success!");
                                    long cost = mPatchIntent.getLongExtra(LOAD_PATCH_COST_TIME, 0);
                                    HotFixMonitor.getInstance().traceHotFix("finish_load", 0, "load success!", cost);
                                }
                                if (returnCode == INSTALL_FAIL) {
                                    HotFixMonitor.getInstance().traceHotFix("start_load", 0, "start success!");
                                    String exceptionInfo = mPatchIntent.getStringExtra(INTENT_RETURN_EXCEPTION);
                                    // An empty exception text is reported as an unknown-reason
                                    // message.
                                    HotFixMonitor.getInstance().traceHotFix("finish_load", INSTALL_FAIL, TextUtils.isEmpty(exceptionInfo) ? "unknown reason！" : exceptionInfo);

                                    long cost = mPatchIntent.getLongExtra(LOAD_PATCH_COST_TIME, 0);
                                    // With the default threshold, a failure that took 2500 ms is
                                    // reported here, while one that took 1500 ms is not.
                                    if (cost > getPatchLoadMaxTime()) {
                                        Logger.i(TAG, "post patch info load_patch_over_time to xdcs");
                                        String loadStatus = "";
                                        if (context != null) {
                                            // MODE_MULTI_PROCESS makes the read pick up values
                                            // written by another process.
                                            SharedPreferences sp = context.getSharedPreferences("sp_load_patch", Context.MODE_MULTI_PROCESS);
                                            loadStatus = sp.getString("patch_load_time", "");
                                        }
                                        if (!TextUtils.isEmpty(loadStatus)) {
                                            XDCSCollectUtil.statErrorToXDCS("load_patch_over_time", "time=" + cost + "loadStatus=" + loadStatus);
                                        } else {
                                            XDCSCollectUtil.statErrorToXDCS("load_patch_over_time", "time=" + cost);
                                        }
                                    }
                                }
                                SharedPreferences sp = context.getSharedPreferences("sp_load_patch", Context.MODE_MULTI_PROCESS);
                                String detail = mPatchIntent.getStringExtra("load_detail");
                                if(!TextUtils.isEmpty(detail)) {
                                    // A detail containing loadpatchreason is reported with a
                                    // timestamp and saved to preferences. Any later detail without
                                    // that marker is reported together with the last saved one, so
                                    // later reports still carry the recorded reason.
                                    if (detail.contains("loadpatchreason")) {
                                        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                                        XDCSCollectUtil.statErrorToXDCS("load_patch_detail",
                                                time + "  " + detail);
                                        Logger.i("loadpatchreason", time + "  " + detail);
                                        // commit writes synchronously; this runs on the worker
                                        // thread.
                                        sp.edit().putString("load_detail", time + "  " + detail).commit();
                                    } else {
                                        String t = sp.getString("load_detail", "");
                                        if(!TextUtils.isEmpty(t)) {
                                            XDCSCollectUtil.statErrorToXDCS("load_patch_detail", detail + " saveloaddetail:" + t);
                                            Logger.i("loadpatchreason", detail + "  saveloaddetail:" + t);
                                        } else {
                                            XDCSCollectUtil.statErrorToXDCS("load_patch_detail", detail);
                                            Logger.i("loadpatchreason", detail);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, 20*1000);

    }

    /**
     * There is only one callback slot; receivePatchInfo and loadLocalPatch report to whichever
     * callback was set last.
     */
    public void setPatchLoadCallBack(IPatchLoadCallBack patchLoadCallBack) {
        mPatchLoadCallBack = patchLoadCallBack;
    }

    /**
     * Static entry point for other classes; it forwards to the singleton with the argument order
     * swapped.
     */
    public static void log(int state, String log) {
        PatchLoadInfoManager.getSingleInstance().receivePatchInfo(log, state);
    }

    /**
     * Synchronized so messages from different threads reach the file log and the callback one at a
     * time. Empty or null messages are dropped entirely, including the success report. A
     * LOAD_SUCCESS message also posts a hot_patch event through the IXdcsPost router service when
     * that service is available.
     */
    public synchronized void receivePatchInfo(String log, int state) {
        if (!TextUtils.isEmpty(log)) {
            if (mIsLog) {
                Logger.logToFile(log + " " + state);
            }
            if (state == PATCH_LOG_LOAD_SUCCESS_STATE) {
                try {
                    IXdcsPost iXdcsPost = RouterServiceManager.getInstance().getService(IXdcsPost.class);
                    if (iXdcsPost != null)
                        iXdcsPost.statErrorToXDCS("hot_patch", "热修合并完成，等待重启！");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (mPatchLoadCallBack != null) {
                mPatchLoadCallBack.patchLoadCallBack(log, state);
            }
        }
    }

    /**
     * Writes the summary from getPatchInfo to the log file, but only when logging was enabled in
     * initPatchIntent.
     */
    public void logPatchInfoToSdcard() {
        // 写入本地 日志文件
        if (mIsLog) {
            Logger.logToFile(getPatchInfo());
        }
    }

    /**
     * Replaces the stored callback, so later messages from receivePatchInfo go to it. It then
     * reports a loading message and asks BundleInfoManager to check for updates to the dispatch
     * bundle model, taking the debug-center path when requested. patchLoadCallBack must not be
     * null, since it is called directly.
     */
    public void patchControl(IPatchLoadCallBack patchLoadCallBack, boolean isUseDebugCenter) {
        mPatchLoadCallBack = patchLoadCallBack;
        patchLoadCallBack.patchLoadCallBack("检查当前应用版本是否存在远程补丁", PATCH_LOG_LOADING_STATE);
        if (isUseDebugCenter) {
            BundleInfoManager.getInstance().checkBundleUpdateForAppDebugCenter(Configure.dispatchBundleModel);
        } else {
            BundleInfoManager.getInstance().checkBundleUpdate(Configure.dispatchBundleModel, true);
        }
    }

    public IPatchLoadCallBack getPatchLoadCallBack() {
        return mPatchLoadCallBack;
    }

    private Application mApplication;

    public interface IPatchLoadCallBack {
        void patchLoadCallBack(String patchInfo, int state);
    }

    // 首先检查 sdcard中 补丁库是否存在
    public void loadLocalPatch(IPatchLoadCallBack patchLoadCallBack) {
        // getExternalFilesDir returns null when external storage is unavailable, which is reported
        // as an error. The stored callback is replaced only when a candidate file exists, so copy
        // failures in the private overload reach this caller.
        File file = mApplication.getExternalFilesDir("patch_dir");
        if (file == null) {
            patchLoadCallBack.patchLoadCallBack("本地补丁路径目录不存在", PATCH_LOG_LOAD_ERROR_STATE);
        } else {
            File[] files = file.listFiles();
            if (file.exists() && files != null && files.length > 0) {
                mPatchLoadCallBack = patchLoadCallBack;
                patchLoadCallBack.patchLoadCallBack("开始加载本地补丁", PATCH_LOG_LOADING_STATE);
                // Only the first entry is loaded, with version 1.0; listFiles gives no ordering
                // guarantee, so with several files the choice is arbitrary.
                loadLocalPatch(files[0], "1.0");
            } else {
                // 提示没有补丁信息可以加载
                patchLoadCallBack.patchLoadCallBack("未找到可以加载的本地补丁", PATCH_LOG_LOAD_ERROR_STATE);
            }
        }
    }

    /**
     * The patch is copied to patchSoFilePath before the service starts, because the service reads
     * it from there. Copy or start failures are printed and passed to the callback as an error,
     * after the caller has already reported "loading".
     */
    private void loadLocalPatch(File patchFile, String bundleVersion) {
        // A null or missing file does nothing, and no callback is made.
        if (patchFile != null && patchFile.exists()) {
            try {
                Util.copyFile(patchFile.getAbsolutePath(), Configure.dispatchBundleModel.patchSoFilePath);
                XMPatchService.runPatchService(mApplication, Configure.dispatchBundleModel.patchSoFilePath, Configure.dispatchBundleModel.originApkPath, Configure.dispatchBundleModel.bundleName, bundleVersion, Configure.dispatchBundleModel.dexFileName, Configure.dispatchBundleModel.getLocalVersion(), Configure.dispatchBundleModel.usePatchDir);
            } catch (Exception e) {
                e.printStackTrace();
                if (mPatchLoadCallBack != null) {
                    mPatchLoadCallBack.patchLoadCallBack("加载本地补丁失败: " + e, PATCH_LOG_LOAD_ERROR_STATE);
                }
            }
        }
    }

    // 下载补丁是一个过程，直接返回所有日志，由用户自己调用
    public String getPatchInstallInfoByUser() {
        return getPatchInfo();
    }

    /**
     * Each message is both stored for getInstallingPatchDetailInfo and forwarded with the LOADING
     * state.
     */
    public void updatePatchDownloadInfo(String patchDownloadInfo) {
        this.patchDownloadInfo.append(patchDownloadInfo);
        this.patchDownloadInfo.append("\n");
        // 下载、合并补丁过程中执行
        receivePatchInfo(patchDownloadInfo, PATCH_LOG_LOADING_STATE);
    }

    /**
     * Builds a summary from the patch Intent and mInstallState: a note when there is no Intent;
     * the version, status and cost for success or failure, with the token on success or the error
     * text on failure; otherwise a status line showing the no-patch text for NO_PATCH and the raw
     * number for anything else.
     */
    private String getPatchInfo() {
        StringBuilder patchInfo = new StringBuilder();

        if (mPatchIntent == null) {
            patchInfo.append("补丁 intent 为空").append("\n");
        } else if (mInstallState == INSTALL_SUCCESS || mInstallState == INSTALL_FAIL) {
            // 补丁版本号
            String patchVersion = mPatchIntent.getStringExtra(INTENT_LOAD_PATCH_VERSION);
            patchInfo.append("补丁版本: ").append(patchVersion).append("\n");

            if (mInstallState == INSTALL_SUCCESS) {
                patchInfo.append("补丁状态: ").append("加载成功").append("\n");
                // 补丁标识
                String changeMD5 = TextUtils.isEmpty(PatchToken.mHostPatchCheckIfValidData) ? "未找到" : PatchToken.mHostPatchCheckIfValidData;
                patchInfo.append("补丁标识: ").append(changeMD5).append("\n");
            } else if (mInstallState == INSTALL_FAIL) {
                patchInfo.append("补丁状态: ").append("加载失败").append("\n");
                String patchError = mPatchIntent.getStringExtra(INTENT_RETURN_EXCEPTION);
                patchInfo.append("补丁错误日志: ").append(patchError).append("\n");
            }
            // 加载补丁花费的时间
            long costTime = mPatchIntent.getLongExtra(LOAD_PATCH_COST_TIME, 0);
            patchInfo.append("补丁加载时间: ").append(costTime).append("ms\n");
        } else {
            int intentCode = mInstallState;
            patchInfo.append("补丁状态: ").append((intentCode == NO_PATCH) ? "无应用补丁" : intentCode).append("\n");
        }
        return patchInfo.toString();
    }

    /**
     * For each subdirectory of dex/dispatch_bundle that holds a patch.state file, lists the
     * directory name followed by that file's lines. Returns an empty string when the directory is
     * missing or empty; otherwise the text is wrapped in newlines.
     */
    public String getPatchProcessStateInfo() {
        File root = mApplication.getDir("dex", Context.MODE_PRIVATE);
        File dirDispatchBundle = new File(root, "dispatch_bundle");
        StringBuilder builder = new StringBuilder();
        if(dirDispatchBundle.exists()){
            File[] files = dirDispatchBundle.listFiles();
            if(files == null || files.length<=0){
                return builder.toString();
            }
            builder.append("\n");
            for(File file : files){
                File patchState = new File(file, "patch.state");
                if(patchState.exists()){
                    builder.append(file.getName()).append("  ");
                    readFile(patchState,builder);
                }
            }
            builder.append("\n");
        }
        return builder.toString();
    }

    /**
     * Runs the same scan as getPatchProcessStateInfo but stops at the first patch.state it finds.
     */
    private boolean hasPatchStateFile(){
        File root = mApplication.getDir("dex", Context.MODE_PRIVATE);
        File dirDispatchBundle = new File(root, "dispatch_bundle");
        if(dirDispatchBundle.exists()){
            File[] files = dirDispatchBundle.listFiles();
            if(files != null && files.length>0){
                for(File file : files){
                    File patchState = new File(file, "patch.state");
                    if(patchState.exists()){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the fixed no-info text only when there is neither a patch.state file nor any
     * download message; otherwise the download log is followed by the per-bundle state lines.
     */
    public String getInstallingPatchDetailInfo() {
        // 既无补丁状态文件也无下载记录时直接返回提示
        if(!hasPatchStateFile() && patchDownloadInfo.length() == 0){
            return "无补丁加载相关信息\n";
        }
        String patchProcess = getPatchProcessStateInfo();
        return "补丁加载信息:" + patchDownloadInfo + patchProcess;
    }

    /**
     * Appends the recursive listing of dex/dispatch_bundle, or a no-file text when the directory
     * is missing or holds no files at any depth.
     */
    public void addPatchDirAllFileInfo(StringBuilder builder) {
        File root = mApplication.getDir("dex", Context.MODE_PRIVATE);
        File dirDispatchBundle = new File(root, "dispatch_bundle");
        if (!(dirDispatchBundle.exists() && getFileInfo(dirDispatchBundle.getAbsolutePath(), builder))) {
            builder.append("无文件信息");
        }
    }

    /**
     * The source directory comes from the path_dir_path extra. A missing Intent, a missing extra
     * and a directory without files all produce the same no-info line, and an exception thrown
     * while listing is appended in its place.
     */
    public void addInstallPatchInfo(StringBuilder builder) {
        String srcPath = "";
        if (mPatchIntent != null) {
            srcPath = mPatchIntent.getStringExtra(PATCH_DIR_PATH);
        }
        if (!TextUtils.isEmpty(srcPath)) {
            try {
                if (!getFileInfo(srcPath, builder)) {
                    builder.append("无初始化补丁信息").append("\n");
                }
            } catch (Exception e) {
                builder.append("获取初始化补丁信息失败: ").append(e.toString());
            }
        } else {
            builder.append("无初始化补丁信息").append("\n");
        }
    }

    /**
     * Appends two titled sections to the caller's builder and returns its whole content, including
     * anything already in it.
     */
    public String getPatchMoreDetailInfo(StringBuilder builder) {
        builder.append("\n初始化补丁信息:\n");
        addInstallPatchInfo(builder);
        builder.append("\n补丁目录所有文件信息:\n");
        addPatchDirAllFileInfo(builder);
        return builder.toString();
    }

    // 获取当前目录下所有文件的信息
    private boolean getFileInfo(String filePath, StringBuilder stringBuilder) {
        // Walks the directory tree depth first and returns true if any file was listed at any
        // depth. Each file appears as its absolute path with its byte length, such as
        // /a/b/patch.info(120). patch.info and patch.state also have their lines embedded between
        // marker lines. A path that is missing or is a plain file yields false, because listFiles
        // returns null for it.
        boolean hasFileInfo = false;
        File file = new File(filePath);
        if (file.exists()) {
            File[] allFiles = file.listFiles();
            if (allFiles == null || allFiles.length == 0) {
                return hasFileInfo;
            }
            for (File singleFile : allFiles) {
                if (singleFile.isDirectory()) {
                    // The |= keeps the result true once any subtree has produced output.
                    hasFileInfo |= getFileInfo(singleFile.getAbsolutePath(), stringBuilder);
                } else {
                    if (singleFile.exists()) {
                        stringBuilder.append(singleFile.getAbsolutePath())
                                .append("(").append(singleFile.length()).append(")")
                                .append("\n");
                        hasFileInfo = true;
                        if(singleFile.getName().equals("patch.info")){
                            stringBuilder.append("**********patch.info内容**********\n");
                            readFile(singleFile,stringBuilder);
                            stringBuilder.append("**********patch.info内容**********\n");
                        }else if(singleFile.getName().equals("patch.state")){
                            stringBuilder.append("**********patch.state内容**********\n");
                            readFile(singleFile,stringBuilder);
                            stringBuilder.append("**********patch.state内容**********\n");
                        }
                    }
                }
            }
        }
        return hasFileInfo;
    }

    /**
     * Appends each line of the file followed by a newline. A read error is printed, and any lines
     * appended before it stay in the builder. The reader is closed in every case.
     */
    private void readFile(File file,StringBuilder stringBuilder){
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String tempString = null;
            while ((tempString = reader.readLine()) != null) {
                stringBuilder.append(tempString).append("\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtilBase.close(reader);
        }
    }
}
