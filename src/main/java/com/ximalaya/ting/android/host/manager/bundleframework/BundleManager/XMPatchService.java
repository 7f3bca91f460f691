/*
 * Runs on an IntentService worker thread and turns a downloaded diff patch into a ready-to-load
 * patch directory for either the host app or one plugin bundle. onHandleIntent checks the intent
 * extras and decides whether the versioned directory under the private "dex" dir must be rebuilt.
 * It then hands off to createHostPatch or createBundlePatch, which unzip the patch, parse its
 * patch.info, and rebuild dex, resources and native libraries through createNewDex,
 * createNewResource and createNewSo, each output checked against an MD5 from patch.info. Merged
 * host dex is compiled ahead of time through a chain of fallbacks that ends in reflective binder
 * calls into the package manager service. Progress goes out through postPatchInfo broadcasts and a
 * patch.state file, and the static inPatch flag keeps the delayed System.exit from firing while a
 * merge runs.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.BundleManager;

import android.app.IntentService;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.hotfixtrace.HotFixMonitor;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.framework.util.FileUtil;
import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.Util;
import com.ximalaya.ting.android.host.manager.bundleframework.classloader.DexInstaller;
import com.ximalaya.ting.android.host.manager.bundleframework.classloader.ShareReflectUtil;
import com.calvotix.ting.android.host.manager.bundleframework.constant.SpConstants;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.patch.DexPatch;
import com.ximalaya.ting.android.host.manager.bundleframework.patch.JBPatch;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.opensdk.util.FileUtilBase;
import com.ximalaya.ting.android.xmutil.Logger;

import dalvik.system.DexFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * As an IntentService it queues each start intent and hands them to onHandleIntent one at a time
 * on a single worker thread, so two merges never overlap inside one process.
 */
public class XMPatchService extends IntentService {

    private static final String TAG = "XMPatchService";

    /**
     * These two names are used twice: for the metadata and lock file that XMPatchInfo writes into
     * a built patch directory, and, for patch.info, for the manifest that parsePatchFileInfo reads
     * from the unzipped patch.
     */
    public static final String PATCH_INFO_FILE_NAME = "patch.info";
    public static final String PATCH_LOCK_FILE_NAME = "lock";

    /**
     * Extra keys shared by runPatchService, which fills them, and onHandleIntent, which reads them
     * back. PATCH_VERSION receives the runPatchService argument named appVersion, and
     * onHandleIntent treats it as the new patch version.
     */
    private static final String PATCH_PATH_EXTRA = "patch_path_extra";
    private static final String OLD_APK_PATH_EXTRA = "old_apk_path_extra";
    private static final String PATCH_COMPOSE_DIR_NAME_EXTRA = "patch_compose_dir_name_extra";
    private static final String PATCH_VERSION = "patch_version";
    private static final String DEX_FILE_NAME_EXTRA = "dex_file_name_extra";
    private static final String LOCAL_BUNDLE_VERSION = "bundle_version";
    private static final String CLEAN_UNUSED_DIR_EXTRA = "clean_unused_dir";
    private static final String USE_PATCH_DIR = "use_patch_dir";
    private static final String IF_COMPILE_AGAIN = "if_compile_again"; //是否重新编译一次，不关心补丁版本号

    /**
     * Markers searched for in each patch.info line. A line such as
     * "dex-patch-name=classes2.patch&dex-patch-md5=abcd" is split on '&' and then on '=', giving
     * the map entry classes2.patch -> abcd.
     */
    private static final String DEX_PATCH_NAME = "dex-patch-name";
    private static final String DEX_PATCH_MD5 = "dex-patch-md5";
    private static final String RESOURCE_PATCH_NAME = "resource-patch-name";
    private static final String RESOURCE_PATCH_MD5 = "resource-patch-md5";
    private static final String SO_PATCH_NAME = "so-patch-name";
    private static final String SO_PATCH_MD5 = "so-patch-md5";

    /**
     * A resource patch key containing this name is applied as a binary diff to the old
     * resources.arsc; every other resource key is copied as a whole file.
     */
    private static final String RESOURCES_ARSC_FILE_NAME = "resources.arsc";

    /**
     * Permission handed to sendBroadcast in postPatchInfo, so only receivers holding it get the
     * progress broadcasts.
     */
    public static final String RECEIVER_PERMISSION = "com.ximalaya.ting.android.host.manager.bundleframework.receiver.permission_receive";

    private static final int MSG_WHAT_EXIT_SYSTEM = 1;

    /**
     * Delay of 60 000 ms between the end of a patch run and the exit message being handled.
     */
    private static final int EXIT_SYSTEM_TIME_OUT = 60 * 1000;

    /**
     * Handler on the main looper that ends the process. It calls System.exit(0) only if no merge
     * is running when the delayed message arrives, and onHandleIntent also removes any pending
     * message when a new run starts.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_WHAT_EXIT_SYSTEM) {
                Logger.i(TAG, "handleMessage exit process;isPatch=" + inPatch);
                //noinspection ConstantConditions
                if(!inPatch){
                    System.exit(0);
                }
            }
        }
    };

    /**
     * Volatile because the worker thread writes it and the main-thread handler reads it. Static so
     * the value is shared by every instance in the process.
     */
    private static volatile boolean inPatch = false;
    /**
     * Notification id shared by increasingPriority and InnerService, so both startForeground calls
     * target the same notification.
     */
    private static int notificationId = -1119860829;

    public XMPatchService() {
        super(XMPatchService.class.getSimpleName());
    }

    /**
     * Runs the whole merge synchronously on the worker thread. Every failure is caught at the end
     * of the method, so inPatch is always reset and a new exit timer is always scheduled, whether
     * the merge worked or not.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.i(TAG, "onHandleIntent invoked");
        if (!inPatch) {
            inPatch = true;
            // Cancels the exit timer left by an earlier run, so the process cannot be ended
            // halfway through this merge.
            mHandler.removeMessages(MSG_WHAT_EXIT_SYSTEM);

            long start = System.currentTimeMillis();
            Logger.i(TAG, "start patch");
            HotFixMonitor.getInstance().traceHotFix("start_merge", 0, "start merge patch!");
            try {
                if (null != intent) {
                    String patchPath = intent.getStringExtra(PATCH_PATH_EXTRA);
                    String oldApkPath = intent.getStringExtra(OLD_APK_PATH_EXTRA);
                    String bundleName = intent.getStringExtra(PATCH_COMPOSE_DIR_NAME_EXTRA);
                    String newPatchVersion = intent.getStringExtra(PATCH_VERSION);
                    String dexFileName = intent.getStringExtra(DEX_FILE_NAME_EXTRA);
                    String localBundleVersion = intent.getStringExtra(LOCAL_BUNDLE_VERSION);
                    intent.getBooleanExtra(CLEAN_UNUSED_DIR_EXTRA, false);
                    String usePatchDir = intent.getStringExtra(USE_PATCH_DIR);
                    boolean ifCompileAgain = intent.getBooleanExtra(IF_COMPILE_AGAIN, false);
                    Logger.i(TAG, String.format(Locale.US, "patchPatch: %s\n" +
                                    " oldApkPatch: %s\n" +
                                    " bundleName: %s\n" +
                                    " newPatchVersion: %s\n" +
                                    " dexFileName: %s\n" +
                                    " localBundleVersion: %s\n",
                            patchPath, oldApkPath, bundleName, newPatchVersion, dexFileName, localBundleVersion));
                    // Patch path, bundle name and new patch version are required. oldApkPath is
                    // not checked here; createNewDex, createNewSo and createNewResource reject an
                    // empty value later.
                    if (TextUtils.isEmpty(patchPath) || TextUtils.isEmpty(bundleName) || TextUtils.isEmpty(newPatchVersion)) {
                        throw new Exception("patchPath is null");
                    }
                    File patchPatchFile = new File(patchPath);
                    if (!patchPatchFile.exists()) {
                        throw new Exception("patchFile not exit");
                    }

                    // Delegates the format check to Util.checkVersion; a rejected version aborts
                    // before any directory is created.
                    if (!checkNewPatchVersion(newPatchVersion)) {
                        throw new Exception("input newPatchVersion not valid");
                    }

                    String appVersion = DeviceUtil.getVersionFour(this);
                    File dexRootPath = getDir("dex", MODE_PRIVATE);
                    //主包版本 + 补丁版本号 当前补丁目录
                    File rootFile = createDir(dexRootPath.getAbsolutePath() + File.separator + bundleName);
                    File versionPatchFileDir = createDir(rootFile.getAbsolutePath() + File.separator + appVersion + "_" + newPatchVersion);
                    File versionPatchFileDirFile = versionPatchFileDir.getAbsoluteFile();
                    File patchInfoFile = new File(versionPatchFileDirFile, PATCH_INFO_FILE_NAME);
                    File patchLockFile = new File(versionPatchFileDirFile, PATCH_LOCK_FILE_NAME);
                    boolean compileAgain = true;
                    // Validity comes from the patch.info already stored in the leaf directory,
                    // read under its lock file and compared with localBundleVersion.
                    boolean isValid = XMPatchInfo.checkPatchDirIsValid(localBundleVersion, XMPatchInfo.readAndCheckPropertyWithLock(patchInfoFile, patchLockFile), versionPatchFileDir);
                    File patchStateFile = new File(versionPatchFileDir, "patch.state");

                    //宿主插件都要重新编译一遍
                    if(!isValid){
                        getSharedPreferences("sp_load_patch", MODE_MULTI_PROCESS).edit().remove("patch_load_time").apply();
                        postPatchInfo("当前补丁无效, need compile , versionPatchFileDir " + versionPatchFileDir.getAbsolutePath(),0);
                        Util.updatePatchState(patchStateFile,"patch merging");
                        postPatchInfo("更新补丁状态  ",2);
                    }else {
                        // A valid build is reused unless a recompile was asked for. Even then it
                        // is rebuilt only when the newest local patch for this app version has the
                        // same version as the incoming one; a lookup error leaves compileAgain
                        // false.
                        if(!ifCompileAgain){
                            compileAgain = false;
                            postPatchInfo("当前补丁有效 ",0);
                        }else{
                            // 只有本地最新补丁的版本号与传入的一致时才重新编译
                            compileAgain = false;
                            try {
                                XMPatchInfo latestBundlePatch = Util.getUpToDatePatchFile(rootFile, appVersion, localBundleVersion);
                                if (latestBundlePatch != null && !TextUtils.isEmpty(latestBundlePatch.patchVersion)
                                        && latestBundlePatch.patchVersion.equals(newPatchVersion)) {
                                    compileAgain = true;
                                    postPatchInfo("重新编译 ",0);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // A null directory is the signal for "no rebuild" in the branch below.
                    if (!compileAgain) {
                        versionPatchFileDir = null;
                    }
                    if (null != versionPatchFileDir) {
                        //宿主情况处理，及其影响其他插件的
                        if (Configure.dispatchBundleModel.bundleName.equals(bundleName)) {
                            createHostPatch(oldApkPath, patchPatchFile, versionPatchFileDir, newPatchVersion,patchStateFile,ifCompileAgain);
                        } else {
                            createBundlePatch(bundleName, oldApkPath, patchPatchFile, versionPatchFileDir, newPatchVersion, localBundleVersion,patchStateFile);
                        }
                    } else if (!Configure.dispatchBundleModel.bundleName.equals(bundleName) && null != usePatchDir) {
                        //为插件时
                        BundleModel bundleModel = Configure.getBundleByName(bundleName);
                        if (null != bundleModel) {
                            if (bundleModel.isBuildIn()) {
                                if (bundleModel.version.equals(localBundleVersion)) {
                                    //本地存在的和补丁包版本一样的话，删除原有的补丁包文件
                                    File originApk = new File(oldApkPath);
                                    Util.deleteFile(originApk.getParentFile());
                                }
                            }
                        }
                    }

                    // Reached both after a rebuild and after a skip, and reported with code 1. The
                    // stored status for the bundle is raised to 2 if it is lower and is never
                    // lowered here.
                    postPatchInfo("patch success242 ",1);
                    SharedPreferences sp = getSharedPreferences("plugin_share_file", MODE_MULTI_PROCESS);
                    int patchStatus = sp.getInt(SpConstants.KEY_PATCH_STATUS(bundleName),0);
                    if(patchStatus < 2 ){
                        sp.edit().putInt(SpConstants.KEY_PATCH_STATUS(bundleName),2).apply();
                    }
                } else {
                    throw new Exception("intent is null");
                }
            } catch (Throwable e) {
                HotFixMonitor.getInstance().traceHotFix("finish_merge", -1, "exception:_" + e.getMessage());
                try {
                    String message = " :patchfail: " + e;
                    // 使用bugly抛出异常
                    CrashReport.postCatchedException(new Exception(message));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                postPatchInfo("patch fail " + e,-1);
                Log.i(TAG, "make patch fail " + e);
                e.printStackTrace();
            }

            long costTime = System.currentTimeMillis() - start;
            Log.i(TAG, "cost time : " + costTime);

            // Cleared before the exit timer is posted, so the handler sees no merge in progress
            // unless another intent starts one within the next 60 seconds.
            inPatch = false;
            mHandler.sendEmptyMessageDelayed(MSG_WHAT_EXIT_SYSTEM, EXIT_SYSTEM_TIME_OUT);
        }
    }

    /**
     * Does nothing for the host bundle's name. For any other name the whole directory is deleted,
     * and deletion errors are only printed.
     */
    private void deletePluginBundleUnusedDir(File patchFileDir, XMPatchInfo patchInfo, String dirName) {
        if (Configure.dispatchBundleModel.bundleName.equals(dirName)) {
            return;
        }
        Logger.i(TAG, " delete unused dir:" + patchFileDir.getAbsolutePath());
        try {
            Util.deleteFile(patchFileDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a plugin patch. Unlike createHostPatch it runs the dex, resource and so stages
     * whatever flags patch.info set, and it leaves dex.apk, oat/, newResource.apk, lib/ and
     * patch.info in rootPath. Any failing step throws, so patch.info is written only after every
     * stage has succeeded.
     */
    private void createBundlePatch(String bundleName, String oldApkPath, File patchPatchFile, File rootPath, String newBundlePatchVersion, String localBundleVersion, File patchStateFile) throws Throwable {

        // Empties the versioned directory but keeps it, so outputs from an earlier failed run
        // cannot mix with this one.
        Util.deleteFolderKeepRootDir(rootPath.getAbsolutePath());
        String unZipFileFolderPath = rootPath.getAbsolutePath() + File.separator + "patch";
        String newPropertyPath = rootPath.getAbsolutePath() + File.separator + PATCH_INFO_FILE_NAME;
        String newPropertyLockPath = rootPath.getAbsolutePath() + File.separator + PATCH_LOCK_FILE_NAME;
        String newDexApkPath = rootPath.getAbsolutePath() + File.separator + "dex";
        String newDexApkFilePath = rootPath.getAbsolutePath() + File.separator + "dex.apk";
        String newResourcePath = rootPath.getAbsolutePath() + File.separator + "resource";
        String newSoFolderPath = rootPath.getAbsolutePath() + File.separator + "lib";

        //若 rootPath 不存在 dex 文件夹 则创建dex文件夹
        File newDexApkDirFile = new File(newDexApkPath);
        if (!newDexApkDirFile.exists() && !newDexApkDirFile.mkdirs()) {
            throw new Exception("create newDexApkDirFile failed");
        }
        // A regular file sitting at the dex path is replaced by a directory; otherwise mkdirs
        // would have been skipped because exists() is true.
        if (!newDexApkDirFile.isDirectory()) {
            if (!newDexApkDirFile.delete()) {
                throw new Exception("delete newDexApkDirFile failed");
            }
            if (!newDexApkDirFile.mkdirs()) {
                throw new Exception("create newDexApkDirFile failed");
            }
        }

        //若 rootPath 不存在 resource 文件夹 则创建newResource文件夹
        File newResourceApkDirFile = new File(newResourcePath);
        if (!newResourceApkDirFile.exists() && !newResourceApkDirFile.mkdirs()) {
            throw new Exception("create newResourceApkDirFile failed");
        }
        if (!newResourceApkDirFile.isDirectory()) {
            if (!newResourceApkDirFile.delete()) {
                throw new Exception("delete newResourceApkDirFile failed");
            }
            if (!newResourceApkDirFile.mkdirs()) {
                throw new Exception("create newResourceApkDirFile failed");
            }
        }

        File oldApkFile = new File(oldApkPath);

        // If the old APK is gone, Util.copyApkToOriginPath is asked to put it back at oldApkPath;
        // the merge aborts only if that copy fails.
        if (!oldApkFile.exists()) {
            boolean result = Util.copyApkToOriginPath(bundleName, oldApkPath);
            if (!result) {
                throw new Exception("oldApkFile not exists and copy failed:" + oldApkFile.getAbsolutePath());
            }
        }
        if (!oldApkFile.isFile()) {
            throw new Exception("oldApkFile is not file" + oldApkFile.getAbsolutePath());
        }

        File newPropertyFile = new File(newPropertyPath);
        File newPropertyLockFile = new File(newPropertyLockPath);

        /*
         * 1、合并补丁包,解压patchPatch
         */
        Util.unZipFiles(patchPatchFile, unZipFileFolderPath);
        // A patch.info that is missing or malformed gives isValid false, which aborts before any
        // merge work.
        PatchFileInfo patchFileInfo = parsePatchFileInfo(unZipFileFolderPath);
        if (null == patchFileInfo || !patchFileInfo.isValid) {
            Logger.i(TAG, "patchFileInfo not valid");
            throw new Exception("patchFileInfo not valid");
        }

        Logger.i(TAG, "has dex patch");
        //合并补丁
        boolean createNewDexResult = createNewDex(oldApkPath, patchFileInfo, unZipFileFolderPath, newDexApkPath, false,patchStateFile);
        if (!createNewDexResult) {
            throw new Exception("create dex patch fail");
        }
        //打包新的Dex
        Util.zip(newDexApkPath, newDexApkFilePath);
        Util.deleteFile(new File(newDexApkPath));

        /*
         * 2、创建oat目录 && dex2oat
         */
        File oatDir = new File(rootPath, "oat");
        // The oat directory must exist before it is passed as the output location for the
        // optimized file.
        if (!oatDir.exists() && !oatDir.mkdirs()) {
            throw new Exception("oatDir not exists, and can not mkdirs");
        }
        File newDexApkFile = new File(newDexApkFilePath);
        // Holds the byte length of dex.apk, taken before compilation. It is stored in patch.info
        // as the dex value.
        final long dexModifyTime = newDexApkFile.length();
        String optimizedPathFor = DexInstaller.optimizedPathFor(newDexApkFile, oatDir);
        // DexFile.loadDex with an output path produces the optimized file in oat/ at the path
        // computed by DexInstaller.optimizedPathFor, and the call blocks until that is done.
        DexFile.loadDex(newDexApkFile.getAbsolutePath(), new File(optimizedPathFor).getAbsolutePath(), 0);
        Logger.i(TAG, "create new dex finish");

        /*
         * 3、合并resource
         */
        Logger.i(TAG, "has resource patch");

        // Writes newResource.apk into rootPath; its byte length is recorded below in the same way
        // as the dex.
        boolean createNewResourceResult = createNewResource(oldApkPath, patchFileInfo, unZipFileFolderPath, rootPath.getAbsolutePath());
        if (!createNewResourceResult) {
            throw new Exception("create resource patch fail");
        }
        final File newResourceFile = new File(rootPath.getAbsolutePath(), "newResource.apk");
        final long resourceModifyTime = newResourceFile.length();
        Logger.i(TAG, "create new resource finish ");

        /*
         * 4、处理so
         */
        Logger.i(TAG, "has so patch");

        // Copies every native library from the old APK into lib/ first, so libraries the patch
        // does not touch are still present after the patched ones overwrite their copies.
        Util.copyNativeLibs(oldApkPath, newSoFolderPath);

        //合并补丁
        boolean createSoPatchResult = createNewSo(oldApkPath, patchFileInfo, unZipFileFolderPath, newSoFolderPath);

        if (!createSoPatchResult) {
            throw new Exception("create so patch fail");
        }

        // Total bytes under lib/. A total of zero makes hasSo false, and the same total is stored
        // in patch.info.
        long userSize = Util.getTotalSizeOfFilesInDir(new File(newSoFolderPath));
        // 是否有Native库，若有，则在加载时添加Native库路径至DexClassLoader
        boolean hasSo = userSize == 0 ? false : true;
        Logger.i(TAG, "create so patch finish ");

        // 第五步：Write patch info out finally.
        XMPatchInfo newInfo = new XMPatchInfo(localBundleVersion, newBundlePatchVersion,
                Build.FINGERPRINT, true, true, true, hasSo,
                dexModifyTime, resourceModifyTime, userSize);

        // Written last, after all stages have succeeded, so a run that throws earlier leaves the
        // emptied directory without a new patch.info.
        boolean success = XMPatchInfo.writePatchInfoWithLock(newPropertyFile, newInfo, newPropertyLockFile);

        // Sets two multi-process flags that other processes of the app can read; apply() writes
        // them asynchronously.
        if (success) {
            SharedPreferences.Editor editor = getSharedPreferences("plugin_share_file", MODE_MULTI_PROCESS).edit();
            editor.putBoolean("need_exit_process_main", true);
            editor.putBoolean("need_exit_process_play", true);
            editor.apply();

            Logger.i(TAG, "make patch success");
        } else {
            Logger.i(TAG, "writePatchInfoWithLock fail");
        }
        // 把不需要的文件都删除，首先删除patch文件夹
        Util.deleteFile(new File(unZipFileFolderPath));
    }

    /**
     * Builds the host patch. Each stage runs only if patch.info listed files for it. Dex is merged
     * with needOat true, so createNewDex itself packs dex/dex.apk and compiles it. The old APK's
     * native libraries are not copied first, so lib/ holds only the patched ones.
     */
    public void createHostPatch(String oldApkPath, File patchPatchFile, File rootPath, String newPatchVersion, File patchStateFile, boolean ifCompileAgain) throws Throwable {
        Util.deleteFolderKeepRootDir(rootPath.getAbsolutePath());
        String unZipFileFolderPath = rootPath.getAbsolutePath() + File.separator + "patch";
        String newDexApkPath = rootPath.getAbsolutePath() + File.separator + "dex";
        String newSoFolderPath = rootPath.getAbsolutePath() + File.separator + "lib";

        final String newPropertyPath = rootPath.getAbsolutePath() + File.separator + PATCH_INFO_FILE_NAME;
        final String newPropertyLockPath = rootPath.getAbsolutePath() + File.separator + PATCH_LOCK_FILE_NAME;
        final File newPropertyFile = new File(newPropertyPath);
        final File newPropertyLockFile = new File(newPropertyLockPath);

        /*
         * 1、合并补丁包,解压patchPatch
         */
        Util.unZipFiles(patchPatchFile, unZipFileFolderPath);
        PatchFileInfo patchFileInfo = parsePatchFileInfo(unZipFileFolderPath);
        if (null == patchFileInfo || !patchFileInfo.isValid) {
            Logger.i(TAG, "patchFileInfo not valid");
            throw new Exception("patchFileInfo not valid");
        }
        // Stays 0 when there is no dex patch; otherwise it is the byte length of dex/dex.apk.
        long dexModifyTime = 0l;
        if (patchFileInfo.hasDexPatch) {

            //合并补丁
            boolean createNewDexResult = createNewDex(oldApkPath, patchFileInfo, unZipFileFolderPath, newDexApkPath, true,patchStateFile);
            if (!createNewDexResult) {
                throw new Exception("create dex patch fail");
            }
            final File newDexPatchDirFile = new File(newDexApkPath, "dex.apk");
            dexModifyTime = newDexPatchDirFile.length();
        }
        Logger.i(TAG, "create new dex finish");
        long resourceModifyTime = 0l;
        if (patchFileInfo.hasResourcePatch) {
            boolean createNewResourceResult = createNewResource(oldApkPath, patchFileInfo, unZipFileFolderPath, rootPath.getAbsolutePath());
            if (!createNewResourceResult) {
                throw new Exception("create resource patch fail");
            }
            final File newResourceFile = new File(rootPath.getAbsolutePath(), "newResource.apk");
            resourceModifyTime = newResourceFile.length();
        }
        Logger.i(TAG, "create new resource finish ");
        long userSize = 0;
        if (patchFileInfo.hasSoPatch) {
            boolean createSoPatchResult = createNewSo(oldApkPath, patchFileInfo, unZipFileFolderPath, newSoFolderPath);
            if (!createSoPatchResult) {
                throw new Exception("create so patch fail");
            }
            userSize = Util.getTotalSizeOfFilesInDir(new File(newSoFolderPath));
        }
        Logger.i(TAG, "so patch finish ");
        // 第五步：Write patch info out finally.
        boolean success = XMPatchInfo.writePatchInfoWithLock(newPropertyFile, new XMPatchInfo(Configure.dispatchBundleModel.version, newPatchVersion,
                Build.FINGERPRINT, true, patchFileInfo.hasDexPatch, patchFileInfo.hasResourcePatch, patchFileInfo.hasSoPatch,
                dexModifyTime, resourceModifyTime, userSize), newPropertyLockFile);
        postPatchInfo("patch info503 " + newPatchVersion.toString(),0);

        if (success) {
            SharedPreferences sp = getSharedPreferences("host_patch_file", MODE_MULTI_PROCESS);
            // commit() rather than apply(), so the flag is on disk before the method goes on.
            sp.edit().putBoolean("need_exit_process_host", true).commit();
            Logger.i(TAG, "make patch success");
        } else {
            Logger.i(TAG, "writePatchInfoWithLock fail");
        }
        // On a forced recompile, a "patch_load_time" value with exactly four colon-separated
        // fields gets its third field replaced. For example "a:b:c:d" becomes "a:b:1:d"; values
        // with any other field count are left alone.
        if (ifCompileAgain) {
            SharedPreferences sp = getSharedPreferences("sp_load_patch", MODE_MULTI_PROCESS);
            String loadPatchTime = sp.getString("patch_load_time", "");
            if (!android.text.TextUtils.isEmpty(loadPatchTime)) {
                String[] split = loadPatchTime.split(":");
                if (split.length == 4) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(split[0]).append(":");
                    builder.append(split[1]).append(":");
                    builder.append("1").append(":");
                    builder.append(split[3]);
                    sp.edit().putString("patch_load_time", builder.toString()).commit();
                }
            }
        }
        Util.deleteFile(new File(unZipFileFolderPath));
    }

    /**
     * Parsed form of patch.info. Each map goes from a patch file name to the MD5 expected for the
     * rebuilt file. A has flag is set once its map gets an entry, and isValid is true only when
     * the whole file was read without error.
     */
    class PatchFileInfo {
        public Map<String, String> dexPatchMap;
        public Map<String, String> resourcePatchMap;
        public Map<String, String> soPatchMap;
        public boolean hasDexPatch;
        public boolean hasResourcePatch;
        public boolean hasSoPatch;
        public boolean isValid;

        public PatchFileInfo() {
            dexPatchMap = new HashMap<>();
            resourcePatchMap = new HashMap<>();
            soPatchMap = new HashMap<>();
        }
    }

    /**
     * Rebuilds the full dex set of the old APK in two passes. The first applies each dex patch and
     * checks its MD5; the second copies every top-level dex the patch does not touch. With needOat
     * the set is packed into dex.apk and compiled. Returns false on an MD5 mismatch or a packing
     * failure and throws on other errors; a failed compile is reported but still returns true.
     */
    public boolean createNewDex(String oldApkFilePath, final PatchFileInfo patchFileInfo, String unzipDirPath, String newDexApkPath, boolean needOat,File patchStateFile) throws Throwable {

        if (TextUtils.isEmpty(oldApkFilePath) || TextUtils.isEmpty(newDexApkPath) || TextUtils.isEmpty(unzipDirPath) || null == patchFileInfo) {
            throw new Exception("apk path is null");
        }
        ZipFile oldZipFile = null;
        ZipFile oldApkZipFile = null;
        boolean isCompileSuccess = false;
        try {


            File newDexApkDirFile = new File(newDexApkPath);
            if (!newDexApkDirFile.exists()) {
                //noinspection ResultOfMethodCallIgnored
                newDexApkDirFile.mkdirs();
            }

            List<File> dexFiles = new ArrayList<>();

            for (Map.Entry<String, String> item : patchFileInfo.dexPatchMap.entrySet()) {
                // Compares names up to the first dot. A key such as "classes2.patch" matches the
                // APK entry "classes2.dex", and the patch file is read from <unzipDir>/dex/<key>.
                String dexPatchName = item.getKey().split("\\.")[0];
                String dexPatchMd5 = item.getValue();
                // Closes the archive opened for the previous patch entry and reopens it, so each
                // patch entry scans the APK from the start.
                FileUtilBase.close(oldZipFile);
                oldZipFile = new ZipFile(oldApkFilePath);
                for (Enumeration entries = oldZipFile.entries(); entries.hasMoreElements(); ) {
                    ZipEntry entryFile = (ZipEntry) entries.nextElement();
                    String entryName = entryFile.getName().split("\\.")[0];

                    // An entry name containing "../" aborts the whole merge before any entry name
                    // is used to build an output path.
                    if(entryFile.getName().contains("../")){
                        throw  new Exception("发现不安全的zip压缩文件路径！");
                    }
                    if ((dexPatchName.equals(entryName)) && entryFile.getName().endsWith("dex")) {
                        File dexPatchFile = new File(unzipDirPath, "dex"+ File.separator +item.getKey());
                        File newDexFile = new File(newDexApkPath, entryFile.getName());
                        if (null != newDexFile && newDexFile.exists()) {
                            if (!newDexFile.delete()) {
                                throw new Exception("newDexFile delete failed");
                            }
                        }
                        statErrorToXDCS("merge " + dexPatchFile.getAbsolutePath() + " with " + oldZipFile.getName());
                        // DexPatch.dexpatch applies the patch to the old dex stream and writes the
                        // result to newDexFile, which was deleted just before.
                        DexPatch.dexpatch(oldZipFile.getInputStream(entryFile), newDexFile, dexPatchFile);
                        String newDexPatchFileMd5 = Util.getMd5ByFile(newDexFile);
                        // An MD5 match is the only sign of success. On a mismatch the method
                        // returns false at once, and both callers turn that into an exception.
                        if (dexPatchMd5.equals(newDexPatchFileMd5)) {
                            Logger.i(TAG, "md5 equal. new dex file " + newDexFile.getAbsolutePath() + " md5 " + newDexPatchFileMd5 + "  oldApkPath:" + oldApkFilePath);
                            postPatchInfo("md5 equal. new dex file " + newDexFile.getAbsolutePath() + " md5 " + newDexPatchFileMd5 + "  oldApkPath:" + oldApkFilePath,0);
                            statErrorToXDCS("merge success:" + dexPatchFile.getAbsolutePath() + " with " + oldZipFile.getName());
                            if (needOat) {
                                File oatDir = new File(newDexApkDirFile.getParent(), "oat");
                                if (!oatDir.exists() && !oatDir.mkdirs()) {
                                    throw new Exception("oatDir.mkdirs failed");
                                }
                                dexFiles.add(newDexFile);
                            }

                            // Stops after the first matching APK entry, so each patch key rebuilds
                            // at most one dex.
                            break;
                        } else {
                            postPatchInfo("md5 not equal. new dex file " + newDexFile.getAbsolutePath() + " md5 " + newDexPatchFileMd5 + "  oldApkPath:" + oldApkFilePath,0);
                            Logger.i(TAG, "md5 not equal. new dex file " + newDexFile.getAbsolutePath() + " md5 " + newDexPatchFileMd5 + "  oldApkPath:" + oldApkFilePath);
                            statErrorToXDCS("merge dex failed, md5 not equal: " + newDexFile.getAbsolutePath());
                            return false;
                        }
                    }
                }
            }
            // Second pass over a fresh handle. Only entries with no path separator and ending in
            // "dex" count, so dex files inside subfolders are neither copied nor packed.
            oldApkZipFile = new ZipFile(oldApkFilePath);

            for (Enumeration enumeration = oldApkZipFile.entries(); enumeration.hasMoreElements(); ) {
                ZipEntry zipEntry = (ZipEntry) enumeration.nextElement();
                String entryName = zipEntry.getName();
                if (null != entryName && entryName.endsWith("dex")
                        && !entryName.contains(File.separator)) {

                    if(zipEntry.getName().contains("../")){
                        throw  new Exception("发现不安全的zip压缩文件路径！");
                    }
                    String entryFileName = entryName.split("\\.")[0];
                    boolean isPatchItem = false;
                    for (Map.Entry<String, String> item : patchFileInfo.dexPatchMap.entrySet()) {
                        String dexPatchName = item.getKey().split("\\.")[0];
                        if (dexPatchName.equals(entryFileName)) {
                            isPatchItem = true;
                            break;
                        }
                    }
                    // Unpatched dex files are copied byte for byte so the final set is complete.
                    // For example, with classes, classes2 and classes3 in the APK and only
                    // classes2 patched, classes2 comes from the first pass and the other two are
                    // copied here.
                    if (!isPatchItem) {
                        Logger.i(TAG, "dex not in patch: " + zipEntry.getName());
                        File newDexOriginFile = new File(newDexApkPath, zipEntry.getName());
                        if (null != newDexOriginFile && newDexOriginFile.exists()) {
                            if (!newDexOriginFile.delete()) {
                                throw new Exception("newDexFile delete failed");
                            }
                        }
                        InputStream inputStream = null;
                        OutputStream outputStream = null;
                        try {
                            inputStream = oldApkZipFile.getInputStream(zipEntry);
                            outputStream = new FileOutputStream(newDexOriginFile);
                            // Plain 1 KB buffered copy. Both streams are closed in finally, and a
                            // copy error is rethrown so it aborts the merge.
                            byte[] buffer = new byte[1024];
                            int len = 0;
                            while ((len = inputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, len);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            throw e;
                        } finally {
                            if (null != inputStream) {
                                try {
                                    inputStream.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (null != outputStream) {
                                try {
                                    outputStream.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (needOat) {
                            File oatDir = new File(newDexApkDirFile.getParent(), "oat");
                            if (!oatDir.exists() && !oatDir.mkdirs()) {
                                throw new Exception("oatDir.mkdirs failed");
                            }
                            dexFiles.add(newDexOriginFile);
                        }
                    }
                }
            }
            // The state file records the merge before compilation starts, so a failed compile
            // still shows that the merge itself finished.
            Util.updatePatchState(patchStateFile,"patch merge success");
            postPatchInfo("更新补丁状态  ",2);
            Logger.i(TAG, "merge success " + unzipDirPath);
            if (needOat) {
                File oatDir = new File(newDexApkDirFile.getParent(), "oat");
                if (!oatDir.exists() && !oatDir.mkdirs()) {
                    throw new Exception("oatDir.mkdirs failed");
                }
                File newDexApkFile = new File(newDexApkPath, "dex.apk");
                // Packs the collected dex files into dex.apk; the loose copies are then deleted,
                // and errors from deleting them are ignored.
                boolean compression = Util.compression(dexFiles, newDexApkFile);
                if (!compression) {
                    Logger.i(TAG, "compress dex file fail");
                    statErrorToXDCS("merge dex failed, compress dex file fail ");
                    return false;
                }
                for (File file : dexFiles) {
                    try {
                        //noinspection ResultOfMethodCallIgnored
                        file.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                statErrorToXDCS("merge success, do dex2oat >>> " + newDexApkFile.getAbsolutePath());
                // Target path of the optimized file inside oat/. The same path is checked after
                // every compile attempt below.
                final String optimizedPathFor = DexInstaller.optimizedPathFor(new File(newDexApkFile.getAbsolutePath()), new File(oatDir.getAbsolutePath()));

                /*
                 * Android 8
                 */
                if (Utils.isNewerOrEqualThanVersion(Build.VERSION_CODES.O, true)) {
                    postPatchInfo("执行 dex2oat 优化, os version " + Build.VERSION.SDK_INT,0);
                    /*
                     * Android 10
                     */
                    if (Utils.isNewerOrEqualThanVersion(Build.VERSION_CODES.Q, true)) {
                        Utils.createFakeODexPathStructureOnDemand(optimizedPathFor);
                        patchClassLoaderStrongRef = NewClassLoaderInjector.triggerDex2Oat(
                                this,
                                oatDir,
                                newDexApkFile.getAbsolutePath()
                        );
                    } else {
                        patchClassLoaderStrongRef = NewClassLoaderInjector.triggerDex2Oat(
                                this,
                                oatDir,
                                newDexApkFile.getAbsolutePath()
                        );
                    }

                    File optimizedFileTmp = new File(optimizedPathFor);
                    // Fallback order: the class-loader route, then DexInstaller.compileHostPatch,
                    // then triggerPMDexOptOnDemand. Each one runs only if the output file is still
                    // missing or empty.
                    if (Util.isLegalFile(optimizedFileTmp)) {
                        isCompileSuccess = true;
                        statErrorToXDCS("dex2oat success >>> " + "patch compile success by classloader");
                        Util.updatePatchState(patchStateFile,"patch compile success by classloader");
                        postPatchInfo("更新补丁状态  ",2);
                        Logger.i(TAG, "patch compile success by classloader");
                    } else {
                        //dex2oat
                        isCompileSuccess = DexInstaller.compileHostPatch(newDexApkFile.getAbsolutePath(), optimizedPathFor);
                        if (isCompileSuccess && optimizedFileTmp.exists() && optimizedFileTmp.length() > 0) {
                            isCompileSuccess = true;
                            statErrorToXDCS("dex2oat success >>> " + "patch compile success by DexInstaller.compileHostPatch");
                            Util.updatePatchState(patchStateFile,"patch compile success by DexInstaller.compileHostPatch");
                            postPatchInfo("更新补丁状态  ",2);
                            Logger.i(TAG, "patch compile success by DexInstaller.compileHostPatch");
                        } else {
                            isCompileSuccess = false;
                            Logger.i(TAG, "patch compile fail by DexInstaller.compileHostPatc");
                        }

                        //尝试主动触发
                        if (!isCompileSuccess) {
                            isCompileSuccess = triggerPMDexOptOnDemand(this,
                                    newDexApkFile.getAbsolutePath(),
                                    optimizedPathFor);
                            String statisticsContent = "";
                            if (isCompileSuccess) {
                                //统计
                                statisticsContent = "patch compile success by triggerPMDexOptOnDemand";
                                statErrorToXDCS("dex2oat success >>> " + statisticsContent);
                            } else {
                                statisticsContent = "patch compile fail by triggerPMDexOptOnDemand";
                            }
                            Util.updatePatchState(patchStateFile,statisticsContent);
                            Logger.i(TAG, statisticsContent);
                            postPatchInfo("更新补丁状态  ",2);
                        }

                    }
                } else {
                    // Below Android 8, DexFile.loadDex compiles synchronously, and success is
                    // assumed without checking the output file.
                    postPatchInfo("执行 dexOpt 优化 " + Build.VERSION.SDK_INT,0);
                    DexFile.loadDex(newDexApkFile.getAbsolutePath(), optimizedPathFor, 0);
                    Util.updatePatchState(patchStateFile,"patch compile success by DexFile.loadDex");
                    postPatchInfo("更新补丁状态  ",2);
                    Logger.i(TAG, "patch compile success by DexFile.loadDex");
                    isCompileSuccess = true;
                }

                // A failed compile is only reported. The method still returns true, so the merged
                // dex.apk is kept.
                if (!isCompileSuccess) {
                    reportCompileFailed("patch merge succeed, but dex2oat failed, not oat file generated! ");
                }
            }

        } catch (Throwable e) {
            postPatchInfo("合并Dex错误 日志: "+e,0);
            Logger.i(TAG, "createNewDex error " + e);
            Util.updatePatchState(patchStateFile,"patch compile fail");
            postPatchInfo("更新补丁状态  ",2);
            if (!isCompileSuccess) {
                reportCompileFailed("patch merge or dex2oat failed, " + e);
            }
            throw e;
        } finally {
            // Runs on every exit, including the early returns, so both archive handles are always
            // closed.
            FileUtilBase.close(oldZipFile, oldApkZipFile);
        }

        return true;
    }

    /**
     * Sends detail logs to XDCSCollectUtil only while the remote config switch is on; the switch
     * defaults to false, and every error is swallowed.
     */
    private void statErrorToXDCS(String statsErrorLog) {
        try {
            if (ConfigureCenter.getInstance().getBool("android", "item_hotfix_open_report_log_202306", false)) {
                XDCSCollectUtil.statErrorToXDCS("load_patch_detail", statsErrorLog);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Unlike statErrorToXDCS this is not gated by config: it posts to both the crash reporter and
     * XDCSCollectUtil.
     */
    private void reportCompileFailed(String asStackTrace) {
        try {
            String message = " " +
                    "patchCompileError: " + asStackTrace;
            // 使用bugly抛出异常
            CrashReport.postCatchedException(new Exception(message));
            XDCSCollectUtil.statErrorToXDCS("load_patch_detail", " patchCompileError: " + asStackTrace);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the last class loader returned by triggerDex2Oat reachable for the life of the
     * process; each later call replaces it.
     */
    private static ClassLoader patchClassLoaderStrongRef;

    /**
     * Copies the given file into the private "z_test" directory as test.apk and compiles it, with
     * the oat output going to the source file's parent directory. A copy failure is only printed,
     * and compilation then runs on whatever test.apk already exists.
     */
    public static void testDex2oatTrigger(String dexFilePath) {
        Log.d("testDex2oatTrigger", "dexPath: " + dexFilePath);
        File dexFile = new File(dexFilePath);
        if (!dexFile.exists()) {
            Log.e(TAG, "testDex2oatTrigger failed, not exist: " + dexFile);
            return;
        }

        Context context = BaseApplication.getMyApplicationContext();
        File apkCacheDir = context.getDir("z_test", Context.MODE_PRIVATE);
        File copiedDexFile = new File(apkCacheDir, "test.apk");
        try {
            FileUtil.copyFile(dexFile, copiedDexFile, false);
            Log.w(TAG, "testDex2oatTrigger, copy to " + copiedDexFile.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            Log.d("testDex2oatTrigger", "testDex2oatTrigger succeed: " + testDex2oatTriggerInner(copiedDexFile, dexFile.getParentFile()));
        } catch (Throwable e) {
            e.printStackTrace();
            Log.d("testDex2oatTrigger", "testDex2oatTrigger failed: " + e);
        }
    }

    /**
     * Same compile chain as createNewDex, but with no state file, broadcasts or reporting. Below
     * Android 8 it returns true right after DexFile.loadDex.
     */
    public static boolean testDex2oatTriggerInner(File dexFile, File oatDir) throws Throwable {
        final String optimizedPathFor = DexInstaller.optimizedPathFor(new File(dexFile.getAbsolutePath()), new File(oatDir.getAbsolutePath()));

        boolean isCompileSuccess = true;
        if (Utils.isNewerOrEqualThanVersion(Build.VERSION_CODES.O, true)) {
            Log.d("testDex2oatTrigger", "执行 dex2oat 优化, os version " + Build.VERSION.SDK_INT);
            if (Utils.isNewerOrEqualThanVersion(Build.VERSION_CODES.Q, true)) {
                Utils.createFakeODexPathStructureOnDemand(optimizedPathFor);
                patchClassLoaderStrongRef = NewClassLoaderInjector.triggerDex2Oat(
                        BaseApplication.getMyApplicationContext(),
                        oatDir,
                        dexFile.getAbsolutePath()
                );
            } else {
                patchClassLoaderStrongRef = NewClassLoaderInjector.triggerDex2Oat(
                        BaseApplication.getMyApplicationContext(),
                        oatDir,
                        dexFile.getAbsolutePath()
                );
            }

            File optimizedFileTmp = new File(optimizedPathFor);
            if (Util.isLegalFile(optimizedFileTmp)) {
                isCompileSuccess = true;
                Log.d("testDex2oatTrigger", "更新补丁状态, isCompileSuccess: " + isCompileSuccess);
                Logger.i(TAG, "patch compile success by classloader");
            } else {
                //dex2oat
                isCompileSuccess = DexInstaller.compileHostPatch(dexFile.getAbsolutePath(), optimizedPathFor);
                if (isCompileSuccess && optimizedFileTmp.exists() && optimizedFileTmp.length() > 0) {
                    isCompileSuccess = true;
                    Log.d("testDex2oatTrigger", "更新补丁状态  " + isCompileSuccess);
                    Logger.i(TAG, "patch compile success by DexInstaller.compileHostPatch");
                } else {
                    isCompileSuccess = false;
                    Logger.i(TAG, "patch compile fail by DexInstaller.compileHostPatc");
                }

                //尝试主动触发
                if (!isCompileSuccess) {
                    isCompileSuccess = triggerPMDexOptOnDemand(BaseApplication.getMyApplicationContext(),
                            dexFile.getAbsolutePath(),
                            optimizedPathFor);
                    Log.d("testDex2oatTrigger", "更新补丁状态 isCompileSuccess: " + isCompileSuccess);
                }
            }
            return isCompileSuccess;
        } else {
            Log.d("testDex2oatTrigger", "执行 dexOpt 优化 " + Build.VERSION.SDK_INT);
            DexFile.loadDex(dexFile.getAbsolutePath(), optimizedPathFor, 0);
            Log.d("testDex2oatTrigger", "更新补丁状态  ");
            Logger.i(TAG, "patch compile success by DexFile.loadDex");
            return true;
        }
    }

    /**
     * Calls PackageManager.registerDexModule(String, DexModuleRegisterCallback) by reflection with
     * a null callback, on the PackageManager built by getSynchronizedPackageManager. Every failure
     * comes out as IllegalStateException, with an invocation's target exception unwrapped.
     */
    private static void registerDexModule(Context context,
            String dexModulePath) throws IllegalStateException {
        PackageManager pm = getSynchronizedPackageManager(context);
        try {
            Class<?> dexModuleRegisterCallbackClass = Class.forName(
                    "android.content.pm.PackageManager$DexModuleRegisterCallback");
            Method registerDexModuleMethod = ShareReflectUtil.findMethod(
                    pm,
                    "registerDexModule",
                    String.class,
                    dexModuleRegisterCallbackClass);
            registerDexModuleMethod.invoke(pm, dexModulePath, null);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getTargetException());
        } catch (Throwable e) {
            if (e instanceof IllegalStateException) {
                throw (IllegalStateException) e;
            } else {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Single-slot array that serves both as the cache and as the lock object.
     */
    private static final PackageManager[] sSynchronizedPMCache = new PackageManager[1];

    /*
    The IPackageManager service is retrieved many times in the PackageManager implementation,
    and the whole operation is not synchronized.
    Here an ApplicationPackageManager is built on a proxied PMS binder whose transact()
    flags argument is forced to 0, and the instance is cached.
     */
    private static final PackageManager getSynchronizedPackageManager(Context context)
            throws IllegalStateException {
        // The cached manager is reused only while the cached package service binder is alive.
        // Locks are always taken in the order cache then binder, and getPMSBinderProxy, which is
        // called inside, takes only the binder lock.
        synchronized (sSynchronizedPMCache) {
            if (sSynchronizedPMCache[0] != null) {
                synchronized (sPMSBinderProxy) {
                    if (sPMSBinderProxy[0] != null && sPMSBinderProxy[0].isBinderAlive()) {
                        // [+] Already initialized, do nothing.
                        return sSynchronizedPMCache[0];
                    }
                }
            }

            try {
                final IBinder pmsBinderProxy = getPMSBinderProxy(context);
                // transact's arguments are (code, data, reply, flags), so index 3 is the flags
                // word. Setting it to 0 clears the one-way flag, which makes every call through
                // this proxy wait for its reply.
                IBinder hookedPmsBinderProxy = (IBinder) Proxy.newProxyInstance(
                        context.getClassLoader(),
                        pmsBinderProxy.getClass().getInterfaces(),
                        new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args)
                                    throws Throwable {
                                if ("transact".equals(method.getName())) {
                                    args[3] = 0;
                                }
                                return method.invoke(pmsBinderProxy, args);
                            }
                        }
                );
                // IPackageManager.Stub.asInterface wraps the hooked binder, and the
                // ApplicationPackageManager(ContextImpl, IPackageManager) constructor is then
                // called reflectively with it.
                Class<?> iPackageManagerStubClazz = Class.forName("android.content.pm.IPackageManager$Stub");
                Method asInterfaceMethod = ShareReflectUtil.findMethod(
                        iPackageManagerStubClazz,
                        "asInterface",
                        IBinder.class);
                Object pmsProxy = asInterfaceMethod.invoke(null, hookedPmsBinderProxy);
                Class<?> appMMClazz = Class.forName("android.app.ApplicationPackageManager");
                Context contextImplInst = context;
                // Unwraps a single ContextWrapper layer, because the constructor lookup uses the
                // class of the base context.
                if (contextImplInst instanceof ContextWrapper) {
                    contextImplInst = ((ContextWrapper) contextImplInst).getBaseContext();
                }
                Class<?> contextImplClazz = contextImplInst.getClass();
                Class<?> iPackageManagerClazz = Class.forName("android.content.pm.IPackageManager");
                Constructor constructor = ShareReflectUtil.findConstructor(
                        appMMClazz,
                        contextImplClazz,
                        iPackageManagerClazz);
                PackageManager pm = (PackageManager) constructor.newInstance(contextImplInst, pmsProxy);
                sSynchronizedPMCache[0] = pm;
                return pm;
            } catch (InvocationTargetException e) {
                throw new IllegalStateException(e.getTargetException());
            } catch (Throwable e) {
                if (e instanceof IllegalStateException) {
                    throw (IllegalStateException) e;
                }
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Tries three ways in turn: the shell compile command, the background dexopt job, and the raw
     * performDexOptSecondary transaction. After each one it checks for the oat file; an error is
     * logged and the next way is tried. Finally it waits once for up to 3 s, or only checks once
     * if asked not to wait.
     */
    private static boolean triggerSecondaryDexOpt(Context context, File dexFile, File oatFile, boolean waitUntilGenerated) {
        try {
            performDexOptSecondary(context);
            if (Utils.isLegalFile(oatFile)) {
                return true;
            }
        } catch (Throwable e) {
            Utils.printErrStackTrace(TAG, e, "[-] Error.");
        }

        try {
            performBgDexOptJob(context);
            if (Utils.isLegalFile(oatFile)) {
                return true;
            }
        } catch (Throwable e) {
            Utils.printErrStackTrace(TAG, e, "[-] Error.");
        }

        try {
            performDexOptSecondaryByTransactionCode(context);
            if (Utils.isLegalFile(oatFile)) {
                return true;
            }
        } catch (Throwable e) {
            Utils.printErrStackTrace(TAG, e, "[-] Error.");
        }

        if (waitUntilGenerated) {
            return waitUntilFileGeneratedOrTimeout(context, oatFile.getAbsolutePath(), 3000L);
        } else {
            return Utils.isLegalFile(oatFile);
        }
    }

    /**
     * Checks the file before each sleep and stops as soon as it is legal. With no delays given,
     * the default schedule sleeps at most 1+2+4+8+16+32 = 63 s; a single 3000 entry means at most
     * one 3 s sleep.
     */
    private static boolean waitUntilFileGeneratedOrTimeout(Context context, String filePath,
                                                           final Long... timeWaits) {
        Log.i(TAG, "[+] waitUntilFileGeneratedOrTimeout >>> " + filePath);
        File file = new File(filePath);
        Long[] localTimeWaits = timeWaits;
        if (timeWaits == null || timeWaits.length <= 0) {
            localTimeWaits = new Long[]{1000L, 2000L, 4000L, 8000L, 16000L, 32000L};
        }

        int index = 0;
        while (!Utils.isLegalFile(file)
                &&
                index < localTimeWaits.length
        ) {
            SystemClock.sleep(localTimeWaits[index++]);
            Log.w(TAG, String.format(Locale.getDefault(),
                    "[!] File %s does not exist after waiting %s time(s), wait again.",
                    filePath, index));
        }

        if (Utils.isLegalFile(file)) {
            Log.i(TAG, "[+] File %s was found." + filePath);
            return true;
        } else {
            Log.e(TAG, String.format(Locale.getDefault(),
                    "[-] File %s does not exist after waiting for %s times.",
                    filePath, localTimeWaits.length));
            return false;
        }
    }

    /**
     * Makes up to 20 attempts, each followed by a 3 s sleep, and stops once the oat file exists,
     * so at most about 60 s. After the last attempt it rethrows that attempt's error, or throws if
     * the file is still missing. Every failure comes out as IllegalStateException.
     */
    public static void performDexOptSecondary(Context context, String oatFilePath) throws IllegalStateException {
        try {
            Logger.i(TAG, "[+] Start trigger secondary dexopt.");
            File oatFile = new File(oatFilePath);

            final int performDexOptSecondaryTransactionCode = queryPerformDexOptSecondaryTransactionCode();
            String className = context.getPackageName();
            Class<?> serviceManagerClazz = Class.forName("android.os.ServiceManager");
            Method getServiceMethod = ShareReflectUtil.findMethod(serviceManagerClazz, "getService", String.class);
            IBinder pmsBinderProxy = (IBinder) getServiceMethod.invoke(null, "package");
            if (pmsBinderProxy == null) {
                throw new IllegalStateException("Fail to get pm binder.");
            }

            final int maxTryCount = 20;
            for (int tryIndex = 0; tryIndex < maxTryCount; ++tryIndex) {
                Throwable lastError = null;
                try {
                    performDexOptSecondaryImpl(pmsBinderProxy, performDexOptSecondaryTransactionCode,
                            className, "speed-profile",
                            true);
                } catch (Throwable e) {
                    lastError = e;
                }

                SystemClock.sleep(3000L);
                if (oatFile.exists()) {
                    break;
                }

                if (tryIndex == maxTryCount - 1) {
                    if (lastError != null) {
                        throw lastError;
                    }
                    if (!oatFile.exists()) {
                        throw new IllegalStateException("Expected oat file: " + oatFile.getAbsolutePath() + " does not exist.");
                    }
                }
            }
            Logger.i(TAG, "[+] Secondary dexopt done.");
        } catch (IllegalStateException e) {
            throw e;
        } catch (Throwable e) {
            throw new IllegalStateException("Failure on triggering secondary dexopt", e);
        }
    }

    /**
     * Reads the static transaction code TRANSACTION_performDexOptSecondary from
     * IPackageManager.Stub, calling Class.getDeclaredField through a Method object rather than
     * directly. Any failure becomes UnsupportedOperationException.
     */
    private static int queryPerformDexOptSecondaryTransactionCode() throws UnsupportedOperationException {
        try {
            Method getDeclaredFieldMethod = ShareReflectUtil.findMethod(Class.class, "getDeclaredField", String.class);
            getDeclaredFieldMethod.setAccessible(true);
            Class<?> pmsStubClazz = Class.forName("android.content.pm.IPackageManager$Stub");
            Field targetField = (Field) getDeclaredFieldMethod.invoke(pmsStubClazz, "TRANSACTION_performDexOptSecondary");
            targetField.setAccessible(true);
            return ((Integer) targetField.get(null));
        } catch (Throwable e) {
            throw new UnsupportedOperationException("Cannot query transaction code of performDexOptSecondary.", e);
        }
    }

    /**
     * Writes the arguments in the order interface token, package string, compiler filter, force
     * flag as an int. It calls with flags 0 so the call waits for the reply, rethrows a remote
     * exception through readException, and reads the boolean result as an int. The caller identity
     * is cleared for the call and restored in finally.
     */
    private static void performDexOptSecondaryImpl(IBinder pmsBinderProxy,
                                                   int transactionCode, String pkgPath,
                                                   String compilerFilter,
                                                   boolean force) {
        long identity = Binder.clearCallingIdentity();
        Parcel parcelIn = null;
        Parcel parcelOut = null;

        try {
            parcelIn = Parcel.obtain();
            parcelOut = Parcel.obtain();
            parcelIn.writeInterfaceToken("android.content.pm.IPackageManager");
            parcelIn.writeString(pkgPath);
            parcelIn.writeString(compilerFilter);
            parcelIn.writeInt(force ? 1 : 0);
            try {
                boolean transactSuccess = pmsBinderProxy.transact(transactionCode, parcelIn, parcelOut, 0);
                if (!transactSuccess) {
                    throw new IllegalStateException("Binder transaction failure.");
                }
            } catch (RemoteException e) {
                throw new IllegalStateException(e);
            }

            try {
                parcelOut.readException();
            } catch (Throwable e) {
                throw new IllegalStateException(e);
            }

            // System API return a boolean indicating of execution success or fail.
            boolean ret = (parcelOut.readInt() != 0);
            if (!ret) {
                Logger.w(TAG, "[!] System API return false.");
            }
        } finally {
            Binder.restoreCallingIdentity(identity);
            if (parcelOut != null) {
                parcelOut.recycle();
            }
            if (parcelIn != null) {
                parcelIn.recycle();
            }
        }
    }

    /**
     * Runs the pm arguments "compile -f --secondary-dex -m <filter> <package>", using filter
     * "verify" on Android 12 and later and "speed-profile" below.
     */
    private static void performDexOptSecondary(Context context) throws IllegalStateException {
        String cmd = "compile";
        String compilerFilter = Utils.isNewerOrEqualThanVersion(Build.VERSION_CODES.S, true)
                ? "verify"
                : "speed-profile";

        executePMSShellCommand(
                context,
                new String[]{
                        cmd,
                        "-f",
                        "--secondary-dex",
                        "-m", compilerFilter,
                        context.getPackageName()
                }
        );
    }

    private static void performBgDexOptJob(Context context) throws IllegalStateException {
        executePMSShellCommand(context, new String[]{"bg-dexopt-job", context.getPackageName()});
    }

    /**
     * -1 means not yet looked up. The code is cached after the first successful lookup, and a
     * failed lookup leaves -1 so the next call tries again.
     */
    private static final int[] sPerformDexOptSecondaryTransactionCode = new int[]{-1};

    /**
     * Same parcel layout as performDexOptSecondaryImpl, but the interface token comes from the
     * binder's own descriptor, the filter depends on the Android 12 check, and the caller identity
     * is not cleared.
     */
    private static void performDexOptSecondaryByTransactionCode(Context context) throws IllegalStateException, RemoteException {
        final int[] perfDexOptSecondaryTransactionCode = sPerformDexOptSecondaryTransactionCode;
        synchronized (perfDexOptSecondaryTransactionCode) {
            if (sPerformDexOptSecondaryTransactionCode[0] == -1) {
                try {
                    Method getDeclaredFieldMethod = ShareReflectUtil.findMethod(Class.class, "getDeclaredField", String.class);
                    getDeclaredFieldMethod.setAccessible(true);
                    Class<?> stubClazz = Class.forName("android.content.pm.IPackageManager$Stub");
                    Field targetField = (Field) getDeclaredFieldMethod.invoke(stubClazz, "TRANSACTION_performDexOptSecondary");
                    targetField.setAccessible(true);
                    sPerformDexOptSecondaryTransactionCode[0] = (Integer) targetField.get(null);
                } catch (Throwable e) {
                    throw new IllegalStateException("Cannot query transaction code of performDexOptSecondary.", e);
                }
            }
        }
        Logger.i(TAG, "[+] performDexOptSecondaryByTransactionCode, code: " + sPerformDexOptSecondaryTransactionCode[0]);

        Parcel parcelIn = null;
        Parcel parcelOut = null;
        IBinder pmsBinderProxy = getPMSBinderProxy(context);
        try {
            parcelIn = Parcel.obtain();
            parcelOut = Parcel.obtain();
            parcelIn.writeInterfaceToken(pmsBinderProxy.getInterfaceDescriptor());
            parcelIn.writeString(context.getPackageName());
            String currentCompilerFilter = Utils.isNewerOrEqualThanVersion(Build.VERSION_CODES.S, true) ?
                    "verify" :
                    "speed-profile";
            parcelIn.writeString(currentCompilerFilter);
            parcelIn.writeInt(1);
            try {
                boolean isSuccess = pmsBinderProxy.transact(
                        sPerformDexOptSecondaryTransactionCode[0],
                        parcelIn,
                        parcelOut,
                        0);
                if (!isSuccess) {
                    throw new IllegalStateException("Binder transaction failure.");
                }
            } catch (RemoteException e) {
                throw new IllegalStateException(e);
            }

            try {
                parcelOut.readException();
            } catch (Throwable e) {
                throw new IllegalStateException(e);
            }

            // System API return a boolean indicating of execution success or fail.
            boolean isDexOptSuccess = parcelOut.readInt() != 0;
            if (!isDexOptSuccess) {
                Logger.w(TAG, "[!] System API return false.");
            }
        } finally {

            if (parcelOut != null) {
                parcelOut.recycle();
            }
            if (parcelIn != null) {
                parcelIn.recycle();
            }
        }
    }

    /**
     * Cached package service binder, fetched again from ServiceManager whenever it is missing or
     * its process has died.
     */
    private static final IBinder[] sPMSBinderProxy = new IBinder[1];

    private static IBinder getPMSBinderProxy(Context context) throws IllegalStateException {
        synchronized (sPMSBinderProxy) {
            if (sPMSBinderProxy[0] != null && sPMSBinderProxy[0].isBinderAlive()) {
                return sPMSBinderProxy[0];
            }

            try {
                Class<?> serviceManagerClazz = Class.forName("android.os.ServiceManager");
                String name = "package";
                Method getServiceMethod = ShareReflectUtil.findMethod(serviceManagerClazz, "getService", String.class);
                sPMSBinderProxy[0] = (IBinder) getServiceMethod.invoke(null, name);
                return sPMSBinderProxy[0];
            } catch (Throwable e) {
                if (e instanceof InvocationTargetException) {
                    throw new IllegalStateException(((InvocationTargetException) e).getTargetException());
                } else {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /**
     * Transaction code passed to transact for the binder shell command used by
     * executePMSShellCommand.
     */
    private static final int SHELL_COMMAND_TRANSACTION = 1598246212;
    private static final String PM_INTERFACE_DESCRIPTOR = "android.content.pm.IPackageManager";
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * Empty ResultReceiver on the main handler. It fills the resultReceiver slot of the shell
     * command, and any result sent back is ignored.
     */
    private static final ResultReceiver sEmptyResultReceiver = new ResultReceiver(sHandler);

    /*
    Runs a "pm" shell command through the PMS binder shell command transaction.
     */
    private static void executePMSShellCommand(Context context, String[] cmdLine) throws IllegalStateException {
        IBinder pmsBinderProxy = getPMSBinderProxy(context);

        long identity = Binder.clearCallingIdentity();
        Parcel parcelIn = null;
        Parcel parcelOut = null;
        try {
            Logger.w(TAG, "[+] Execute shell cmd, args: " + Arrays.toString(cmdLine));
            parcelIn = Parcel.obtain();
            parcelOut = Parcel.obtain();
            // shellCommand(FileDescriptor in, FileDescriptor out, FileDescriptor err, String[] args, ShellCallback callback, ResultReceiver resultReceiver)
            parcelIn.writeFileDescriptor(FileDescriptor.in);
            parcelIn.writeFileDescriptor(FileDescriptor.out);
            parcelIn.writeFileDescriptor(FileDescriptor.err);
            parcelIn.writeStringArray(cmdLine);
            parcelIn.writeStrongBinder(null);
            sEmptyResultReceiver.writeToParcel(parcelIn, 0);
            pmsBinderProxy.transact(
                    SHELL_COMMAND_TRANSACTION,
                    parcelIn,
                    parcelOut,
                    0
            );
            // Remote failures come back through readException and are wrapped as
            // IllegalStateException below.
            parcelOut.readException();
            Logger.w(TAG, "[+] Execute shell cmd done.");
        } catch (Throwable e) {
            throw new IllegalStateException("Failure on executing shell cmd.", e);
        } finally {
            if (parcelOut != null) {
                parcelOut.recycle();
            }
            if (parcelIn != null) {
                parcelIn.recycle();
            }
            Binder.restoreCallingIdentity(identity);
        }
    }

    /*
    Try to trigger dex2oat on demand without the need of app restarting or system rebooting.
     */
    private static boolean triggerPMDexOptOnDemand(final Context context,
                                                   final String dexPath,
                                                   final String oatPath) {
        // Below Android 10 it reports success at once; createNewDex reaches this method only on
        // Android 8 and later.
        if (!Utils.isNewerOrEqualThanVersion(Build.VERSION_CODES.Q, true)) {
            Logger.w(TAG, "[+] Not API 29, 30 and newer device, skip triggering dexopt.");
            return true;
        }
        Logger.i(TAG, "[+] Hit target device, do fix logic now." + oatPath);

        boolean result = false;
        try {
            File oatFile = new File(oatPath);
            if (oatFile.exists() && oatFile.length() > 0) {
                postPatchInfo("[+] Odex file exists, skip bg-dexopt triggering.",0);
                Logger.i(TAG, "[+] Odex file exists, skip bg-dexopt triggering.");
                return true;
            }

            File dexFile = new File(dexPath);

            // On Android 11 and later with one manufacturer name, 3 rounds are tried; everywhere
            // else 10.
            boolean isSpecialDevice = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R /* 30 Android 11 */
                    &&
                    "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
            Logger.i(TAG, "[+] isSpecialDevice:" + isSpecialDevice + ", MANUFACTURER: " + Build.MANUFACTURER);

            /*
            Assume the file does not exist at an early time due to the system is busy.
            Try to trigger dex2oat repeatedly.
             */
            final int retryMaxCount = isSpecialDevice ? 3 : 10;
            int index = 0;
            // Each round runs triggerSecondaryDexOpt with waiting on. A success after the fourth
            // round gets its own stat: success at index 5 is logged under "load_patch_detail_5" as
            // "after compile 6 time".
            while (index < retryMaxCount) {
                boolean isSuccess = triggerSecondaryDexOpt(
                        context,
                        dexFile,
                        oatFile,
                        true);
                if (isSuccess) {
                    if (index > 3) {
                        // 重试次数超过3次时单独打点
                        String content = "dex2oat succeed after compile " + (index + 1) + " time!";
                        XDCSCollectUtil.statErrorToXDCS("load_patch_detail_" + index, content);
                    }
                    return true;
                } else {
                    ++index;
                }
            }

            /*
            after the repeated retries, only for huawei or honor devices, try a registerDexModule
             */
            if (!Utils.isLegalFile(oatFile)) {
                if (!"huawei".equalsIgnoreCase(Build.MANUFACTURER)
                        &&
                        !"honor".equalsIgnoreCase(Build.MANUFACTURER)
                ) {
                    throw new IllegalStateException("No odex file was generated after calling performDexOptSecondary");
                }
                // 循环尝试registerDexModule并延时等待oat产生
                int retryCount = 0;
                final int _retryMaxLimit = 5;
                while (retryCount < _retryMaxLimit) {
                    try {
                        registerDexModule(context, dexPath);
                        if (Utils.isLegalFile(oatFile)) {
                            break;
                        }
                    } catch (Throwable e) {
                        Utils.printErrStackTrace(TAG, e, "[-] Error.");
                    }
                    SystemClock.sleep(3000);
                    ++retryCount;
                }
                if (!Utils.isLegalFile(oatFile)) {
                    throw new IllegalStateException("No odex file was generated after calling registerDexModule");
                }
            }

            // The final result depends only on whether the oat file exists; any exception above
            // yields false.
            if (oatFile.exists()) {
                postPatchInfo("[+] Bg-dexopt was triggered successfully",0);
                Logger.i(TAG, "[+] Bg-dexopt was triggered successfully.");
                result = true;
            } else {
                postPatchInfo("Bg-dexopt was triggered, but no odex file was generated.",0);
                result = false;
            }
        } catch (Throwable e) {
            Logger.i(TAG, e + "[-] Fail to call triggerPMDexOptAsyncOnDemand.");
            postPatchInfo("[-] Fail to call triggerPMDexOptAsyncOnDemand. "+e,0);
            result = false;
        } finally {
            // Always waits, on the default schedule of up to 63 s, for the .vdex file beside the
            // odex; for example "x.odex" becomes "x.vdex". A path without ".odex" makes substring
            // throw, and that is caught and logged.
            try {
                Log.i(TAG, "[+] call waitUntilFileGeneratedOrTimeout in finally, oatPath:" + oatPath);
                String vdexPath = oatPath.substring(0, oatPath.lastIndexOf(".odex")) + ".vdex";
                waitUntilFileGeneratedOrTimeout(context, vdexPath);
            } catch (Throwable e) {
                Log.e(TAG, "[+] call waitUntilFileGeneratedOrTimeout in finally failed, oatPath:" + oatPath + ", " + e);
            }
        }
        return result;
    }


    /**
     * @param newSoDirPath   if the dir not exists,it will be created
     */
    public boolean createNewSo(String oldApkFilePath, final PatchFileInfo patchFileInfo, String unzipDirPath,
                               String newSoDirPath) throws Exception {

        if (TextUtils.isEmpty(oldApkFilePath) || TextUtils.isEmpty(unzipDirPath) || TextUtils.isEmpty(newSoDirPath)) {
            throw new Exception("apk path is null");
        }

        ZipFile oldZipFile = null;
        try {
            File newSoDirFile = new File(newSoDirPath);
            if (!newSoDirFile.exists()) {
                boolean newSoDirCreateResult = newSoDirFile.mkdirs();
            }
            for (Map.Entry<String, String> item : patchFileInfo.soPatchMap.entrySet()) {
                String soPatchName = item.getKey().split("\\.")[0];
                String soPatchMd5 = item.getValue();
                FileUtilBase.close(oldZipFile);
                oldZipFile = new ZipFile(oldApkFilePath);
                for (Enumeration entries = oldZipFile.entries(); entries.hasMoreElements(); ) {
                    ZipEntry entryFile = (ZipEntry) entries.nextElement();
                    // Strips directories before cutting at the first dot, so
                    // "lib/arm64-v8a/libfoo.so" gives "libfoo" and the output is written flat as
                    // libfoo.so.
                    String entryName = new File(entryFile.getName()).getName().split("\\.")[0];
                    //非bundle中的so
                    if (entryFile.getName().endsWith(".so") && entryFile.getName().startsWith("lib")
                            && !Util.isBundleSo(entryFile.getName())) {
                        if ((soPatchName.equals(entryName))) {
                            File soPatchFile = new File(unzipDirPath, "so"+ File.separator + item.getKey());
                            File newSoFile = new File(newSoDirPath, entryName + ".so");
                            if (null != newSoFile && newSoFile.exists()) {
                                boolean deleteResult = newSoFile.delete();
                                if (!deleteResult) {
                                    throw new Exception("newSoFile delete failed");
                                }
                            }
                            JBPatch.bspatch(oldZipFile.getInputStream(entryFile), entryFile.getSize(), newSoFile, soPatchFile);
                            String newSoFileMd5 = Util.getMd5ByFile(newSoFile);
                            if (soPatchMd5.equals(newSoFileMd5)) {
                                Logger.i(TAG, "new dex file " + newSoFile.getAbsolutePath() + " md5 " + newSoFileMd5);
                                break;
                            } else {
                                return false;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.i(TAG, "createNewSo error : " + e);
            throw e;
        } finally {
            FileUtilBase.close(oldZipFile);
        }
        return true;

    }


    /**
     * Extracts the old APK's resources into a temp folder, applies the resource patches to it, and
     * zips the folder into newResource.apk in newResourceDirPath. The temp folder is deleted in
     * finally whether the build worked or not.
     */
    public boolean createNewResource(String oldApkFilePath, PatchFileInfo patchFileInfo, String unzipDirPath,
                                     String newResourceDirPath) throws Exception {

        if (TextUtils.isEmpty(oldApkFilePath) || TextUtils.isEmpty(unzipDirPath) || TextUtils.isEmpty(newResourceDirPath)
                || null == patchFileInfo) {
            throw new Exception("apk path is null");
        }
        File newResourceDirFile = new File(newResourceDirPath);
        if (!newResourceDirFile.exists()) {
            boolean createResult = newResourceDirFile.mkdirs();
        }
        File tempNewApkDir = new File(newResourceDirFile, "temp");
        File resourceDir = new File(unzipDirPath, "resource");
        File newResourceApkFile = new File(newResourceDirPath, "newResource.apk");
        try {
            // 使用tempNewApkDir对象存放解压目录
            if (!tempNewApkDir.exists()) {
                tempNewApkDir.mkdirs();
            } else {
                Util.deleteFolderKeepRootDir(tempNewApkDir.getAbsolutePath());
            }
            // 先进行解压
            Util.copyResource(oldApkFilePath, tempNewApkDir.getAbsolutePath());
            for (Map.Entry<String, String> item : patchFileInfo.resourcePatchMap.entrySet()) {
                // The patched arsc is written into the unzipped patch's resource folder and copied
                // over the extracted one only after its MD5 matches. If either the old arsc or the
                // diff file is missing, the entry is skipped without error.
                if (item.getKey().contains(RESOURCES_ARSC_FILE_NAME)) {
                    File oldApkArscFile = new File(tempNewApkDir, RESOURCES_ARSC_FILE_NAME);
                    File resourcesFile = new File(resourceDir, item.getKey());
                    File newResourcesFile = new File(resourceDir, RESOURCES_ARSC_FILE_NAME);
                    if (null != newResourcesFile && newResourcesFile.exists()) {
                        if (!newResourcesFile.delete()) {
                            throw new Exception("newArscFile delete failed");
                        }
                    }
                    if (oldApkArscFile.exists() && resourcesFile.exists()) {
                        JBPatch.bspatch(oldApkArscFile, newResourcesFile, resourcesFile);

                        String newResourccesFileMd5 = Util.getMd5ByFile(newResourcesFile);
                        // A null expected MD5 counts as a mismatch and aborts the resource build.
                        if (null != item.getValue() && item.getValue().equals(newResourccesFileMd5)) {
                            // 替换旧的resource.arsc文件
                            Util.copyFileToFile(newResourcesFile.getAbsolutePath(),
                                    oldApkArscFile.getAbsolutePath());
                        } else {
                            throw new Exception("resources.arsc merge failed");
                        }
                    }
                } else {
                    // Any other key is a whole file that replaces the extracted one or is added
                    // under its relative path. If the patch does not contain that file, nothing
                    // happens.
                    File oldResourceFile = new File(tempNewApkDir, item.getKey());
                    File resourceFile = new File(resourceDir, item.getKey());
                    if (oldResourceFile.exists() && resourceFile.exists()) {
                        // 将resourceFile复制到oldResourceFile
                        Util.copyFileToFile(resourceFile.getAbsolutePath(), oldResourceFile.getAbsolutePath());
                    } else if (!oldResourceFile.exists() && resourceFile.exists()) {
                        // OldResource中不存在该对象
                        Util.createPathDirAndCopyFile(tempNewApkDir, item.getKey(),
                                resourceFile.getAbsolutePath());
                    }
                }
            }
            Util.zip(tempNewApkDir.getAbsolutePath(), newResourceApkFile.getAbsolutePath());
        } catch (Exception e) {
            Logger.i(TAG, "createNewResource error : " + e);
            e.printStackTrace();
            throw e;
        } finally {
            // 删除对象
            Util.deleteFile(tempNewApkDir);
        }
        return true;
    }

    /**
     * Same as runPatchService except that ifCompileAgain is true, which lets a patch with a
     * matching version be rebuilt even when its directory is valid.
     */
    public static void runPatchServiceForRetryCompile(Context context, String patchPath, String oldApk, String bundleName,
                                        String appVersion, String newApkDir, String localBundleVersion, String usePatchDir) {
        runPatchService(context, patchPath, oldApk, bundleName, appVersion, newApkDir, localBundleVersion, usePatchDir, false, true);
    }

    public static void runPatchService(Context context, String patchPath, String oldApk, String bundleName,
                                       String appVersion, String newApkDir, String localBundleVersion, String usePatchDir) {
        runPatchService(context, patchPath, oldApk, bundleName, appVersion, newApkDir, localBundleVersion, usePatchDir, false, false);
    }

    /**
     * Puts each argument into the matching extra and starts the service. Any exception, including
     * one from startService, is only printed, so callers get no failure signal.
     */
    public static void runPatchService(Context context, String patchPath, String oldApk, String bundleName,
                                       String appVersion, String newApkDir, String localBundleVersion, String usePatchDir,
                                       boolean clearUnusedDir, boolean ifCompileAgain) {
        try {
            String statMsg = "执行补丁服务 patchPath = " + patchPath +
                    " oldApkPath " + oldApk +
                    " patchComposeDirName " + bundleName +
                    " patchVersion " + appVersion +
                    " dexFileName " + newApkDir +
                    " localBundleVersion " + localBundleVersion +
                    " usePatchDir " + usePatchDir +
                    " clearUnusedDir " + clearUnusedDir;
            Logger.i(TAG, statMsg);
            PatchLoadInfoManager.getSingleInstance().receivePatchInfo(statMsg,0);
            Intent mServiceIntent = new Intent(context, XMPatchService.class);
            mServiceIntent.putExtra(PATCH_PATH_EXTRA, patchPath);
            mServiceIntent.putExtra(OLD_APK_PATH_EXTRA, oldApk);
            mServiceIntent.putExtra(PATCH_COMPOSE_DIR_NAME_EXTRA, bundleName);
            mServiceIntent.putExtra(PATCH_VERSION, appVersion);
            mServiceIntent.putExtra(DEX_FILE_NAME_EXTRA, newApkDir);
            mServiceIntent.putExtra(LOCAL_BUNDLE_VERSION, localBundleVersion);
            mServiceIntent.putExtra(CLEAN_UNUSED_DIR_EXTRA, clearUnusedDir);
            mServiceIntent.putExtra(USE_PATCH_DIR, usePatchDir);
            mServiceIntent.putExtra(IF_COMPILE_AGAIN, ifCompileAgain);
            context.startService(mServiceIntent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Goes into the foreground with the shared notification id and stops itself at once; onDestroy
     * calls stopForeground(true), which removes that notification.
     */
    public static class InnerService extends Service {

        public InnerService() {

        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            try {
                startForeground(notificationId, new Notification());
            } catch (Throwable e) {
                e.printStackTrace();
            }
            stopSelf();
        }

        @Override
        public void onDestroy() {
            stopForeground(true);
            super.onDestroy();
        }
    }

    /**
     * Returns at once on Android 8 and later and for one manufacturer name. Otherwise it calls
     * startForeground with the shared id, and from API 18 it also starts InnerService with the
     * same id.
     */
    private void increasingPriority() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return;
        }
        String type = "ZUK";
        if (type.equals(Build.MANUFACTURER)) {
            return;
        }
        try {
            Notification notification = new Notification();
            if (Build.VERSION.SDK_INT < 18) {
                startForeground(notificationId, notification);
            } else {
                startForeground(notificationId, notification);
                Intent innerIntent = new Intent(this, InnerService.class);
                startService(innerIntent);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Never returns null. A missing file, or a matching line without '&' or '=', throws inside the
     * try, and the result comes back with isValid false. Lines with none of the markers are
     * ignored.
     */
    private PatchFileInfo parsePatchFileInfo(String unZipFileFolderPath) {
        PatchFileInfo patchFileInfo = new PatchFileInfo();
        BufferedReader patchInfoReader = null;
        try {
            File patchInfoFile = new File(unZipFileFolderPath, PATCH_INFO_FILE_NAME);
            patchInfoReader = new BufferedReader(new FileReader(patchInfoFile));
            String data;
            while (null != (data = patchInfoReader.readLine())) {
                // The dex markers are tested first, so a line carrying both dex and resource
                // markers goes into the dex map only.
                if (data.contains(DEX_PATCH_NAME) && data.contains(DEX_PATCH_MD5)) {
                    String[] nameAndMd5 = data.split("&");
                    String[] dexPatchName = nameAndMd5[0].split("=");
                    String[] dexPatchMd5 = nameAndMd5[1].split("=");
                    if (!TextUtils.isEmpty(dexPatchName[1]) && !TextUtils.isEmpty(dexPatchMd5[1])) {
                        Logger.i(TAG, "dex patch info , dexPatchName= " + dexPatchName[1] + " dexPatchMd5= " + dexPatchMd5[1]);
                        patchFileInfo.dexPatchMap.put(dexPatchName[1], dexPatchMd5[1]);
                        patchFileInfo.hasDexPatch = true;
                    } else {
                        throw new Exception("dex patch info error");
                    }

                } else if (data.contains(RESOURCE_PATCH_NAME) && data.contains(RESOURCE_PATCH_MD5)) {
                    String[] nameAndMd5 = data.split("&");
                    String[] dexPatchName = nameAndMd5[0].split("=");
                    String[] dexPatchMd5 = nameAndMd5[1].split("=");
                    if (!TextUtils.isEmpty(dexPatchName[1]) && !TextUtils.isEmpty(dexPatchMd5[1])) {
                        Logger.i(TAG, "resource patch info , resourcePatchName= " + dexPatchName[1] + " resourcePatchMd5= " + dexPatchMd5[1]);
                        patchFileInfo.resourcePatchMap.put(dexPatchName[1], dexPatchMd5[1]);
                        patchFileInfo.hasResourcePatch = true;
                    } else {
                        throw new Exception("resource patch info error");
                    }
                } else if (data.contains(SO_PATCH_NAME) && data.contains(SO_PATCH_MD5)) {
                    String[] nameAndMd5 = data.split("&");
                    String[] dexPatchName = nameAndMd5[0].split("=");
                    String[] dexPatchMd5 = nameAndMd5[1].split("=");
                    if (!TextUtils.isEmpty(dexPatchName[1]) && !TextUtils.isEmpty(dexPatchMd5[1])) {
                        Logger.i(TAG, "so patch info , soPatchName= " + dexPatchName[1] + " soPatchMd5= " + dexPatchMd5[1]);
                        patchFileInfo.soPatchMap.put(dexPatchName[1], dexPatchMd5[1]);
                        patchFileInfo.hasSoPatch = true;
                    } else {
                        throw new Exception("so patch info error");
                    }
                }
            }
            patchFileInfo.isValid = true;
        } catch (Throwable e) {
            patchFileInfo.isValid = false;
            Logger.i(TAG, "parsePatchFileInfo error " + e);
        } finally {
            try {
                if (null != patchInfoReader) {
                    patchInfoReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return patchFileInfo;
    }


    private boolean checkNewPatchVersion(String newPatchVersion) {
        return Util.checkVersion(newPatchVersion);
    }

    /**
     * An existing path is returned as it is, even if it is a regular file; only a failed mkdirs
     * throws.
     */
    private File createDir(String dirPath) throws Exception {
        File file = new File(dirPath);
        if (!file.exists()) {
            boolean result = file.mkdirs();
            if (!result) {
                throw new Exception("create " + dirPath + " fail");
            }
        }
        return file;
    }

    /**
     * Broadcasts a progress message with a code. Codes used in this service are 0 for info, 1 for
     * success, 2 for a state update and -1 for failure. Send errors are printed and ignored.
     */
    private static void postPatchInfo(String content, int state) {
        try {
            Intent intent = new Intent("com.ximalaya.ting.android.patch.result.ACTION");
            intent.putExtra("patch_info", content);
            intent.putExtra("code", state);
            BaseApplication.getMyApplicationContext().sendBroadcast(intent, RECEIVER_PERMISSION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
